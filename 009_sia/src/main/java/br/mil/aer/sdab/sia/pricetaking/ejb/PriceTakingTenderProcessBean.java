/*
 * JPA entity for the tender-process subtype stored under discriminator PRICE. It adds open and
 * analysis dates, kept by plain accessors, to the inherited TenderProcessBean state and reports
 * its kind as a constant.
 */
package br.mil.aer.sdab.sia.pricetaking.ejb;

import br.mil.aer.sdab.sia.pricetaking.PriceTakingTenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * Implementacao da entidade Price Taking.
 * 
 */
@Entity
@DiscriminatorValue("PRICE")
public class PriceTakingTenderProcessBean extends TenderProcessBean implements PriceTakingTenderProcess, Serializable {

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

    @Transient
    public TenderProcessType getType() {
        return TenderProcessType.PRICE_TAKING;
    }

}
