/*
 * Persists the accounting record of a contract in the ContabilizacaoContrato table: the contract,
 * the accounting date and the release note number. Plain accessors fill the record, and the
 * provider assigns the id on persist.
 */
package br.mil.aer.sdab.sia.contrato.pendencia.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.pendencia.ContabilizacaoContrato;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Accounting of a contract. It owns the link to the contract (ContratoBean maps it with mappedBy "contrato").
 */
@Entity
@Table(name = "ContabilizacaoContrato")
public class ContabilizacaoContratoBean implements ContabilizacaoContrato {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Contrato contrato;
	private Date dataContabilizacao;
	private String numeroNotaLiberacao;

	public ContabilizacaoContratoBean() {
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
	 * This is the owning side, so the link is stored through this row's foreign key. Setting only
	 * the contract's side stores nothing. With no join column named, the provider's default column
	 * name is used.
	 */
	@OneToOne(targetEntity = ContratoBean.class)
	public Contrato getContrato() {
		return contrato;
	}

	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

	/**
	 * DATE drops the time of day, so only the calendar day of the accounting is kept.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataContabilizacao() {
		return dataContabilizacao;
	}

	public void setDataContabilizacao(Date dataContabilizacao) {
		this.dataContabilizacao = dataContabilizacao;
	}

	public String getNumeroNotaLiberacao() {
		return numeroNotaLiberacao;
	}

	public void setNumeroNotaLiberacao(String numeroNotaLiberacao) {
		this.numeroNotaLiberacao = numeroNotaLiberacao;
	}

}
