/*
 * Persistent budget action whose primary key is its code. No generator is declared, so the caller
 * must assign the code before saving. Its budget plans are the inverse side of a one-to-many: they
 * are read through each plan's acaoOrcamentaria field and are not written from here. Equality and
 * hashing use the code.
 */
package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.planotrabalhoanual.AcaoOrcamentaria;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A budget action, identified by its code; its budget plans own the link through acaoOrcamentaria.
 * Equal codes mean the same action.
 */
@Entity
@Table(name = "AcaoOrcamentaria")
public class AcaoOrcamentariaBean implements AcaoOrcamentaria {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;
	/**
	 * Not initialised, so on a new instance this stays null until it is set or loaded.
	 */
	private List<PlanoOrcamentario> planosOrcamentarios;

	public AcaoOrcamentariaBean() {
	}

	@Id
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * As the inverse side, adding a plan only to this list writes nothing to the database; the
	 * plan's own acaoOrcamentaria must be set instead.
	 */
	@OneToMany(targetEntity = PlanoOrcamentarioBean.class, mappedBy = "acaoOrcamentaria")
	public List<PlanoOrcamentario> getPlanosOrcamentarios() {
		return planosOrcamentarios;
	}

	public void setPlanosOrcamentarios(List<PlanoOrcamentario> planosOrcamentarios) {
		this.planosOrcamentarios = planosOrcamentarios;
	}

	@Override
	public int hashCode() {
		return codigo == null ? 0 : codigo.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AcaoOrcamentaria)) {
			return false;
		}
		String outroCodigo = ((AcaoOrcamentaria) obj).getCodigo();
		// Unlike the id-based beans, two instances with a null code are equal. Any
		// AcaoOrcamentaria implementation with the same code is also equal.
		return codigo == null ? outroCodigo == null : codigo.equals(outroCodigo);
	}

}
