/*
 * Persistent client-system record that wraps one SistemaClienteEnum constant, stored by name.
 * Ordering, hashing, equality and text all come from that constant rather than from the id. A
 * loaded row and a new unsaved instance with the same constant are therefore equal.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One row per SistemaClienteEnum constant; families and brands point to these rows.
 */
@Entity
@Table(name="sistemaCliente")
public class SistemaClienteBean implements SistemaCliente, Serializable {

	private static final long serialVersionUID = 3071468204183952471L;

	private Long id;
	private SistemaClienteEnum sistemaClienteEnum;

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	/**
	 * unique=true prevents two rows from holding the same constant. Because the constant is stored
	 * by name, renaming it leaves existing rows unmatched.
	 */
	@Column(nullable=false, unique=true)
	@Enumerated(EnumType.STRING)
	public SistemaClienteEnum getSistemaClienteEnum() { return sistemaClienteEnum; }
	public void setSistemaClienteEnum(SistemaClienteEnum sistemaClienteEnum) { this.sistemaClienteEnum = sistemaClienteEnum; }

	public int compareTo(SistemaCliente outro) {
		// Follows the enum's declaration order. A null constant on either side throws
		// NullPointerException.
		return sistemaClienteEnum.compareTo(outro.getSistemaClienteEnum());
	}

	@Override
	public int hashCode() {
		// Hash from the constant, consistent with equals; an instance without a constant hashes to
		// 0.
		return (sistemaClienteEnum == null) ? 0 : sistemaClienteEnum.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SistemaCliente))
			return false;
		// Comparing by reference is enough for enum constants. An instance with no constant equals
		// only itself.
		return sistemaClienteEnum != null && sistemaClienteEnum == ((SistemaCliente) obj).getSistemaClienteEnum();
	}

	@Override
	public String toString() {
		return sistemaClienteEnum == null ? null : sistemaClienteEnum.getNomeFormatado();
	}
}
