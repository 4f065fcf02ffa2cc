/*
 * Persists one raw material of a contract in the MateriaPrimaContrato table: a many-to-one product
 * and division, plus a price and a quantity that both start at zero. Alongside the numeric
 * accessors it offers formatted string forms. These turn the BigDecimals into text with thousands
 * separators through BigDecimalFormatter and parse such text back, so a form can bind to strings
 * while the entity keeps numbers.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContrato;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.user.DivisaoSiaPu;
import br.mil.aer.sdab.sia.user.ejb.DivisaoSiaPuBean;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A raw material of a service contract: product, division, quantity and price. The contract owns
 * the rows through the contratoservico_id column.
 */
@Entity
@Table(name = "MateriaPrimaContrato")
public class MateriaPrimaContratoBean implements MateriaPrimaContrato, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Produto produto;
	private DivisaoSiaPu divisao;
	/**
	 * Zero rather than null, so a fresh instance has numbers for arithmetic and formatting.
	 */
	private BigDecimal preco = BigDecimal.ZERO;
	private BigDecimal quantidade = BigDecimal.ZERO;

	public MateriaPrimaContratoBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Mapped to the concrete ProdutoBean class even though the field is typed by the interface.
	 */
	@ManyToOne(targetEntity = ProdutoBean.class)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@ManyToOne(targetEntity = DivisaoSiaPuBean.class)
	public DivisaoSiaPu getDivisao() {
		return divisao;
	}

	public void setDivisao(DivisaoSiaPu divisao) {
		this.divisao = divisao;
	}

	public BigDecimal getPreco() {
		return preco;
	}

	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Transient, so the string form never becomes a column; only preco is stored.
	 */
	@Transient
	public String getPrecoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(preco);
	}

	public void setPrecoFormatado(String precoFormatado) {
		// Overwrites the stored price with the parsed value, so this setter and setPreco write the
		// same state and whichever is called last wins.
		this.preco = BigDecimalFormatter.parseBigDecimal(precoFormatado);
	}

	@Transient
	public String getQuantidadeFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(quantidade);
	}

	public void setQuantidadeFormatado(String quantidadeFormatado) {
		// Works the same way for quantidade. A form writing both the formatted and the numeric
		// property keeps only the later value.
		this.quantidade = BigDecimalFormatter.parseBigDecimal(quantidadeFormatado);
	}

}
