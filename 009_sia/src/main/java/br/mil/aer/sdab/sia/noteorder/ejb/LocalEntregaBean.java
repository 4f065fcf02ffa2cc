package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.LocalEntrega;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * {@link LocalEntrega} implementation: a delivery location record. Its sigla holds the name of a
 * {@link DeliveryLocation} constant (SDAB or DCI).
 */
@Entity
public class LocalEntregaBean implements LocalEntrega {

	private static final long serialVersionUID = 8817162034795320145L;

	private Long id;

	private String nome;

	private String sigla;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	/**
	 * The constant named by the sigla; throws IllegalArgumentException for any other sigla.
	 */
	public DeliveryLocation toDeliveryLocation() {
		return DeliveryLocation.valueOf(sigla.trim().toUpperCase());
	}

	/**
	 * Sorted by name.
	 */
	public int compareTo(LocalEntrega o) {
		String outro = o.getNome() == null ? "" : o.getNome();
		return (nome == null ? "" : nome).compareTo(outro);
	}

	@Override
	public String toString() {
		return nome;
	}
}
