/*
 * Persists suppliers in one "supplier" table, where the supplier_type column tells the subclasses
 * apart; the two subclasses in this package store "PJ" and "PF". The shared data is a cascaded
 * contact, two bank-account blocks embedded under separate column prefixes, a unique document
 * number, a fantasy name and an eagerly loaded list of market segments. getBankInfo and
 * setBankInfo route a BankInfoType to one of the two embedded blocks. getSegmentos joins the
 * segment descriptions into one display string. Equality and hashing rest only on the generated
 * id.
 */
package br.mil.aer.sdab.sia.supplier.ejb;

import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.contact.ejb.ContactBean;
import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.bank.ejb.BankInfoBean;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfo;
import br.mil.aer.sdab.sia.supplier.bankinfo.BankInfoType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "supplier")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "supplier_type", discriminatorType = DiscriminatorType.STRING)
public abstract class SupplierBean implements Serializable, Supplier {

    private static final long serialVersionUID = -3457688752473628157L;

    private Long id;

    /**
     * Starts as an empty ContactBean, so getContact and the natural-person name that reads through
     * it are non-null until setContact replaces the contact.
     */
    private Contact contact = new ContactBean();

    private BankInfoBean mainBankInformationBean;

    private BankInfoBean alternativeBankInformationBean;

    private String documentNumber;

    private String fantasyName;

    private List<MarketSegment> marketSegments = new ArrayList<MarketSegment>();

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Cascade ALL saves, merges and deletes the contact together with the supplier; id_contact is
     * the foreign key in the supplier table.
     */
    @OneToOne(targetEntity = br.mil.aer.sdab.sia.contact.ejb.ContactBean.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "id_contact")
    @Override
    public Contact getContact() {
        return this.contact;
    }

    @Override
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * BankInfoBean is embedded twice, so each of its attributes and its bank association is
     * remapped here to main_* columns and id_main_bank, which keeps them apart from the
     * alternative block.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "agencyCode", column = @Column(name = "main_agency_code")),
            @AttributeOverride(name = "accountNumber", column = @Column(name = "main_account_number")),
            @AttributeOverride(name = "bankInfoType", column = @Column(name = "main_bank_info_type")) })
    @AssociationOverrides(@AssociationOverride(name = "bank", joinColumns = { @JoinColumn(name = "id_main_bank") }))
    public BankInfoBean getMainBankInformationBean() {
        return this.mainBankInformationBean;
    }

    public void setMainBankInformationBean(BankInfoBean mainBankInformationBean) {
        this.mainBankInformationBean = mainBankInformationBean;
    }

    /**
     * Same embeddable as the main block, mapped to alternative_* columns and id_alternative_bank.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "agencyCode", column = @Column(name = "alternative_agency_code")),
            @AttributeOverride(name = "accountNumber", column = @Column(name = "alternative_account_number")),
            @AttributeOverride(name = "bankInfoType", column = @Column(name = "alternative_bank_info_type")) })
    @AssociationOverrides(@AssociationOverride(name = "bank", joinColumns = { @JoinColumn(name = "id_alternative_bank") }))
    public BankInfoBean getAlternativeBankInformationBean() {
        return this.alternativeBankInformationBean;
    }

    public void setAlternativeBankInformationBean(BankInfoBean alternativeBankInformationBean) {
        this.alternativeBankInformationBean = alternativeBankInformationBean;
    }

    /**
     * MAIN gives the main block and ALTERNATIVE the alternative one; any other value, including
     * null, gives null.
     */
    @Override
    public BankInfo getBankInfo(BankInfoType bankInfoType) {
        if (bankInfoType == BankInfoType.MAIN) {
            return this.mainBankInformationBean;
        } else if (bankInfoType == BankInfoType.ALTERNATIVE) {
            return this.alternativeBankInformationBean;
        } else {
            return null;
        }
    }

    /**
     * The argument is cast to BankInfoBean, so any other BankInfo implementation throws
     * ClassCastException; a type other than MAIN or ALTERNATIVE leaves both blocks unchanged.
     */
    @Override
    public void setBankInfo(BankInfo bankInformation, BankInfoType bankInfoType) {
        if (bankInfoType == BankInfoType.MAIN) {
            this.mainBankInformationBean = (BankInfoBean) bankInformation;
        } else if (bankInfoType == BankInfoType.ALTERNATIVE) {
            this.alternativeBankInformationBean = (BankInfoBean) bankInformation;
        }
    }

    /**
     * Unique across suppliers of both kinds, since they share one table; at most 20 characters.
     */
    @Column(name = "document_number", unique = true, length = 20)
    @Override
    public String getDocumentNumber() {
        return this.documentNumber;
    }

    @Override
    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    /**
     * Limited to 19 characters; legal-entity suppliers also store their name here.
     */
    @Column(name = "fantasy_name", length = 19)
    @Override
    public String getFantasyName() {
        return this.fantasyName;
    }

    @Override
    public void setFantasyName(String fantasyName) {
        this.fantasyName = fantasyName;
    }

    /**
     * Eager fetch loads the segments with every supplier; rows in supplier_market_segment link
     * id_supplier to id_market_segment.
     */
    @ManyToMany(targetEntity = MarketSegmentBean.class, fetch = FetchType.EAGER)
    @JoinTable(name = "supplier_market_segment", joinColumns = @JoinColumn(name = "id_supplier"), inverseJoinColumns = @JoinColumn(name = "id_market_segment"))
    @Override
    public List<MarketSegment> getMarketSegments() {
        return marketSegments;
    }

    @Override
    public void setMarketSegments(List<MarketSegment> marketSegments) {
        this.marketSegments = marketSegments;
    }

    @Override
    public void addMarketSegment(MarketSegment segment) {
        this.marketSegments.add(segment);
    }

    /**
     * True only when the list is non-null and holds at least one segment.
     */
    @Override
    public boolean possuiAreaDeAtuacao() {
        return this.marketSegments == null || this.marketSegments.isEmpty() ? false : true;
    }

    /**
     * Joins the descriptions with ", " and then cuts the trailing separator: segments "A" and "B"
     * build "A, B, " and return "A, B". The identity test against the literal is false only when
     * the loop never ran, because the variable then still holds that same literal, so an empty
     * list returns an empty string.
     */
    @Transient
    public String getSegmentos() {
        String segmento = "";

        for (MarketSegment ms : this.marketSegments) {
            segmento += ms.getDescription() + ", ";
        }

        if (segmento != "") {
            segmento = segmento.substring(0, segmento.length() - 2);
        }

        return segmento;
    }

    /**
     * Uses only the id: every unsaved supplier hashes to 31 (31 * 1 + 0), and the hash changes
     * once an id is generated.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a legal-entity supplier and a natural-person supplier
        // with the same id are not equal.
        if (getClass() != obj.getClass())
            return false;
        SupplierBean other = (SupplierBean) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

}
