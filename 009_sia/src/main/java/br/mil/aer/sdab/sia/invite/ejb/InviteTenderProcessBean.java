/*
 * JPA entity for the tender-process subtype stored under discriminator value INVITE. Beside the
 * inherited TenderProcessBean state it keeps an open date and an analysis date, set and read
 * through plain accessors with no checks or required order between them.
 */
package br.mil.aer.sdab.sia.invite.ejb;

import br.mil.aer.sdab.sia.invite.InviteTenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("INVITE")
public class InviteTenderProcessBean extends TenderProcessBean implements InviteTenderProcess, Serializable {

    private static final long serialVersionUID = -1988766905230599719L;

    private Date openDate;

    private Date analysisDate;

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getOpenDate() {
        return openDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOpenDate(Date openDate) {
        this.openDate = openDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getAnalysisDate() {
        return analysisDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAnalysisDate(Date analysisDate) {
        this.analysisDate = analysisDate;

    }

    /**
     * Not persisted; it returns the INVITE constant, which agrees with the discriminator value, so
     * callers can branch on the type without instanceof.
     */
    @Transient
    public TenderProcessType getType() {
        return TenderProcessType.INVITE;
    }

}
