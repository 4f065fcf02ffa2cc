/*
 * Persists a contract's publication in the Diário Oficial in the PublicacaoDiarioOficial table:
 * the contract, the publication date and the issue number. The entity is filled through plain
 * accessors, and the id is generated on persist.
 */
package br.mil.aer.sdab.sia.contrato.pendencia.ejb;

import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;
import br.mil.aer.sdab.sia.pendencia.PublicacaoDiarioOficial;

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
 * Publication of a contract in the Diário Oficial. It owns the link to the contract (ContratoBean maps it with mappedBy "contrato").
 */
@Entity
@Table(name = "PublicacaoDiarioOficial")
public class PublicacaoDiarioOficialBean implements PublicacaoDiarioOficial {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Contrato contrato;
	private Date dataPublicacao;
	private String numeroDiario;

	public PublicacaoDiarioOficialBean() {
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
	 * The foreign key lives in this table, so assigning the contract here is what records the
	 * link. The contract's mappedBy side only reads it.
	 */
	@OneToOne(targetEntity = ContratoBean.class)
	public Contrato getContrato() {
		return contrato;
	}

	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

	/**
	 * DATE stores only the day, without a time.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataPublicacao() {
		return dataPublicacao;
	}

	public void setDataPublicacao(Date dataPublicacao) {
		this.dataPublicacao = dataPublicacao;
	}

	public String getNumeroDiario() {
		return numeroDiario;
	}

	public void setNumeroDiario(String numeroDiario) {
		this.numeroDiario = numeroDiario;
	}

}
