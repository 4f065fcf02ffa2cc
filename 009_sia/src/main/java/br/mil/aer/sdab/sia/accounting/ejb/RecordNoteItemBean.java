/*
 * Maps a record note as a subclass entity of the transaction note item, adding number, emission
 * date, purpose, classifications and inscriptions, and exposing the inherited credit container
 * typed as a deposit box.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.DepositBox;
import br.mil.aer.sdab.sia.accounting.ExpenditurePurpose;
import br.mil.aer.sdab.sia.accounting.RecordNoteItem;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * {@link RecordNoteItem} implementation (nota de registro). Its credit container is the deposit
 * box.
 * 
 */
@Entity
@DiscriminatorValue(value = "record_note_item")
public class RecordNoteItemBean extends TransactionNoteItemBean implements Serializable,
		RecordNoteItem {

	private static final long serialVersionUID = 3935187016712950231L;
	private String number;
	private Date emissionDate;
	private ExpenditurePurpose expenditurePurpose;
	private String classification1;
	private String classification2;
	private String inscription1;
	private String inscription2;

	public String getNumber() {
		return this.number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Stored as a date only, so any time of day is lost on save.
	 */
	@Temporal(TemporalType.DATE)
	public Date getEmissionDate() {
		return this.emissionDate;
	}

	public void setEmissionDate(Date emissionDate) {
		this.emissionDate = emissionDate;
	}

	/**
	 * Many notes may share one purpose; the interface type maps to ExpenditurePurposeBean.
	 */
	@ManyToOne(targetEntity = ExpenditurePurposeBean.class)
	public ExpenditurePurpose getExpenditurePurpose() {
		return this.expenditurePurpose;
	}

	public void setExpenditurePurpose(ExpenditurePurpose expenditurePurpose) {
		this.expenditurePurpose = expenditurePurpose;
	}

	public String getClassification1() {
		return this.classification1;
	}

	public void setClassification1(String classification1) {
		this.classification1 = classification1;
	}

	public String getClassification2() {
		return this.classification2;
	}

	public void setClassification2(String classification2) {
		this.classification2 = classification2;
	}

	public String getInscription1() {
		return this.inscription1;
	}

	public void setInscription1(String inscription1) {
		this.inscription1 = inscription1;
	}

	public String getInscription2() {
		return this.inscription2;
	}

	public void setInscription2(String inscription2) {
		this.inscription2 = inscription2;
	}

	@Transient
	public DepositBox getDepositBox() {
		// Has no column of its own; it casts the inherited credit container, so a container that
		// is not a DepositBox throws ClassCastException here.
		return (DepositBox) super.getCreditContainer();
	}

	public void setDepositBox(DepositBox depositBox) {
		// Writes into the same inherited credit container that getDepositBox reads.
		super.setCreditContainer(depositBox);
	}
}
