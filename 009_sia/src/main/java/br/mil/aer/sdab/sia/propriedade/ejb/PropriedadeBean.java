/*
 * Persistent key-value setting under a generated id. The value is held as a plain string, so any
 * typed reading of it is left to the callers.
 */
package br.mil.aer.sdab.sia.propriedade.ejb;

import br.mil.aer.sdab.sia.propriedade.Propriedade;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;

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
 * A system setting: one row per PropriedadeEnum key (stored by name) with its value as text.
 */
@Entity
@Table(name = "Propriedade")
public class PropriedadeBean implements Propriedade, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private PropriedadeEnum chave;
	private String valor;

	public PropriedadeBean() {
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
	 * The unique constraint allows at most one row per key. Because keys are stored by name,
	 * renaming a PropriedadeEnum constant leaves its old row unmatched.
	 */
	@Enumerated(EnumType.STRING)
	@Column(nullable = false, unique = true)
	public PropriedadeEnum getChave() {
		return chave;
	}

	public void setChave(PropriedadeEnum chave) {
		this.chave = chave;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

}
