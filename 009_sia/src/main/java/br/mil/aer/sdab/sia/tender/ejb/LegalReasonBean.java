/*
 * Persists one legal basis that a process can cite: reason, paragraph, noConcurrencyReference,
 * description and the TenderProcessType it applies to. All fields except type are plain text
 * columns with default mapping. type is stored by name, so the stored value stays readable when
 * the enum is reordered.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Embasamento legal de um processo, filtrado pela modalidade (type).
 */
@Entity
public class LegalReasonBean implements LegalReason, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated key. The other five properties map to default columns.
	 */
	private Long id;
	private String reason;
	private String paragraph;
	private String noConcurrencyReference;
	private String description;
	private TenderProcessType type;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getParagraph() {
		return paragraph;
	}

	public void setParagraph(String paragraph) {
		this.paragraph = paragraph;
	}

	public String getNoConcurrencyReference() {
		return noConcurrencyReference;
	}

	public void setNoConcurrencyReference(String noConcurrencyReference) {
		this.noConcurrencyReference = noConcurrencyReference;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stored by constant name. No nullable=false is declared, so a row with a null type can be
	 * saved, and it does not match a query that filters on a specific type.
	 */
	@Enumerated(EnumType.STRING)
	public TenderProcessType getType() {
		return type;
	}

	public void setType(TenderProcessType type) {
		this.type = type;
	}
}
