/*
 * Links purchase requests to NUP tenders and keeps the pending tasks for them in step. The three
 * search methods load request lists from the DAO and wrap each one with its current tender, while
 * buscarNupsSemelhantesAoPam groups similar requests by tender and ranks the tenders. Both
 * reassignment methods detach a request from its old tender, which is reloaded by id, before
 * attaching it elsewhere. After each tender changes, eliminarOuCriarAcaoPendenteCriarLicitacao
 * ends or starts that tender's CRIAR_LICITACAO_NUP task.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.dao.AssociacoesNupPamDao;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.dao.TenderDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestBean;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.wrappers.NupSugeridoWrapper;
import br.mil.aer.sdab.sia.tender.wrappers.PamDaTelaGerenciarAssociacoesWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AssociacoesNupPamManagerBean/local")
public class AssociacoesNupPamManagerBean implements
		AssociacoesNupPamManager, Serializable {
	private static final long serialVersionUID = 8070397514438974680L;
	@EJB
	private AssociacoesNupPamDao dao;
	@EJB
	private TaskManager taskManager;
	@EJB
	private TenderDao tenderDao;
	@EJB
	private PurchaseRequisitionDao pamDao;

	@Override
	public List<PamDaTelaGerenciarAssociacoesWrapper> buscarPamsAssociadosAoNup(
			Tender nup) {
		return criarWrappers(dao.buscarPamsAssociadosAoNup(nup));
	}

	@Override
	public List<PamDaTelaGerenciarAssociacoesWrapper> buscarPamsSemelhantesSemNupAssociado(
			Tender nup) {
		return criarWrappers(dao.buscarPamsSemelhantesSemNupAssociado(nup));
	}

	@Override
	public List<PamDaTelaGerenciarAssociacoesWrapper> buscarPamsSemelhantesDeOutrosNups(
			Tender nup) {
		return criarWrappers(dao.buscarPamsSemelhantesDeOutrosNups(nup));
	}

	/**
	 * Each request is cast to PurchaseRequestBean to read its tender, so any other PurchaseRequest
	 * implementation makes this throw ClassCastException; an empty input gives an empty list.
	 */
	private List<PamDaTelaGerenciarAssociacoesWrapper> criarWrappers(
			List<PurchaseRequest> pams) {

		List<PamDaTelaGerenciarAssociacoesWrapper> lista = new ArrayList<PamDaTelaGerenciarAssociacoesWrapper>();

		for (PurchaseRequest pam : pams) {
			lista.add(new PamDaTelaGerenciarAssociacoesWrapper(pam,
					((PurchaseRequestBean) pam).getTender()));
		}

		return lista;
	}

	@Override
	public Tender associarPamAoNup(Tender novoNup, PurchaseRequest pam) {

		// The status check runs before anything is changed, so a rejected request leaves both
		// tenders and all tasks untouched.
		if (this.statusPamNaoEhValido(pam)) {
			throw new IllegalStateException("O pam " + pam.getNumber()
					+ " nao esta em um status valido");
		}

		if (!pam.temNupAssociado()) {
			// Only an approved request with no tender is moved to the associated state and loses
			// its PURCHASEREQUEST_ASSOCIATE task; in any other status it is only attached.
			if (pam.estaNoStatusAprovado()) {
				pam.associar();
				this.removerAcaoPendenteParaAssociar(pam);
			}
		} else { // Pam possui NUP anterior associado.
			// The old tender is detached and its task re-evaluated before the new tender is
			// touched, so each tender's task is decided on its final list.
			Tender nupAntigoPam = tenderDao.findTenderById(((PurchaseRequestBean) pam).getTender().getId());

			this.desassociarPamNoBanco(nupAntigoPam, pam);
			this.eliminarOuCriarAcaoPendenteCriarLicitacao(nupAntigoPam);
		}

		novoNup = this.associarPamNoBanco(novoNup, pam);

		this.eliminarOuCriarAcaoPendenteCriarLicitacao(novoNup);

		// The caller receives whatever alterarNup returns, not the novoNup object passed in.
		return dao.alterarNup(novoNup);
	}

	
	private Tender associarPamNoBanco(Tender novoNup,
			PurchaseRequest pam) {
		
		((PurchaseRequestBean) pam).setTender(novoNup);
		// The updated request returned by the DAO replaces the local one, so the tender holds that
		// instance.
		pam = pamDao.updatePurchaseRequest(pam);
		
		novoNup.addPurchaseRequest(pam);
		
		return novoNup;
	}

	/**
	 * A task is started only when the tender has at least one request and no pending one exists,
	 * so repeated calls do not create duplicates.
	 */
	private void gerarPendenciaLicitacaoSeNecessario(Tender nup) {
		boolean nupPossuiUmOuMaisPams = !nup.getPurchaseRequests().isEmpty();

		if (nupPossuiUmOuMaisPams) {
			if (!this.existeAcaoPendenteCriarLiciatacao(nup)) {
				Task startTask = taskManager.createTask(nup.getId().toString(),
						TaskDef.CRIAR_LICITACAO_NUP);
				startTask.setDescription(this.getDescricaoNup(nup));
				taskManager.startTask(startTask);
			}
		}
	}

	private boolean existeAcaoPendenteCriarLiciatacao(Tender nup) {
		return !taskManager.findPendingTask(nup.getId().toString(),
				new TaskDef[] { TaskDef.CRIAR_LICITACAO_NUP }).isEmpty();
	}

	private String getDescricaoNup(Tender nup) {
		return nup.getUniqueProcessNumber() + ", " + nup.getDescription();
	}

	private void eliminarOuCriarAcaoPendenteCriarLicitacao(Tender nup) {
		boolean nupSemPamOuNupNaoTemPAMAssociado = false;

		// Example: three requests, one not in associated status, so the flag is set and the task
		// ends. An empty tender whose vaiFicarSemPam is false skips the loop and goes to
		// gerarPendenciaLicitacaoSeNecessario, which does nothing because the list is empty.
		if (nup.getPurchaseRequests().isEmpty() && nup.vaiFicarSemPam()) {
			nupSemPamOuNupNaoTemPAMAssociado = true;
		} else {
			for (PurchaseRequest pam : nup.getPurchaseRequests()) {
				if (!pam.statusIgualAssociado()) {
					nupSemPamOuNupNaoTemPAMAssociado = true;
					break;
				}
			}
		}

		if (nupSemPamOuNupNaoTemPAMAssociado) {
			taskManager.endTask(nup.getId().toString(),
					TaskDef.CRIAR_LICITACAO_NUP);
		} else {
			this.gerarPendenciaLicitacaoSeNecessario(nup);
		}
	}

	@Override
	public void alterarNupAssociadoAPam(PurchaseRequest pam, Tender nupNovo) {

		Tender nupAntigo = tenderDao.findTenderById(((PurchaseRequestBean) pam).getTender().getId());
		
		pam = this.desassociarPamNoBanco(nupAntigo, pam);
		this.eliminarOuCriarAcaoPendenteCriarLicitacao(nupAntigo);

		// A null new tender means detach only: an associated request returns to approved and
		// regains a PURCHASEREQUEST_ASSOCIATE task, and in either status it is saved through
		// atualizar.
		if (nupNovo != null) {
			this.associarPamAoNovoNupNoBanco(pam, nupNovo);
		} else {
			if (pam.statusIgualAssociado()) {
				pam.aprovar();
				this.gerarAcaoPendenteAssociarPamAoNup(pam);
			}
			pamDao.atualizar(pam);
		}
	}

	private void gerarAcaoPendenteAssociarPamAoNup(PurchaseRequest pam) {
		Task task = taskManager.createTask(pam.getId().toString(),
				TaskDef.PURCHASEREQUEST_ASSOCIATE);
		task.setDescription(pam.getNumber());
		taskManager.startTask(task);
	}

	private void associarPamAoNovoNupNoBanco(PurchaseRequest pam,
			Tender nupNovo) {
		nupNovo.addPurchaseRequest(pam);
		pamDao.updatePurchaseRequest(pam);
		this.eliminarOuCriarAcaoPendenteCriarLicitacao(nupNovo);
	}

	private PurchaseRequest desassociarPamNoBanco(Tender nupAntigo,
			PurchaseRequest pam) {

		nupAntigo.removePurchaseRequest(pam);
		pam = pamDao.updatePurchaseRequest(pam);

		return pam;
	}

	@Override
	public List<NupSugeridoWrapper> buscarNupsSemelhantesAoPam(PurchaseRequest pam) {
		
		List<PurchaseRequest> encontrados = dao.buscarPamsSemelhantesAoPam(pam);
		
		// Grouping relies on Tender's equals and hashCode. Example: hits in tenders A, B, A create
		// wrappers for A and B, and A's wrapper is incremented once.
		HashMap<Tender, NupSugeridoWrapper> nupsFiltrados = new HashMap<Tender, NupSugeridoWrapper>();
		
		for (PurchaseRequest encontrado : encontrados) {
			
			Tender nup = ((PurchaseRequestBean) encontrado).getTender();
			
			if (nupsFiltrados.containsKey(nup)) {
				
				// Incrementar Wrapper existente.
				nupsFiltrados.get(nup).incrementarQuantidadePams();
				
			} else {
				
				// Cadastrar novo Wrapper.
				nupsFiltrados.put(nup, new NupSugeridoWrapper(nup));
				
			}
			
		}
		
		List<NupSugeridoWrapper> resultados = new ArrayList<NupSugeridoWrapper>(nupsFiltrados.values());
		
		// Sorting by the wrapper's natural order and then reversing gives descending order; the
		// HashMap order before this is not defined.
		Collections.sort(resultados);
		Collections.reverse(resultados);
		
		return resultados;
	}

	private void removerAcaoPendenteParaAssociar(PurchaseRequest pam) {
		taskManager.endTask(pam.getId().toString(),
				TaskDef.PURCHASEREQUEST_ASSOCIATE);
	}

	private boolean statusPamNaoEhValido(PurchaseRequest pam) {
		// A request is valid only when its status is in the set from
		// statusEmQueEhPossivelAssociar.
		return !PurchaseRequestStatus.statusEmQueEhPossivelAssociar().contains(
				pam.getStatus());
	}
}
