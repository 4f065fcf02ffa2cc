/*
 * JPA entity for the tender-process subtype stored under discriminator NO_CONCURRENCY. It models a
 * single supplier on top of the inherited supplier list: setSupplier replaces the list contents,
 * and getSupplier reads back its first element.
 */
package br.mil.aer.sdab.sia.noconcurrency.ejb;

import br.mil.aer.sdab.sia.noconcurrency.NoConcurrencyTenderProcess;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;

import java.io.Serializable;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("NO_CONCURRENCY")
public class NoConcurrencyTenderProcessBean extends TenderProcessBean implements NoConcurrencyTenderProcess,
        Serializable {

    private static final long serialVersionUID = -5869470899997919034L;

    @Override
    @Transient
    public void setSupplier(Supplier supplier) {
        // Works on the inherited list in place, so after the call the list holds exactly the given
        // supplier and any earlier ones are dropped.
        List<Supplier> suppliers = super.getSuppliers();
        suppliers.clear();
        suppliers.add(supplier);
    }

    @Override
    @Transient
    public Supplier getSupplier() {
        List<Supplier> suppliers = super.getSuppliers();
        Supplier supplier = null;
        // A null or empty list yields null instead of an exception.
        if (suppliers != null && !suppliers.isEmpty()) {
            supplier = suppliers.get(0);
        }
        return supplier;
    }

    @Transient
    public TenderProcessType getType() {
        return TenderProcessType.NO_CONCURRENCY;
    }
}
