/*
 * JPA entity for the acompanhamentofiscal table. Each row records one fiscal follow-up of a
 * contract: a description, a follow-up type, the fiscal's name and the follow-up date. The mapping
 * annotations sit on the getters, so JPA reads and writes state through these accessors. Instances
 * order first by type and then by description.
 */
package br.mil.aer.sdab.sia.contrato.ejb;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.AcompanhamentoFiscal;
import br.mil.aer.sdab.sia.contrato.TipoAcompanhamentoFiscal;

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
import javax.persistence.Transient;

/**
 * Acompanhamento fiscal de um {@link br.mil.aer.sdab.sia.contrato.Contrato}.
 */
@Entity
@Table(name = "acompanhamentofiscal")
public class AcompanhamentoFiscalBean implements AcompanhamentoFiscal, Serializable {

	private static final long serialVersionUID = -5268210891706257135L;

	private Long id;
	private String descricao;
	private TipoAcompanhamentoFiscal tipoAcompanhamentoFiscal;
	private String nomeFiscal;
	private Date dataAcompanhamento;

	/**
	 * The key comes from a database sequence on persist and stays null on an unsaved instance.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The constant's name is stored, so renaming a constant leaves old rows unreadable, while
	 * reordering constants does not affect storage.
	 */
	@Enumerated(EnumType.STRING)
	public TipoAcompanhamentoFiscal getTipoAcompanhamentoFiscal() {
		return this.tipoAcompanhamentoFiscal;
	}

	public void setTipoAcompanhamentoFiscal(final TipoAcompanhamentoFiscal tipoAcompanhamentoFiscal) {
		this.tipoAcompanhamentoFiscal = tipoAcompanhamentoFiscal;
	}

	@Override
	public String getNomeFiscal() {
		return this.nomeFiscal;
	}

	public void setNomeFiscal(final String nomeFiscal) {
		this.nomeFiscal = nomeFiscal;
	}

	/**
	 * Only the calendar day is persisted, and any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataAcompanhamento() {
		return dataAcompanhamento;
	}

	public void setDataAcompanhamento(final Date dataAcompanhamento) {
		this.dataAcompanhamento = dataAcompanhamento;
	}

	/**
	 * Transient, so JPA maps no column for this derived display text.
	 */
	@Transient
	public String getDataAcompanhamentoFormatada() {
		return DateUtils.formatarSohData(dataAcompanhamento);
	}

	@Override
	public int compareTo(final AcompanhamentoFiscal that) {
		// Sorting uses declaration order in TipoAcompanhamentoFiscal, not the stored name.
		// Reordering the constants changes the sort without changing the data.
		final Integer myOrdinal = this.getTipoAcompanhamentoFiscal().ordinal();
		final Integer otherOrdinal = that.getTipoAcompanhamentoFiscal().ordinal();

		// For example, ordinals 0 and 2 give a negative result, so the first type sorts earlier.
		// Equal ordinals fall through to the description.
		if (myOrdinal.compareTo(otherOrdinal) != 0) {
			return myOrdinal.compareTo(otherOrdinal);
		}

		// Ties on type are broken by String natural order of the descriptions.
		return this.getDescricao().compareTo(that.getDescricao());
	}

}
