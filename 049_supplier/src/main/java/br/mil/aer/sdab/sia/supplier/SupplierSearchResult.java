/*
 * One read-only row of supplier data, filled only through the constructor. The remove flag is the
 * one value that changes afterwards.
 */
package br.mil.aer.sdab.sia.supplier;

import java.io.Serializable;

/**
 * One row of the supplier search. remove marks the row as ticked in a multiple choice.
 */
public class SupplierSearchResult implements Serializable {

	private static final long serialVersionUID = 1903624806327312410L;

	private Long id;

	private String name;

	private String documentNumber;

	private String fantasyName;

	private String cityDescription;

	private String stateAcronym;

	/**
	 * False on creation and changed only by setRemove, so a freshly built row is never ticked.
	 */
	private boolean remove;

	/**
	 * City and state arrive as display text, not as City or State objects.
	 */
	public SupplierSearchResult(Long id, String name, String documentNumber, String fantasyName,
			String cityDescription, String stateAcronym) {
		this.id = id;
		this.name = name;
		this.documentNumber = documentNumber;
		this.fantasyName = fantasyName;
		this.cityDescription = cityDescription;
		this.stateAcronym = stateAcronym;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public String getFantasyName() {
		return fantasyName;
	}

	public String getCityDescription() {
		return cityDescription;
	}

	public String getStateAcronym() {
		return stateAcronym;
	}

	public boolean isRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}

}
