/*
 * Persists one entry of a tender's history: which tender, who acted, when, and the status the
 * tender had at that moment. The tender-and-user constructor fills all of these at once, taking
 * the status from the tender and the current time from the clock. TenderHistoryHandler uses that
 * constructor after each save of a tender.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderHistory;
import br.mil.aer.sdab.sia.tender.TenderStatus;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "tender_history")
public class TenderHistoryBean implements Serializable, TenderHistory {

	private static final long serialVersionUID = -3996927843078195159L;
	private Long id;
    private Tender tender;
    private String username;
    private Date date;
    private TenderStatus status;

    /**
     * The status is read here, so later changes to the tender leave this entry unchanged.
     */
    public TenderHistoryBean(Tender tenderBean, String username) {
        this.tender = tenderBean;
        this.status = tenderBean.getStatus();
        this.date = new Date();
        this.username = username;
    }

    public TenderHistoryBean() {
    }

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
        return id;
    }

    /**
     * Owning side of the relation that TenderBean.getHistory lists.
     */
    @ManyToOne(targetEntity = TenderBean.class)
    @Override
	public Tender getTender() {
        return tender;
    }

    @Override
	public String getUsername() {
        return username;
    }

	public void setId(Long id) {
        this.id = id;
    }

	public void setTender(Tender tender) {
        this.tender = tender;
    }

	public void setUsername(String username) {
        this.username = username;
    }

    @Temporal(value = TemporalType.TIMESTAMP)
    @Override
	public Date getDate() {
        return date;
    }

	public void setDate(Date date) {
        this.date = date;
    }

	public void setStatus(TenderStatus status) {
        this.status = status;
    }

    /**
     * Stored as the enum constant's name, so rows saved under a renamed constant no longer map to
     * a value.
     */
    @Enumerated(EnumType.STRING)
    @Override
	public TenderStatus getStatus() {
        return status;
    }
}
