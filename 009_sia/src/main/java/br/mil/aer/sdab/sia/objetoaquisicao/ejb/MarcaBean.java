/*
 * Persistent brand with a description and a many-to-many set of client systems, kept in the
 * marca_sistemaCliente join table. The set is replaced in place through addAllSistemasCliente and
 * shown as comma-separated text built from each client's enum display name. Equality and hashing
 * use the generated id only.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A brand, available to the client systems in sistemasCliente.
 */
@Entity
@Table(name="marca")
public class MarcaBean implements Marca, Serializable {

	private static final long serialVersionUID = -7324105962811740185L;

	private Long id;
	private String descricao;
	/**
	 * A HashSet, so duplicates collapse by SistemaCliente equality, which SistemaClienteBean bases
	 * on its enum constant rather than its id.
	 */
	private Set<SistemaCliente> sistemasCliente = new HashSet<SistemaCliente>();

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	@Column(nullable=false)
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }

	/**
	 * This side owns the join table: marca_id points to the brand and sistemaCliente_id to the
	 * client system. Changes to this set are what get written to the table.
	 */
	@JoinTable(name="marca_sistemaCliente",
			joinColumns = @JoinColumn(name = "marca_id"),
			inverseJoinColumns = @JoinColumn(name = "sistemaCliente_id"))
	@ManyToMany(targetEntity = SistemaClienteBean.class)
	public Set<SistemaCliente> getSistemasCliente() { return sistemasCliente; }
	public void setSistemasCliente(Set<SistemaCliente> sistemasCliente) { this.sistemasCliente = sistemasCliente; }

	/**
	 * The brand's clients become exactly the given ones; the mapped set instance is kept, so the
	 * change is tracked on a managed or merged brand.
	 */
	public void addAllSistemasCliente(Set<SistemaCliente> sistemaCliente) {
		// Clearing first means an empty argument leaves the brand with no clients. The argument
		// must not be this brand's own set, because that set is cleared before it is read.
		this.sistemasCliente.clear();
		this.sistemasCliente.addAll(sistemaCliente);
	}

	@Transient
	public String getSistemasClienteEmTexto() {
		StringBuilder texto = new StringBuilder();
		// Follows HashSet iteration order, so the order of clients in the text is not fixed. An
		// empty set gives an empty string, and two clients are joined by a single ", ".
		for (SistemaCliente sistema : sistemasCliente) {
			if (texto.length() > 0) {
				texto.append(", ");
			}
			texto.append(sistema.getSistemaClienteEnum().getNomeFormatado());
		}
		return texto.toString();
	}

	@Override
	public int hashCode() {
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Marca))
			return false;
		// Unsaved brands equal only themselves; any Marca with the same non-null id is equal.
		return id != null && id.equals(((Marca) obj).getId());
	}

	@Override
	public String toString() {
		return descricao;
	}
}
