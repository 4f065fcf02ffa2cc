/*
 * A deprecated container kind, stored under the deposit_box discriminator, that keeps its own
 * stored description and a selection id that is not persisted.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.DepositBox;
import br.mil.aer.sdab.sia.accounting.RecordNoteItem;

import java.io.Serializable;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * {@link DepositBox} implementation
 * 
 */
@Entity
@DiscriminatorValue(value="deposit_box")
@Deprecated
public class DepositBoxBean extends CreditContainerBean implements Serializable, DepositBox {

	private static final long serialVersionUID = -6820995267795414401L;
	private String description = "";
	private String idSelect = "";

	@Override
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Transient
	public String getIdSelect() {
		return idSelect;
	}

	public void setIdSelect(String idSelect) {
		this.idSelect = idSelect;
	}

	public boolean addRecordNote(RecordNoteItem item) {
		// Setting the container first fills the side of the relation that the note list mapping
		// reads; the note is then added to the in-memory list.
		item.setCreditContainer(this);
		return super.addNote(item);
	}
}
