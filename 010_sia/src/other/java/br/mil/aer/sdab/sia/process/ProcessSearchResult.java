/*
 * Flattens a tender process into a search-result row of plain values, copied once when the row is
 * built. The constructor reads the process and its tender, and keeps only the text of the legal
 * reason. After that, the setters change only this row's fields and never touch the process it
 * came from.
 */
package br.mil.aer.sdab.sia.process;

import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessStatus;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

public class ProcessSearchResult {
	private Long id;
	private String nup;
	private String descricaoNUP;
	private TenderProcessStatus status;
	private int attachWaitTime;
	private String legalReason;
	/**
	 * Unlike the other fields this one is package-private, so classes in this package can read or
	 * assign it directly.
	 */
	TenderProcessType processType;
	private String number;

	/**
	 * The caller must pass a non-null tenderProcess whose getTender() is also non-null, because
	 * both are dereferenced without a check.
	 */
	public ProcessSearchResult(TenderProcess tenderProcess) {
		id = tenderProcess.getId();
		number = tenderProcess.getNumber();
		nup = tenderProcess.getTender().getUniqueProcessNumber();
		descricaoNUP = tenderProcess.getTender().getDescription();
		attachWaitTime = tenderProcess.getAttachWaitTime();
		// A process with no legal reason leaves legalReason null instead of throwing, so callers
		// of getLegalReason() must handle null.
		if (null != tenderProcess.getLegalReason()) {
			legalReason = tenderProcess.getLegalReason().getReason();
		} else {
			legalReason = null;
		}
		status = tenderProcess.getStatus();
		processType = tenderProcess.getType();
	}

	/**
	 * Always returns an empty string, whatever the state, and does not read id.
	 */
	public String getIdEdit() {
		return "";
	}

	public TenderProcessStatus getStatus() {
		return status;
	}

	public void setStatus(final TenderProcessStatus status) {
		this.status = status;
	}

	public int getAttachWaitTime() {
		return attachWaitTime;
	}

	public void setAttachWaitTime(final int attachWaitTime) {
		this.attachWaitTime = attachWaitTime;
	}

	public String getLegalReason() {
		return legalReason;
	}

	public void setLegalReason(final String legalReason) {
		this.legalReason = legalReason;
	}

	public String getNup() {
		return nup;
	}

	public void setNup(final String nup) {
		this.nup = nup;
	}

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public TenderProcessType getProcessType() {
		return processType;
	}

	public void setProcessType(final TenderProcessType processType) {
		this.processType = processType;
	}

	public String getDescricaoNUP() {
		return descricaoNUP;
	}

	public void setDescricaoNUP(String descricaoNUP) {
		this.descricaoNUP = descricaoNUP;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
