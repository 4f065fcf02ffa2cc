/*
 * JPA entity for the cancelamentoContrato table. It stores the reason a contract was cancelled,
 * linked one-to-one to the contract. The mapping is declared on the getters.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.contrato.CancelamantoContrato;
import br.mil.aer.sdab.sia.contrato.Contrato;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * 
 * Implementação da interface que representa o cancelamento de um contrato.
 */
@Entity
@Table(name = "cancelamentoContrato")
public class CancelamentoContratoBean implements CancelamantoContrato, Serializable {

	private static final long serialVersionUID = 7487210568859387572L;

	private Long id;
	private Contrato contrato;
	private String motivoCancelamento;

	/**
	 * Generated from a database sequence when the row is first persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * targetEntity is required because the property is typed by the Contrato interface. With no
	 * mappedBy, this side owns the link, and the foreign key column lives in cancelamentoContrato.
	 */
	@Override
	@OneToOne(targetEntity = ContratoBean.class)
	public Contrato getContrato() {
		return this.contrato;
	}

	public void setContrato(final Contrato contrato) {
		this.contrato = contrato;
	}

	@Override
	public String getMotivoCancelamento() {
		return this.motivoCancelamento;
	}

	public void setMotivoCancelamento(final String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

}
