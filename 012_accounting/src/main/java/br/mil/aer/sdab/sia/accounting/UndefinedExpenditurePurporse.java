package br.mil.aer.sdab.sia.accounting;

/**
 * The purpose shown when a credit container has none: a null object, never persisted. Its
 * setters keep the values only in this instance.
 */
public class UndefinedExpenditurePurporse implements ExpenditurePurpose {

	private String code = "";

	private String description = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getId() {
		return null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFullDescription() {
		return description;
	}
}
