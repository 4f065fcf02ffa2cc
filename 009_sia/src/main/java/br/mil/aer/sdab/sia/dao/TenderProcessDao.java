package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

/**
 * Operações efetuadas no processo de licitação.
 *
 */
public interface TenderProcessDao {

    /**
     * Persiste o processo de compra.
     */
    void criaProcesso(TenderProcessBase tenderProcessBase);

    void iniciarProcessoLicitatorio(TenderProcessBase tenderProcessBase);

    /**
     * Persiste dados de um processo de compra.
     */
    void updateProcess(TenderProcessBase tenderProcessBase);

    void updateProcessPrice(ProcessPrice processPrice);

    /**
     * Returns a TenderProcessBase, so callers should continue with the returned instance rather
     * than the one passed in.
     */
    TenderProcessBase desabilitaProposta(Supplier disabledSupplier, TenderProcessBase tenderProcessBase,
            String disabledPropReason);

}
