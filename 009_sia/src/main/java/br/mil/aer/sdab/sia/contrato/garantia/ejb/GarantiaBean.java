package br.mil.aer.sdab.sia.contrato.garantia.ejb;

import br.mil.aer.sdab.sia.contrato.garantia.Garantia;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Base of the two garantias (contratual and matéria-prima): the id and the prazo. Each subclass
 * keeps its own table.
 */
@MappedSuperclass
public abstract class GarantiaBean implements Garantia {

	private static final long serialVersionUID = 1L;

	private Long id;

	protected Date prazo;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Temporal(TemporalType.DATE)
	public Date getPrazo() {
		return prazo;
	}

	public void setPrazo(Date prazo) {
		this.prazo = prazo;
	}

}
