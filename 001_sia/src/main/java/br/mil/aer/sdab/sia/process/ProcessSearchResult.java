/*
 * Flattens a TenderProcess into a plain search-result snapshot. The constructor reads the
 * process's id, number, attach wait time, status and modality, the NUP and its description from
 * the process's tender, and the legal reason's text when one exists. No field holds the
 * TenderProcess itself, so later changes to that process do not show here, and the setters change
 * only this copy.
 */
package br.mil.aer.sdab.sia.process;

import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

public class ProcessSearchResult {

	/**
	 * id do processo
	 */
	private Long id;
	
	/**
	 * número único de processo associado ao processo
	 */
	private String nup;
	
	/**
	 * descrição do NUP
	 */
	private String descricaoNUP;
	
	/**
	 * Status atualizado do processo
	 */
	private StatusLicitacao status;
	
	/**
	 * tempo de espera da via assinadas
	 */
	private int attachWaitTime;

	/**
	 * string descrevendo o motivo da dispensa/inexibilidade
	 */
	private String legalReason;
	
	/**
	 * tipo do processo
	 */
	TenderProcessType processType;
	
	/**
	 * numero do processo de licitacao
	 */
	private String number;
	

	/**
	 * Requires a non-null tenderProcess whose getTender() is also non-null; either null causes a
	 * NullPointerException before any field is set.
	 */
	public ProcessSearchResult(TenderProcess tenderProcess) {
		super();
		this.id = tenderProcess.getId();
		this.number = tenderProcess.getNumber();
		// The NUP and its description come from the associated tender, not from the process.
		this.nup = tenderProcess.getTender().getUniqueProcessNumber();
		this.descricaoNUP = tenderProcess.getTender().getDescription();
		this.attachWaitTime = tenderProcess.getAttachWaitTime();
		// A process may have no legal reason, and calling getReason() on null would throw, so that
		// case leaves legalReason null.
		if (null != tenderProcess.getLegalReason()) {
			this.legalReason = tenderProcess.getLegalReason()
					.getReason();
		} else {
			this.legalReason = null;
		}
		this.status = tenderProcess.getStatus();
		// The modality returned by getModalidadeLicitacao() is stored as processType.
		this.processType = tenderProcess.getModalidadeLicitacao(); 
	}

	public String getIdEdit() {
		return "";
	}

	public StatusLicitacao getStatus() {
		return status;
	}

	public void setStatus(StatusLicitacao status) {
		this.status = status;
	}

	public int getAttachWaitTime() {
		return attachWaitTime;
	}

	public void setAttachWaitTime(int attachWaitTime) {
		this.attachWaitTime = attachWaitTime;
	}

	public String getLegalReason() {
		return legalReason;
	}

	public void setLegalReason(String legalReason) {
		this.legalReason = legalReason;
	}

	public String getNup() {
		return nup;
	}

	public void setNup(String nup) {
		this.nup = nup;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the processType
	 */
	public TenderProcessType getProcessType() {
		return processType;
	}

	/**
	 * @param processType
	 *            the processType to set
	 */
	public void setProcessType(TenderProcessType processType) {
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
