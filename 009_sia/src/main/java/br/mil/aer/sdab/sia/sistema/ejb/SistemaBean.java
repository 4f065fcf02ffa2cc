/*
 * Maps the sistema table, keyed by the id_versao column with a versao string column. Annotations
 * sit on the getters, so JPA uses property access, and the id is assigned rather than generated.
 */
package br.mil.aer.sdab.sia.sistema.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sistema")
public class SistemaBean implements Serializable {
	private static final long serialVersionUID = -7506628565744033521L;

	private String versao;
	private Integer idVersao;

	@Column(name = "versao")
	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	@Id
	@Column(name = "id_versao")
	public Integer getIdVersao() {
		return idVersao;
	}

	public void setIdVersao(Integer idVersao) {
		this.idVersao = idVersao;
	}

}
