/*
 * Defines the persisted audit record for one operation on an attachment: which attachment, the
 * login that acted, when, and what kind of operation. The three-argument constructor fills a
 * record in one step and stamps it with the current time; the manager creates one on each
 * inclusion and exclusion and persists it right after the attachment change. Mapping annotations
 * sit on the getters, so JPA reads and writes state through these accessors.
 */
package br.mil.aer.sdab.sia.document.ejb;

import br.mil.aer.sdab.sia.document.Attach;
import br.mil.aer.sdab.sia.document.AttachHistory;
import br.mil.aer.sdab.sia.document.AttachOperation;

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
@Table(name = "attach_history")
public class AttachHistoryBean
    implements Serializable, AttachHistory
{
    private static final long serialVersionUID = -3996927843078195159L;
    private Long id;
    private Attach attach;
    private String username;
    private Date date;
    private AttachOperation operation;

    /**
     * Sets the date to the moment of construction, so the record holds the creation time, not the
     * time of the persist or commit.
     */
    public AttachHistoryBean(Attach attach, String username, AttachOperation operation)
    {
        this.attach = attach;
        this.operation = operation;
        this.date = new Date();
        this.username = username;
    }

    /**
     * No-argument constructor that JPA needs to build instances when loading rows.
     */
    public AttachHistoryBean()
    {
        super();
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getId()
    {
        return id;
    }

    public void setAttach(Attach attach)
    {
        this.attach = attach;
    }

    /**
     * The property type is the Attach interface, so targetEntity tells JPA which concrete entity
     * the foreign key points to.
     */
    @ManyToOne(targetEntity = AttachBean.class)
    public Attach getAttach()
    {
        return attach;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getUsername()
    {
        return username;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getDate()
    {
        return date;
    }

    public void setOperation(AttachOperation operation)
    {
        this.operation = operation;
    }

    /**
     * Stores the enum constant's name rather than its ordinal, so reordering the enum does not
     * change what existing rows mean.
     */
    @Enumerated(EnumType.STRING)
    public AttachOperation getOperation()
    {
        return operation;
    }

}
