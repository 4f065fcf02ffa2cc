/*
 * Maps a market segment with a description and the suppliers in it. It is the inverse side of a
 * many-to-many owned by SupplierBean.marketSegments. Equality and hash code rest on the generated
 * id, so two loaded copies of the same row compare equal.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.Supplier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * A market segment; the suppliers' side (SupplierBean.marketSegments) owns the join table.
 */
@Entity
@Table(name = "market_segment")
public class MarketSegmentBean implements Serializable, MarketSegment {

	private static final long serialVersionUID = 5147609958373367207L;

	private Long id;

	private String description;

	/**
	 * Starts empty. On this inverse side, changes to the list alone never reach the join table;
	 * the supplier's marketSegments list must change as well.
	 */
	private List<Supplier> suppliers = new ArrayList<Supplier>();

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@ManyToMany(targetEntity = SupplierBean.class, mappedBy = "marketSegments")
	public List<Supplier> getSuppliers() {
		return suppliers;
	}

	public void setSuppliers(List<Supplier> suppliers) {
		this.suppliers = suppliers;
	}

	public void addSupplier(Supplier supplier) {
		// Changes only this in-memory side of the link. The join table is written from the
		// supplier's side.
		this.suppliers.add(supplier);
	}

	/**
	 * Identity rests on id alone, so a segment loaded twice still matches in a select.
	 */
	@Override
	public int hashCode() {
		// An unsaved segment hashes to 0, and the hash changes once an id is assigned. A segment
		// put into a hash-based set before it is saved may therefore not be found there
		// afterwards.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof MarketSegmentBean))
			return false;
		MarketSegmentBean other = (MarketSegmentBean) obj;
		// Two unsaved segments with null ids are equal only when they are the same object, because
		// the null check ends the comparison first. instanceof also accepts subclasses of
		// MarketSegmentBean.
		return id != null && id.equals(other.getId());
	}

}
