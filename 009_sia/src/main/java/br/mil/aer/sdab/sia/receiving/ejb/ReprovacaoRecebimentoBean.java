package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.receiving.ReprovacaoRecebimento;
import br.mil.aer.sdab.sia.supplier.enums.FormaAvisoFornecedor;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "ReprovacaoRecebimento")
public class ReprovacaoRecebimentoBean implements ReprovacaoRecebimento, Serializable {

	private static final long serialVersionUID = -2483076196149578495L;

	private Long id;

	private FormaAvisoFornecedor formaAvisoFornecedor;

	/**
	 * Carrier for the return. Nothing in this class ties it to the forwarding carrier below.
	 */
	private String transportadoraDevolucao;

	private Date dataRetiradaDevolucao;

	private String transportadoraReencaminhar;

	private Date dataRetiradaReencaminhar;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Override
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * Stored as the enum constant's name, so renaming a FormaAvisoFornecedor constant breaks
	 * existing rows, while reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	@Override
	public FormaAvisoFornecedor getFormaAvisoFornecedor() {
		return formaAvisoFornecedor;
	}

	@Override
	public void setFormaAvisoFornecedor(final FormaAvisoFornecedor formaAvisoFornecedor) {
		this.formaAvisoFornecedor = formaAvisoFornecedor;
	}

	@Override
	public String getTransportadoraDevolucao() {
		return transportadoraDevolucao;
	}

	@Override
	public void setTransportadoraDevolucao(final String transportadoraDevolucao) {
		this.transportadoraDevolucao = transportadoraDevolucao;
	}

	/**
	 * Mapped as DATE, so only the calendar day is kept. The forwarding pickup date below is mapped
	 * the same way.
	 */
	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataRetiradaDevolucao() {
		return dataRetiradaDevolucao;
	}

	@Override
	public void setDataRetiradaDevolucao(final Date dataRetiradaDevolucao) {
		this.dataRetiradaDevolucao = dataRetiradaDevolucao;
	}

	@Override
	public String getTransportadoraReencaminhar() {
		return transportadoraReencaminhar;
	}

	@Override
	public void setTransportadoraReencaminhar(final String transportadoraReencaminhar) {
		this.transportadoraReencaminhar = transportadoraReencaminhar;
	}

	@Temporal(TemporalType.DATE)
	@Override
	public Date getDataRetiradaReencaminhar() {
		return dataRetiradaReencaminhar;
	}

	@Override
	public void setDataRetiradaReencaminhar(final Date dataRetiradaReencaminhar) {
		this.dataRetiradaReencaminhar = dataRetiradaReencaminhar;
	}


}
