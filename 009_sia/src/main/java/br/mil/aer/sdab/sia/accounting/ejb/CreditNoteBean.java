/*
 * Represents a credit note document that owns an ordered list of credit note items. The issuer and
 * favored organizations are kept both as entity links and as free text fields, alongside two
 * dates, a number and a remark. addItem and removeItem keep each item's back-reference to this
 * note in step with the list. The items mapping cascades merge and persist, so saving the note
 * also saves new items.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.CreditNoteItem;
import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.IndexColumn;

/**
 * {@link CreditNote} implementation
 * 
 */
@Entity
public class CreditNoteBean implements CreditNote, Serializable {

	private static final long serialVersionUID = 5094430424715543340L;

	private Long id;

	private Date emissionDate;

	private Date valorizationDate;
	
	private String number;

	private MilitaryOrganization militaryOrganizationIssuer;

	private String organizacaoMilitarEmitente;

	private String organizacaoMilitarFavorecida;

	private String managementIssuer;

	private String managementFavored;

	private MilitaryOrganization militaryOrganizationFavored;

	private List<CreditNoteItem> items = new ArrayList<CreditNoteItem>();

	private String note;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * The favored organization is mapped one-to-one while the issuer below is many-to-one; both
	 * point at MilitaryOrganizationBean.
	 */
	@OneToOne(targetEntity = MilitaryOrganizationBean.class)
	public MilitaryOrganization getMilitaryOrganizationFavored() {
		return this.militaryOrganizationFavored;
	}

	public void setMilitaryOrganizationFavored(
			final MilitaryOrganization militaryOrganizationFavored) {
		this.militaryOrganizationFavored = militaryOrganizationFavored;
	}

	@ManyToOne(targetEntity = MilitaryOrganizationBean.class)
	public MilitaryOrganization getMilitaryOrganizationIssuer() {
		return this.militaryOrganizationIssuer;
	}

	public void setMilitaryOrganizationIssuer(
			final MilitaryOrganization militaryOrganizationIssuer) {
		this.militaryOrganizationIssuer = militaryOrganizationIssuer;
	}

	/**
	 * The index column stores each item's list position, so items are read back in the order they
	 * were added.
	 */
	@OneToMany(targetEntity = CreditNoteItemBean.class, cascade = { CascadeType.MERGE,
			CascadeType.PERSIST })
	@IndexColumn(name = "index", nullable = false)
	public List<CreditNoteItem> getItems() {
		return this.items;
	}

	/**
	 * Sets the item's back-reference before adding it. The cast means only CreditNoteItemBean
	 * items are accepted, and any other implementation raises ClassCastException. Returns the
	 * list's add result, which is true for the default ArrayList.
	 */
	public boolean addItem(final CreditNoteItem item) {
		((CreditNoteItemBean) item).setCreditNote(this);
		return this.items.add(item);
	}

	/**
	 * Removes by position, so later items shift down one place, and an index out of range throws
	 * IndexOutOfBoundsException. The removed item has its note reference cleared; the null check
	 * only matters if the list held a null element.
	 */
	public CreditNoteItem removeItem(final int itemIndex) {
		final CreditNoteItemBean ret = (CreditNoteItemBean) this.items
				.remove(itemIndex);
		if (ret != null) {
			ret.setCreditNote(null);
		}
		return ret;
	}

	/**
	 * Replaces the list without touching the items' back-references. Items supplied this way keep
	 * whatever note reference they already had, and CreditNoteItemBean needs that reference to
	 * report its emission date.
	 */
	public void setItems(final List<CreditNoteItem> items) {
		this.items = items;
	}

	public Date getEmissionDate() {
		return this.emissionDate;
	}

	public void setEmissionDate(final Date emissionDate) {
		this.emissionDate = emissionDate;
	}

	public Date getValorizationDate() {
		return this.valorizationDate;
	}

	public void setValorizationDate(final Date valorizationDate) {
		this.valorizationDate = valorizationDate;
	}

	public String getNumber() {
		return this.number;
	}

	public void setNumber(final String number) {
		this.number = number;
	}

	public String getManagementIssuer() {
		return this.managementIssuer;
	}

	public void setManagementIssuer(final String managementIssuer) {
		this.managementIssuer = managementIssuer;
	}

	public String getManagementFavored() {
		return this.managementFavored;
	}

	public void setManagementFavored(final String managementFavored) {
		this.managementFavored = managementFavored;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(final String note) {
		this.note = note;
	}

	public String getOrganizacaoMilitarEmitente() {
		return this.organizacaoMilitarEmitente;
	}

	public void setOrganizacaoMilitarEmitente(
			final String organizacaoMilitarEmitente) {
		this.organizacaoMilitarEmitente = organizacaoMilitarEmitente;
	}

	public String getOrganizacaoMilitarFavorecida() {
		return this.organizacaoMilitarFavorecida;
	}

	public void setOrganizacaoMilitarFavorecida(
			final String organizacaoMilitarFavorecida) {
		this.organizacaoMilitarFavorecida = organizacaoMilitarFavorecida;
	}

}
