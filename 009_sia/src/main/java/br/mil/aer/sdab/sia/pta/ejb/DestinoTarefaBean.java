package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.planotrabalhoanual.DestinoTarefa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Lookup of task destinations: the rows are given (id and description) and shared by tasks.
 */
@Entity
@Table(name = "DestinoTarefa")
public class DestinoTarefaBean implements DestinoTarefa, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String descricao;

	public DestinoTarefaBean() {
	}

	@Id
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
