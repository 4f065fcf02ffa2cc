/*
 * Persists one quoted price of a FIPE survey: an optional company name plus the required original
 * and updated values, mapped through JPA annotations placed on the getters.
 */
package br.mil.aer.sdab.sia.precoreferencia.fipe;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ItemFipe")
public class ItemFipeBean implements ItemFipe, Serializable {

	private static final long serialVersionUID = 3764355085065562847L;

	private Long id;

	private String nomeEmpresa;

	private BigDecimal valorAtualizado;

	private BigDecimal valorOriginal;

	/**
	 * Ids come from a database sequence, so a new instance has a null id until it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(nullable = true)
	public String getNomeEmpresa() {
		return nomeEmpresa;
	}

	public void setNomeEmpresa(String nomeEmpresa) {
		this.nomeEmpresa = nomeEmpresa;
	}

	/**
	 * FipeBean computes its mean, deviation, extremes and interval from this value only; it never
	 * reads valorOriginal.
	 */
	@Column(nullable = false)
	@Override
	public BigDecimal getValorAtualizado() {
		return valorAtualizado;
	}

	public void setValorAtualizado(BigDecimal valor) {
		this.valorAtualizado = valor;
	}

	@Column(nullable = false)
	@Override
	public BigDecimal getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(BigDecimal valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

}
