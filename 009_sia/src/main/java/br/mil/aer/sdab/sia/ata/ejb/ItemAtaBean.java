/*
 * Maps the shared part of an ata item to the itemAta table; each concrete subclass lives in a
 * joined table and supplies its ata, its allowed totals and its committed and empenhado amounts.
 * The derived values branch on isServicoComum, which is read from the linked ObjetoLicitacao. For
 * a common service the unit price stands for the item's whole value; otherwise the value is price
 * times quantity. calcularSaldo combines a subclass's allowed total with its committed amount, and
 * the formatted getters pass results to BigDecimalFormatter. Items sort by numero, while equality
 * and hashing rest on the database id.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * An item of an ata. Each subclass maps its own ata and the records that commit its quantity,
 * or, for a common service, its value (the unit price then holds the item's whole value).
 */
@Entity
@Table(name = "itemAta")
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class ItemAtaBean implements Serializable, Comparable<ItemAtaBean> {
	private static final long serialVersionUID = 5930142771280463127L;

	/**
	 * Generated from a database sequence on persist, so it is null on a new item and the equality
	 * and hash below treat such items specially.
	 */
	private Long id;
	private Integer numero;
	private String descricao;
	private BigDecimal quantidade;
	private BigDecimal precoUnitario;
	private BigDecimal precoUnitarioAtualizado;
	private ObjetoLicitacao objetoLicitacao;

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(final Integer numero) {
		this.numero = numero;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(final BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public BigDecimal getPrecoUnitarioAtualizado() {
		return precoUnitarioAtualizado;
	}

	public void setPrecoUnitarioAtualizado(final BigDecimal precoUnitarioAtualizado) {
		this.precoUnitarioAtualizado = precoUnitarioAtualizado;
	}

	@ManyToOne(targetEntity = ObjetoLicitacaoBean.class)
	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	public void setObjetoLicitacao(final ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	/**
	 * Transient here because each subclass maps its own ata relation.
	 */
	@Transient
	public abstract AtaBean getAta();

	public abstract void setAta(AtaBean ata);

	@Transient
	public abstract BigDecimal getQuantidadeTotalPermitida();

	@Transient
	public abstract BigDecimal getValorTotalPermitido();

	/**
	 * Subclasses decide from their own records what counts as committed; calcularSaldo subtracts
	 * this result from the allowed total.
	 */
	public abstract BigDecimal calcularQuantidadeOuValorComprometido();

	public abstract BigDecimal calcularQuantidadeOuValorEmpenhado();

	/**
	 * Items of price-registration atas override this with their mapped list.
	 */
	@Transient
	public List<ItemPPMBean> getItensPPM() {
		// A fresh empty list on each call, so adding to it changes nothing stored.
		return new ArrayList<ItemPPMBean>();
	}

	@Transient
	public boolean isServicoComum() {
		// Requires objetoLicitacao to be set. The value, balance and total methods below all pass
		// through here and throw NullPointerException on an item with no ObjetoLicitacao.
		return objetoLicitacao.isServicoComum();
	}

	/**
	 * The value for a common service, the quantity otherwise.
	 */
	@Transient
	public BigDecimal getQuantidadeOuValor() {
		return isServicoComum() ? precoUnitario : quantidade;
	}

	/**
	 * What is allowed (value for a common service, quantity otherwise) less what is committed.
	 */
	public BigDecimal calcularSaldo() {
		// Example: for an item that is not a common service, with an allowed quantity of 100 and
		// 30 committed, the balance is 70. A negative result means more is committed than allowed.
		BigDecimal permitido = isServicoComum() ? getValorTotalPermitido() : getQuantidadeTotalPermitida();
		return permitido.subtract(calcularQuantidadeOuValorComprometido());
	}

	@Transient
	public BigDecimal getValorTotal() {
		if (isServicoComum()) {
			return precoUnitario;
		}
		// Example: a price of 2.50 times a quantity of 4 gives 10.00. Both values must be set,
		// since a null quantity or price throws NullPointerException.
		return precoUnitario.multiply(quantidade);
	}

	@Transient
	public String getValorTotalFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(getValorTotal());
	}

	@Transient
	public String getPrecoUnitarioFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(precoUnitario);
	}

	@Transient
	public String getQuantidadeFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(quantidade);
	}

	public int compareTo(final ItemAtaBean outro) {
		// Orders items by numero, ascending. A null numero on either item throws
		// NullPointerException.
		return numero.compareTo(outro.getNumero());
	}

	@Override
	public int hashCode() {
		// An unsaved item hashes to 0, and its hash changes once the id is assigned. An item put
		// into a hash-based collection before persisting therefore can't be found there
		// afterwards.
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		final ItemAtaBean other = (ItemAtaBean) obj;
		// Two distinct unsaved items are never equal, because a null id fails this test. The
		// exact-class check above means items of different subclasses never match, even with equal
		// ids.
		return id != null && id.equals(other.getId());
	}
}
