/*
 * JPA entity for the tender-process subtype stored under discriminator NOT_APPLYABLE. Its
 * addSupplier lets the inherited supplier list hold at most MAX_SUPPLIERS entries, which is one,
 * and getType returns a fixed constant that is not mapped.
 */
package br.mil.aer.sdab.sia.notapplyable.ejb;

import br.mil.aer.sdab.sia.notapplyable.NotApplyableTenderProcess;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.SuppliersLimitException;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;

import java.io.Serializable;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("NOT_APPLYABLE")
public class NotApplyableTenderProcessBean extends TenderProcessBean implements NotApplyableTenderProcess,
        Serializable {

    private static final long serialVersionUID = -321431889605844708L;
    private static final int MAX_SUPPLIERS = 1;

    @Transient
    public TenderProcessType getType() {
        return TenderProcessType.NOT_APPLYABLE;
    }

    public boolean addSupplier(Supplier sup) throws SuppliersLimitException {

        List<Supplier> suppliers = getSuppliers();

        // The duplicate check runs first, so adding the current supplier again returns false
        // instead of throwing.
        if (suppliers.contains(sup)) {
            return false;
        }

        // The list counts as full once its size reaches MAX_SUPPLIERS; for example, while it holds
        // supplier A, adding B throws SuppliersLimitException carrying 1 and leaves A in place.
        if (suppliers.size() == MAX_SUPPLIERS) {
            throw new SuppliersLimitException(MAX_SUPPLIERS);
        }

        return suppliers.add(sup);
    }
}
