/*
 * Manages tenders and their licitation processes as a stateless session bean, handing persistence
 * to injected DAOs and workflow to a task manager. A new tender gets its unique process number
 * from the generator. Saving first sets MANAGED or NOT_MANAGED status, then rejects a number that
 * is already stored. updateTender fills in a missing process creation date and number before
 * persisting, drawing the number from a sequence kept per modality and per year. Associating or
 * disassociating purchase requests moves them between APPROVED and ASSOCIATED, ending and starting
 * the matching print and associate tasks.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.dao.LicitacaoDao;
import br.mil.aer.sdab.sia.dao.TenderDao;
import br.mil.aer.sdab.sia.dao.TenderProcessDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.sequence.SequenceGenerator;
import br.mil.aer.sdab.sia.sequence.SequenceType;
import br.mil.aer.sdab.sia.sequence.UniqueProcessNumberGenerator;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tender.NumeroNUPJahCadastradoException;
import br.mil.aer.sdab.sia.tender.NumeroProcessoJaCadastradoException;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderFilter;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.TenderStatus;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "TenderManagerBean/local")
public class TenderManagerBean implements TenderManager, Serializable {

	private static final long serialVersionUID = -3952341823489805377L;

	@EJB
	TenderDao dao;

	@EJB
	PurchaseRequisitionManager purchaseRequisitionManager;
	
	@EJB
	UniqueProcessNumberGenerator uniqueProcessNumberGenerator;

	@EJB
	TaskManager taskManager;

	@EJB
	TenderProcessDao daoProcesso;

	@EJB
	private SequenceGenerator sequenceGenerator;

	@EJB
	LicitacaoDao licitacaoDao;

	@Override
	public Tender createTender() {

		// The unique process number is fixed when the tender is built, and validate checks it
		// again at save time.
		String uniqueProcessNumber = uniqueProcessNumberGenerator.next(67423L, Calendar.getInstance());

		return new TenderBean(uniqueProcessNumber);
	}

	@Override
	public Tender saveTender(Tender tender, boolean managed)
			throws NumeroNUPJahCadastradoException {

		// The cast requires a TenderBean, so any other Tender implementation fails here with
		// ClassCastException.
		TenderBean t = (TenderBean) tender;
		if (managed) {
			t.setStatus(TenderStatus.MANAGED);
		} else {
			t.setStatus(TenderStatus.NOT_MANAGED);
		}
		// Status is set before validation, so a rejected tender still carries the new status in
		// the caller's object.
		validate(tender);
		return dao.saveTender(tender);
	}

	@Override
	public Tender saveTenderECriaProcessoLicitatorioSimplificado(
			Tender tender,
			TenderProcessSimplificado processoSimplificado)
					throws NumeroNUPJahCadastradoException, NumeroProcessoJaCadastradoException {

		// Both checks run before the process is touched, so a duplicate NUP or process number
		// leaves the process unchanged.
		validate(tender);
		if (!numeroProcessoValido(processoSimplificado.getModalidadeLicitacao(), processoSimplificado.getNumber())) {
			throw new NumeroProcessoJaCadastradoException();
		}

		// The process is saved already finished and carries the given number, so updateTender
		// will not draw a sequence number for it.
		TenderProcessSimplificadoBean simplificado = (TenderProcessSimplificadoBean) processoSimplificado;
		simplificado.aprovado();
		simplificado.setCreationDate(new Date());

		// Both sides of the tender–process link are set so the association is consistent whichever
		// side is persisted.
		tender.setProcess(simplificado);
		simplificado.setTender(tender);

		// saveTender runs validate a second time before persisting.
		return saveTender(tender, true);
	}

	@Override
	public TenderProcessSimplificado instanciarProcessoSimplificado() {
		TenderProcessSimplificadoBean simplificado = new TenderProcessSimplificadoBean();
		// The process starts with an empty associated-organization data object instead of null.
		simplificado.setDadosOrganizacaoMilitarAssociada(new DadosOrganizacaoMilitarAssociadaBean());
		return simplificado;
	}

	@Override
	public boolean nupPossuiPendenciaCriarLicitacao(Tender tender) {
		// Pending tasks are looked up by the tender id as a string, so this is true when at least
		// one CRIAR_LICITACAO_NUP task is still open.
		return !taskManager.findPendingTask(tender.getId().toString(),
				new TaskDef[] { TaskDef.CRIAR_LICITACAO_NUP }).isEmpty();
	}

	@Override
	public String getSiglaOrganizacao(Tender tender) {
		// Works only when the process is a TenderProcessSimplificado; another process type throws
		// ClassCastException and a null process throws NullPointerException.
		return ((TenderProcessSimplificado) tender.getProcess()).getSiglaOrganizacao();
	}

	private void validate(Tender tender) throws NumeroNUPJahCadastradoException {

		if (dao.findTenderByUniqueProcessNumber(tender.getUniqueProcessNumber())) {
			throw new NumeroNUPJahCadastradoException();
		}
	}

	/**
	 * Cancellation is logical: the tender becomes CANCELLED and each of its purchase requests
	 * CANCELED, and the update persists both, without deleting anything.
	 */
	public void removeTender(Tender tender) {

		TenderBean t = (TenderBean) tender;
		t.setStatus(TenderStatus.CANCELLED);
		List<PurchaseRequest> purchaseRequests = t.getPurchaseRequests();
		for (PurchaseRequest eachPam : purchaseRequests) {
			eachPam.setStatus(PurchaseRequestStatus.CANCELED);
		}
		dao.updateTender(t);
	}

	@Override
	public Tender findTenderById(Long tenderId) {
		Tender tender = dao.findTenderById(tenderId);
		// An unknown id returns null instead of reaching resolveLazy.
		return tender == null ? null : resolveLazy(tender);
	}

	/**
	 * Calling size() on the purchase requests and on each request's items forces those lazily
	 * loaded collections to be read; the same instance is returned.
	 */
	public static Tender resolveLazy(Tender tender) {
		tender.getPurchaseRequests().size();
		for (PurchaseRequest purchaseRequest : tender.getPurchaseRequests()) {
			purchaseRequest.getPurchaseRequestItems().size();
		}
		return tender;
	}

	@Override
	public Tender findTenderWithPurchaseRequests(Long id) {
		// Unlike findTenderById there is no null check, and request items are not loaded.
		Tender tender = dao.findTenderById(id);
		tender.getPurchaseRequests().size();
		return tender;
	}

	@Override
	public Tender updateTender(Tender tender) {

		TenderProcessBaseBean process = (TenderProcessBaseBean) tender.getProcess();
		if (process != null) {
			// The creation date is filled first because the year in the generated number is taken
			// from it.
			if (process.getCreationDate() == null) {
				process.setCreationDate(new Date());
			}
			if (process.getNumber() == null) {
				SimpleDateFormat formater = new SimpleDateFormat("yyyy");
				String year = formater.format(process.getCreationDate());

				SequenceType sequenceType = SequenceType.getSequenceTypeForProcess(process.getModalidadeLicitacao());
				Long value = sequenceGenerator.nextValue(sequenceType, Collections.singletonList(year));

				// For example, sequence value 7 formats as 0007/SDAB/ followed by the four-digit
				// year; values above 9999 print all their digits.
				String ident = MessageFormat.format("{0,number,0000}/SDAB/{1}", value, year);
				process.setNumber(ident);
			}
			// A process without an id is created through the process DAO before the tender update
			// that refers to it.
			if (process.getId() == null) {
				daoProcesso.criaProcesso(process);
			}
		}
		return dao.updateTender(tender);
	}

	@Override
	public List<Tender> searchTenders(TenderFilter filter) {
		List<Tender> l = dao.searchTenders(filter);
		for (Tender t : l) {
			// Each result's purchase requests and note orders are touched so they are loaded; the
			// cast requires every result to be a TenderBean.
			t.getPurchaseRequests().size();
			((TenderBean)t).getNoteOrders().size();
		}
		return l;
	}

	public List<Tender> getTenderList() {
		return dao.getTenderList();
	}

	@Override
	public TenderProcessBase findTenderProcessById(Long processId) {
		TenderProcessBaseBean ret = (TenderProcessBaseBean) dao.findTenderProcessById(processId);
		// There is no null check, so an unknown id throws NullPointerException.
		ret.resolveLazy();
		return ret;
	}

	public Tender findTenderByPurchaseRequest(PurchaseRequest purchaseRequest) {
		return dao.findTenderByPurchaseRequest(purchaseRequest);
	}

	@Override
	public Tender updateTender(Tender tender, Collection<PurchaseRequest> disassociateds) {
		for (PurchaseRequest purchaseRequest : tender.getPurchaseRequests()) {
			// Only APPROVED requests are associated, so ones already ASSOCIATED are skipped and
			// get no duplicate print task.
			if (purchaseRequest.getStatus().equals(PurchaseRequestStatus.APPROVED)) {
				associate(purchaseRequest);
			}
		}

		for (PurchaseRequest purchaseRequest : disassociateds) {
			desassocia(purchaseRequest);
			// Disassociated requests are persisted individually because they are no longer part of
			// the tender being updated.
			purchaseRequisitionManager.updatePurchaseRequest(purchaseRequest);
		}
		// The single-argument update then assigns any missing process number and saves the tender.
		return updateTender(tender);
	}

	private PurchaseRequest desassocia(PurchaseRequest purchaseRequest) {
		// ending task print (case the purchase request was already associated)
		if (purchaseRequest.getStatus().equals(
				PurchaseRequestStatus.ASSOCIATED)) {
			// Only a request that reached ASSOCIATED has a print task to end.
			taskManager.endTask(purchaseRequest.getId().toString(), TaskDef.PURCHASEREQUEST_PRINT);
		}
		// starting task associate
		Task task = taskManager.createTask(purchaseRequest.getId().toString(),
				TaskDef.PURCHASEREQUEST_ASSOCIATE);
		task.setDescription(purchaseRequest.getNumber());
		taskManager.startTask(task);

		// Back at APPROVED, the request would be associated again if a later update finds it in a
		// tender's list.
		purchaseRequest.setStatus(PurchaseRequestStatus.APPROVED);
		purchaseRequest.setAssociated(false);

		return purchaseRequest;
	}

	private PurchaseRequest associate(PurchaseRequest purchaseRequest) {
		// stoping task purchase request approved
		taskManager.endTask(purchaseRequest.getId().toString(), TaskDef.PURCHASEREQUEST_ASSOCIATE);
		// change status
		purchaseRequest.setStatus(PurchaseRequestStatus.ASSOCIATED);
		purchaseRequest.setAssociated(true);
		// starting task print
		createTaskPrintPurchaseRequest(purchaseRequest);
		return purchaseRequest;
	}

	private void createTaskPrintPurchaseRequest(
			PurchaseRequest purchaseRequest) {
		// The task is keyed by the request id as a string and described by the request number, as
		// in desassocia.
		Task task = taskManager.createTask(purchaseRequest.getId().toString(),
				TaskDef.PURCHASEREQUEST_PRINT);
		task.setDescription(purchaseRequest.getNumber());
		taskManager.startTask(task);
	}

	@Override
	public TenderProcess findFullTenderProcessById(Long processId) {
		return dao.findFullTenderProcessById(processId);
	}

	@Override
	public boolean validaDigitoVerificador(String uniqueProcessNumber) {

		// The result is exactly the generator's check-digit verdict.
		if (!uniqueProcessNumberGenerator.validaDigitoVerificador(uniqueProcessNumber)) {
			return false;
		}

		return true;
	}

	public boolean numeroProcessoValido(
			TenderProcessType modalidadeLicitacao,
			String numeroModalidade) {

		// True only when no existing licitation has this number under this modality.
		return licitacaoDao.buscarLicitacoesComMesmoNumeroAndModalidade(
				numeroModalidade,
				modalidadeLicitacao).isEmpty();
	}
}
