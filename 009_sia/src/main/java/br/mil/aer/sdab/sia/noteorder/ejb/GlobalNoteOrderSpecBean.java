/*
 * Global note order spec whose parcels are held in a list mapped one-to-many, with every
 * persistence operation cascaded to them and loading ordered by ident. Both addParcel variants set
 * the parcel's ident to the current list size before appending it. Idents therefore follow
 * insertion order, starting at 0.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderParcel;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderSpec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class GlobalNoteOrderSpecBean extends NoteOrderSpecBean implements
		GlobalNoteOrderSpec, Serializable {

	private static final long serialVersionUID = 146456322L;

	private List<GlobalNoteOrderParcel> parcels = new ArrayList<GlobalNoteOrderParcel>();

	@OneToMany(targetEntity = GlobalNoteOrderParcelBean.class, cascade = { CascadeType.ALL })
	@OrderBy(value = "ident")
	public List<GlobalNoteOrderParcel> getParcels() {
		return parcels;
	}

	public void setParcels(List<GlobalNoteOrderParcel> parcels) {
		this.parcels = parcels;
	}

	@Override
	public GlobalNoteOrderParcel addParcel(GlobalNoteOrderParcel parcel) {
		// Only the bean implementation is accepted; any other GlobalNoteOrderParcel type makes
		// this cast throw ClassCastException.
		GlobalNoteOrderParcelBean parcelBean = (GlobalNoteOrderParcelBean) parcel;
		parcelBean.setIdent(new Long(parcels.size()));
		parcels.add(parcelBean);
		return parcelBean;
	}

	public GlobalNoteOrderParcel addParcel(Date dueDate, Money value) {
		GlobalNoteOrderParcelBean parcel = new GlobalNoteOrderParcelBean();
		parcel.setDueDate(dueDate);
		// With two parcels already present, the new one gets ident 2 and becomes the third entry.
		parcel.setIdent(Long.valueOf(parcels.size() + ""));
		parcel.setValue(value);
		parcels.add(parcel);
		return parcel;
	}
	


}
