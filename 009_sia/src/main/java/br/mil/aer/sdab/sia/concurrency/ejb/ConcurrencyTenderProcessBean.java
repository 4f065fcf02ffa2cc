/*
 * JPA entity for the tender-process subtype stored under discriminator value CONCURRENCY in the
 * TenderProcessBean hierarchy. It adds an open date and an analysis date to the inherited state,
 * through plain getters and setters with no checks, and reports its kind through a fixed type
 * constant rather than a stored column.
 */
package br.mil.aer.sdab.sia.concurrency.ejb;

import br.mil.aer.sdab.sia.concurrency.ConcurrencyTenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * Implementacao da entity Concurrency
 * 
 */
@Entity
@DiscriminatorValue("CONCURRENCY")
public class ConcurrencyTenderProcessBean extends TenderProcessBean implements ConcurrencyTenderProcess, Serializable {

    private static final long serialVersionUID = 7696236240497054189L;

    /**
     * Persisted with the entity and null until setOpenDate is called; analysisDate below behaves
     * the same way.
     */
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

    @Transient
    public TenderProcessType getType() {
        return TenderProcessType.CONCURRENCY;
    }

}
