/*
 * Finds purchase requests (PAMs) related to a NUP, typed as Tender, either already attached or
 * similar ones that are unattached or attached elsewhere, and saves NUP changes returning the
 * updated Tender.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.Tender;

import java.util.List;

public interface AssociacoesNupPamDao {

    List<PurchaseRequest> buscarPamsAssociadosAoNup(Tender nup);

    List<PurchaseRequest> buscarPamsSemelhantesSemNupAssociado(Tender nup);

    List<PurchaseRequest> buscarPamsSemelhantesDeOutrosNups(Tender nup);

    Tender alterarNup(Tender nup);

    List<PurchaseRequest> buscarPamsSemelhantesAoPam(PurchaseRequest pam);
}
