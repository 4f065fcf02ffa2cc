/*
 * JPA entity for the tender-process subtype stored under discriminator PREGAO. It holds an open
 * date and an analysis date beside the inherited TenderProcessBean state, with accessors that only
 * store and return the values.
 */
package br.mil.aer.sdab.sia.pregao.ejb;

import br.mil.aer.sdab.sia.pregao.PregaoTenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("PREGAO")
public class PregaoTenderProcessBean extends TenderProcessBean implements PregaoTenderProcess, Serializable {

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
     * Derived, not mapped: it returns PREGAO, matching the discriminator, so type checks need no
     * column of their own.
     */
    @Transient
    public TenderProcessType getType() {
        return TenderProcessType.PREGAO;
    }

}
