/*
 * Persistent unit of measure with a description, a unique code and a flag for whether fractional
 * amounts are allowed. The code ties the row to the common Unit enum: toUnit converts the code to
 * a constant, and isMetro checks it against the MT constant's name. Equality and hashing use the
 * generated id.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The sigla holds the name of a common.Unit constant (UN, PR, MT, KG).
 */
@Entity
@Table(name="unidadeMedida")
public class UnidadeMedidaBean implements UnidadeMedida {

	private static final long serialVersionUID = -2148392873018232957L;

	private Long id;
	private String descricao;
	private String sigla;
	private boolean fracional;

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	@Column(nullable=false)
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }

	/**
	 * The code must be unique and non-null, and for toUnit to work it must match a Unit constant
	 * name exactly, including case.
	 */
	@Column(nullable=false, unique=true)
	public String getSigla() { return sigla; }
	public void setSigla(String sigla) { this.sigla = sigla; }

	public boolean isFracional() { return fracional; }
	public void setFracional(boolean fracional) { this.fracional = fracional; }

	@Transient
	public Unit toUnit() {
		// Unit.valueOf throws IllegalArgumentException when the code names no constant, and
		// NullPointerException when the code is null.
		return Unit.valueOf(sigla);
	}

	@Transient
	public boolean isMetro() {
		// Calling equals on the constant's name means a null code gives false instead of throwing.
		return Unit.MT.name().equals(sigla);
	}

	@Override
	public int hashCode() {
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof UnidadeMedida))
			return false;
		return id != null && id.equals(((UnidadeMedida) obj).getId());
	}

	@Override
	public String toString() {
		return descricao;
	}
}
