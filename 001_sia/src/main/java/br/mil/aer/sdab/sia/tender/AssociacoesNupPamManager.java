/*
 * Contract for linking purchase requests (PAM) to a Tender (NUP). Callers can list PAMs already on
 * a NUP, similar unlinked PAMs and similar PAMs held by other NUPs, and can suggest NUPs for a
 * PAM.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.wrappers.NupSugeridoWrapper;
import br.mil.aer.sdab.sia.tender.wrappers.PamDaTelaGerenciarAssociacoesWrapper;

import java.util.List;

public interface AssociacoesNupPamManager {

	List<PamDaTelaGerenciarAssociacoesWrapper> buscarPamsAssociadosAoNup(Tender nup);

	List<PamDaTelaGerenciarAssociacoesWrapper> buscarPamsSemelhantesSemNupAssociado(Tender nup);

	List<PamDaTelaGerenciarAssociacoesWrapper> buscarPamsSemelhantesDeOutrosNups(Tender nup);

	Tender associarPamAoNup(Tender nup, PurchaseRequest pam);

	List<NupSugeridoWrapper> buscarNupsSemelhantesAoPam(PurchaseRequest pam);

	/**
	 * The arguments are in the reverse order of associarPamAoNup: the PAM comes first here.
	 */
	void alterarNupAssociadoAPam(PurchaseRequest pam, Tender nup);

}
