/*
 * Persistent record of how much of a product goes into a service. It holds a required product
 * link, an optional service link and a decimal quantity with three fraction digits, and the
 * formatted getter turns that quantity into display text with thousands separators.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Quantity of a product used by a service; the servico side owns the link (ServicoBean maps it
 * with mappedBy "servico").
 */
@Entity
@Table(name="materiaPrima")
public class MateriaPrimaBean implements MateriaPrima, Serializable {

	private static final long serialVersionUID = 6920934518392049310L;

	private Long id;
	private Produto produto;
	private Servico servico;
	private BigDecimal quantidade;

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	@ManyToOne(targetEntity=ProdutoBean.class, optional=false)
	public Produto getProduto() { return produto; }
	public void setProduto(Produto produto) { this.produto = produto; }

	/**
	 * This side holds the service foreign key. It may be null, since optional is left at its
	 * default.
	 */
	@ManyToOne(targetEntity=ServicoBean.class)
	public Servico getServico() { return servico; }
	public void setServico(Servico servico) { this.servico = servico; }

	/**
	 * Precision 19 with scale 3 leaves 16 integer digits and three decimals, the same three places
	 * that the formatter prints.
	 */
	@Column(precision=19, scale=3)
	public BigDecimal getQuantidade() { return quantidade; }
	public void setQuantidade(BigDecimal quantidade) { this.quantidade = quantidade; }

	@Transient
	public String getQuantidadeFormatada() {
		// A null quantity shows as an empty string and is never passed to the formatter.
		return quantidade == null ? "" : BigDecimalFormatter.formatarComPontosDeMilharComTresCasas(quantidade);
	}
}
