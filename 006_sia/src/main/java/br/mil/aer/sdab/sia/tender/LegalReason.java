/*
 * Legal basis record with four text fields (reason, paragraph, no-concurrency reference and
 * description), tied to one TenderProcessType.
 */
package br.mil.aer.sdab.sia.tender;

/**
 * Interface de domínio para Embasamento Legal de Processo Licitatório
 *
 */
public interface LegalReason {

	public abstract void setReason(String reason);
	
	public abstract String getReason();
	
	public abstract String getParagraph();
	
	public abstract void setParagraph(String paragraph);
	
	public abstract String getNoConcurrencyReference();
	
	public abstract void setNoConcurrencyReference(String noConcurrencyReference);
	
	public abstract String getDescription();
	
	public abstract void setDescription(String description);
	
	public abstract TenderProcessType getType();
	
	public abstract void setType(TenderProcessType type);
	
	/**
	 * The id has only a getter, so callers cannot assign it through this interface.
	 */
	public abstract Long getId();
	
}
