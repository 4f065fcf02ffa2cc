/*
 * Implements the purchase request workflow as a stateless EJB: requests are created, moved through
 * statuses and saved through the purchase requisition DAO, while a task manager records the
 * workflow step each request is on. Most transition methods check the current status, then go
 * through changeRequestStatus, which sets and saves the new status, ends the task of the finished
 * step and starts the task of the next one. Tasks are keyed by the request id as text plus a
 * TaskDef. The forward path runs CREATED, REQUESTED, CONFERED, VALID, APPROVED; other methods send
 * a request back a step or to CREATED, or end it as CANCELED or REJECTED. Some lookups touch lazy
 * collections so callers get them already loaded.
 */
package br.mil.aer.sdab.sia.purchaserequisition.ejb;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.dao.AccountDao;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.TarefaManager;
import br.mil.aer.sdab.sia.pta.ejb.TarefaBean;
import br.mil.aer.sdab.sia.purchaserequisition.IllegalPurchaseRequestStateException;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestHistory;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.sequence.PurchaseRequisitionSequenceGenerator;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.DivisaoService;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="PurchaseRequisitionManagerBean/local")
public class PurchaseRequisitionManagerBean implements PurchaseRequisitionManager, Serializable {

	private static final long serialVersionUID = -8565844705313430731L;

	@EJB(mappedName="siauser/DivisaoServiceBean/remote")
	DivisaoService sectionService;

	@EJB(mappedName="siauser/UserServiceBean/remote")
	private UserService userService;

	/**
	 * Supplies the request number from the section code and creation date when a request is first
	 * saved.
	 */
	@EJB
	PurchaseRequisitionSequenceGenerator purchaseRequisitionSequenceGenerator;

	@EJB
	AccountDao accountDao;

	/**
	 * Tasks are found by the request id as text plus a TaskDef, so a request needs an id before
	 * any task can be created or ended.
	 */
	@EJB
	TaskManager taskManager;

	@EJB
	PurchaseRequisitionDao dao;

	@EJB
	private TarefaManager tarefaManager;

	@EJB
	MailManager mailManager;

	public PurchaseRequestItem findPurchaseRequestItem(Long id) {
		return dao.findPurchaseRequestItem(id);
	}


	@Override
	public PurchaseRequest createPurchaseRequest() {
		// The new request is not stored here; savePurchaseRequest stores it and sets CREATED again
		// anyway.
		PurchaseRequest request  = new PurchaseRequestBean();
		request.setStatus(PurchaseRequestStatus.CREATED);
		return request;
	}

	@Override
	public PurchaseRequestItem createPurchaseRequestItem(String newItemDescription) {
		return new PurchaseRequestItemBean(newItemDescription);
	}
	

	/**
	 * Retorna PurchaseRequest garantindo que as listas vinculadas estejam carregadas.
	 */
	@Override
	public PurchaseRequest findPurchaseRequestResolvendoLazy(Long id) {
		PurchaseRequest pam = dao.findPurchaseRequest(id);

		// Calling size() loads the lazy list of associated tasks while the persistence session is
		// still open, so the caller can read it afterwards; a null result from the DAO fails here
		// with NullPointerException.
		pam.getTarefasAssociadas().size();

		return pam;
	}

	@Override
	public void savePurchaseRequest(PurchaseRequest request) throws IllegalPurchaseRequestStateException {
		PurchaseRequest requestBean = request;
		// Status is forced to CREATED whatever the caller set, and a request with no items is
		// refused before anything is stored.
		requestBean.setStatus(PurchaseRequestStatus.CREATED);
		if(requestBean.getPurchaseRequestItems().size() < 1){
			throw new IllegalPurchaseRequestStateException();
		}
		dao.savePurchaseRequest(requestBean);

		// The save comes first because the task keys below read request.getId(); the number is
		// then built by the sequence generator from the section code and creation date.
		String requestNumber = purchaseRequisitionSequenceGenerator.next(requestBean.getSectionCode(), requestBean.getCreationDate());
		requestBean.setNumber(requestNumber);
		// The CREATE task is started and ended at once to record creation as a finished step;
		// notifyCreatorInvalidInfos later reads this finished task to find the creator.
		Task task = taskManager.createTask(request.getId().toString(), TaskDef.PURCHASEREQUEST_CREATE);
		task.setDescription(request.getNumber());
		taskManager.startTask(task);
		taskManager.endTask(task);
		// The REQUEST task stays open until request or cancel ends it.
		Task startTask  = taskManager.createTask(request.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST);
		startTask.setDescription(requestBean.getNumber());
		taskManager.startTask(startTask);

	}

	@Override
	public void request(PurchaseRequest purchaseRequest) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.CREATED) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		// Moves CREATED to REQUESTED, ending the REQUEST task and opening CONFER.
		changeRequestStatus(purchaseRequestBean, PurchaseRequestStatus.REQUESTED, TaskDef.PURCHASEREQUEST_REQUEST, TaskDef.PURCHASEREQUEST_CONFER);
	}

	@Override
	public void cancel(PurchaseRequest purchaseRequest, String notes) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.CREATED) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		// Cancel ends the REQUEST task without opening another, so a canceled request has no
		// pending step.
		purchaseRequestBean.setStatus(PurchaseRequestStatus.CANCELED);
		updatePurchaseRequest(purchaseRequestBean);
		taskManager.endTask(purchaseRequestBean.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST);
	}

	@Override
	public void infoPrices(PurchaseRequest purchaseRequest) {

		// Saves price changes with no status check and no task change.
		dao.updatePurchaseRequest(purchaseRequest); 

	}

	@Override
	public void confer(PurchaseRequest purchaseRequest) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.REQUESTED) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		changeRequestStatus(purchaseRequestBean, PurchaseRequestStatus.CONFERED, TaskDef.PURCHASEREQUEST_CONFER, TaskDef.PURCHASEREQUEST_VALIDATE);
	}

	@Override
	public void restartOnConfer(PurchaseRequest purchaseRequest, String notes) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.REQUESTED) {
			throw new IllegalArgumentException("Invalid status");
		}
		// Sends a REQUESTED request back to CREATED, ending CONFER and reopening REQUEST with the
		// notes as its start reason.
		changeRequestStatus(purchaseRequest, PurchaseRequestStatus.CREATED, TaskDef.PURCHASEREQUEST_CONFER, TaskDef.PURCHASEREQUEST_REQUEST, notes);
		PurchaseRequestHistory history = new PurchaseRequestHistoryBean();
		history.setPurchaseRequest(purchaseRequest);
		history.setDate(new Date());
		history.setStatus(purchaseRequest.getStatus());

		if(!(notes != null && !notes.trim().equals(""))) {            
			throw new RuntimeException("Notificacao vazia");
		}
	}

	@Override
	public void validate(PurchaseRequest purchaseRequest) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.CONFERED) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		changeRequestStatus(purchaseRequestBean, PurchaseRequestStatus.VALID, TaskDef.PURCHASEREQUEST_VALIDATE, TaskDef.PURCHASEREQUEST_APPROVE);
	}

	@Override
	public void invalidateFromValidate(PurchaseRequest purchaseRequest, String notes) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.CONFERED) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		// Sends a CONFERED request back to REQUESTED so the CONFER step is done again, with the
		// notes as start reason.
		changeRequestStatus(purchaseRequestBean, PurchaseRequestStatus.REQUESTED, TaskDef.PURCHASEREQUEST_VALIDATE, TaskDef.PURCHASEREQUEST_CONFER, notes);
	}

	@Override
	public void reject(PurchaseRequest purchaseRequest, String notes) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.VALID) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest request = purchaseRequest;
		// APPROVE is ended and no next task is created, so a rejected request has no pending step.
		request.setStatus(PurchaseRequestStatus.REJECTED);
		updatePurchaseRequest(request);
		taskManager.endTask(request.getId().toString(), TaskDef.PURCHASEREQUEST_APPROVE);
	}

	@Override
	public void approve(PurchaseRequest purchaseRequest) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.VALID) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		// Approval ends APPROVE and opens the ASSOCIATE task.
		changeRequestStatus(purchaseRequestBean, PurchaseRequestStatus.APPROVED, TaskDef.PURCHASEREQUEST_APPROVE, TaskDef.PURCHASEREQUEST_ASSOCIATE);
	}

	@Override
	public void print(PurchaseRequest purchaseRequest) {
		if(purchaseRequest.getStatus() != PurchaseRequestStatus.ASSOCIATED) {
			throw new IllegalArgumentException("Invalid status");
		}
		// The PRINT task is ended before the status becomes PRINTED and is saved; no further task
		// is opened.
		taskManager.endTask(purchaseRequest.getId().toString(), TaskDef.PURCHASEREQUEST_PRINT);
		purchaseRequest.setStatus(PurchaseRequestStatus.PRINTED);

		updatePurchaseRequest(purchaseRequest);
	}

	@Override
	public void invalidateFromApprove(PurchaseRequest purchaseRequest, String notes) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.VALID) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		// Sends a VALID request back to CONFERED, ending APPROVE and reopening VALIDATE with the
		// notes as start reason.
		changeRequestStatus(purchaseRequestBean, PurchaseRequestStatus.CONFERED, TaskDef.PURCHASEREQUEST_APPROVE, TaskDef.PURCHASEREQUEST_VALIDATE,notes);
	}

	@Override
	public void restartOnApprove(PurchaseRequest purchaseRequest, String notes) {
		if (purchaseRequest.getStatus() != PurchaseRequestStatus.VALID) {
			throw new IllegalArgumentException("Invalid status");
		}
		PurchaseRequest purchaseRequestBean = purchaseRequest;
		// Sends a VALID request all the way back to CREATED, reopening the REQUEST task with the
		// notes as start reason.
		changeRequestStatus(purchaseRequestBean, PurchaseRequestStatus.CREATED, TaskDef.PURCHASEREQUEST_APPROVE, TaskDef.PURCHASEREQUEST_REQUEST, notes);
	}

	@Override
	public void notifyCreatorInvalidInfos(PurchaseRequest purchaseRequest, String notes) {
		// The creator is the user whose saram is stored on the finished CREATE task written by
		// savePurchaseRequest; the logged-in user is both requester and sender.
		Task createTask = taskManager.findFinishedTask(purchaseRequest.getId().toString(), TaskDef.PURCHASEREQUEST_CREATE);
		String creatorSaram = createTask.getUserSaram();
		User creator = userService.findUserBySaram(creatorSaram);
		User requester = userService.findAuthUser();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requester", requester);
		params.put("purchaseRequest", purchaseRequest);
		params.put("notes", notes);
		// The mail body comes from the invalidinfosrequestpam template, filled with the requester,
		// the request and the notes.
		Mail mail = mailManager.createMail("invalidinfosrequestpam", params);
		mail.setFrom(requester.getEmail());
		mail.addDestination(creator.getEmail());
		mailManager.sendMail(mail);
	}

	@Override
	public void notifyManager(PurchaseRequest purchaseRequest, String notes) {
	}


	@Override
	public void notifyRequester(PurchaseRequest purchaseRequest, String notes) {

	}

	@Override
	public void updatePurchaseRequest(PurchaseRequest purchaseRequest) {
		dao.updatePurchaseRequest(purchaseRequest);
	}


	@Override
	public void editPurchaseRequest(PurchaseRequest purchaseRequest) throws IllegalPurchaseRequestStateException {
		// Edits keep the rule of the first save, at least one item, but unlike savePurchaseRequest
		// leave status, number and tasks unchanged.
		if(purchaseRequest.getPurchaseRequestItems().size() < 1){
			throw new IllegalPurchaseRequestStateException();
		}
		dao.updatePurchaseRequest(purchaseRequest);
	}

	@Override
	public List<CostCenter> findAllCostCentersLastUsedFirst(Divisao section) {
		return dao.findAllCostCentersLastUsedFirst(section);
	}

	@Override
	public List<PurchaseRequestItem> findLastUsedItems() {
		return dao.findLastUsedItems();
	}

	@Override
	public List<PurchaseRequestItem> findItemsByYearSectionDescription(String sectionCode, int year, String description) {
		return dao.findItemsByYearSectionDescription(sectionCode, year, description);
	}

	@Override
	public List<PurchaseRequest> findRequestsByYearSectionNumberStatus(String section, int year, String number, PurchaseRequestStatus status) {
		return dao.findRequestsByYearSectionNumberStatus(section, year, number,status);
	}


	@Override
	public void notifyVerifier(PurchaseRequest purchaseRequest, String notes) {

	}

	@Override
	public void sendQuestionToRequester(PurchaseRequest purchaseRequest, String notes) {

	}

	@Override
	public List<PurchaseRequest> findRequestsByYearSectionNumberStatusAndDesassociated(String section, int year, String number, PurchaseRequestStatus status) {
		return dao.findRequestsByYearSectionNumberStatusAndDisassociated(section, year, number, status);
	}

	/**
	 * Order matters: the status is set and saved before the current task is ended, then the next
	 * task is created with the request number as description and started; the started task is
	 * returned so the overload can attach a reason.
	 */
	private Task changeRequestStatus(PurchaseRequest request, PurchaseRequestStatus status, TaskDef currentTask, TaskDef nextTask) {
		request.setStatus(status);
		updatePurchaseRequest(request);
		taskManager.endTask(request.getId().toString(), currentTask);
		Task startTask = taskManager.createTask(request.getId().toString() , nextTask);
		startTask.setDescription(request.getNumber());         
		return taskManager.startTask(startTask);
	}

	private void changeRequestStatus(PurchaseRequest request, PurchaseRequestStatus status, TaskDef currentTask, TaskDef nextTask, String startReason) {
		Task task = changeRequestStatus(request, status, currentTask, nextTask);
		// The reason is set on the task returned by startTask, after it has started.
		task.setStartReason(startReason);
	}

	@Override
	public List<PurchaseRequestHistory> findStatusHistory(PurchaseRequest request) {
		List<PurchaseRequestHistory> history = dao.findHistory(request);
		// Keyed by date, so the result comes out in date order, and of entries sharing a date only
		// the last one put is kept.
		TreeMap<Date, PurchaseRequestHistory> statusHistory = new TreeMap<Date, PurchaseRequestHistory>();
		Iterator<PurchaseRequestHistory> it = history.iterator();
		PurchaseRequestHistory firstHistory = it.hasNext() ? it.next() : null;
		if(firstHistory != null) {
			statusHistory.put(firstHistory.getDate(), firstHistory);
		}
		// An entry is kept only if its status differs from the kept entry with the latest date,
		// collapsing runs of one status; for statuses A, A, B, B, A in date order the result is
		// the first A, the first B and the last A. An empty history gives an empty list.
		for (;it.hasNext();) {
			PurchaseRequestHistory purchaseRequestHistory = it.next();
			PurchaseRequestHistory lastHistory = statusHistory.get(statusHistory.lastKey());
			if(!purchaseRequestHistory.getStatus().equals(lastHistory.getStatus())) {
				statusHistory.put(purchaseRequestHistory.getDate(), purchaseRequestHistory);
			}
		}
		return new ArrayList<PurchaseRequestHistory>(statusHistory.values());
	}

	@Override
	public String findTenderByPurchaseRequest(PurchaseRequest purchaseRequest) {
		return dao.findTenderByPurchaseRequest(purchaseRequest);
	}

	@Override
	public CreditContainer getCreditContainerWithNotes(PurchaseRequest purchaseRequest) {
		CreditContainer creditContainer = purchaseRequest.getRelatedCreditContainer();
		// The container is passed through updateCreditContainer and the returned instance is used
		// from then on; size() loads its notes before it is returned.
		creditContainer = accountDao.updateCreditContainer(creditContainer);
		creditContainer.getNotes().size();
		return creditContainer;
	}

	/**
	 * Lógica que diz se, dado um estado da PAM, o popup de seleecao de anexos deve ficar disponível para o usuário.
	 * 
	 * Disponível quando está REQUESTED, CONFERED, VALID e APPROVED.
	 */	
	@Override
	public boolean isEstadoPamVisualizarAnexos(PurchaseRequest purchaseRequest) {
		return purchaseRequest.getStatus().equals(PurchaseRequestStatus.REQUESTED)
			|| purchaseRequest.getStatus().equals(PurchaseRequestStatus.CONFERED)
			|| purchaseRequest.getStatus().equals(PurchaseRequestStatus.VALID)
			|| purchaseRequest.getStatus().equals(PurchaseRequestStatus.APPROVED);	
	}

	/**
	 * Esse método visa fazer a ponte entre a PAM e a interface de ObjetoLicitacao.
	 */
	@Override
	public PurchaseRequestItem instanciarItemPAM(ObjetoLicitacao objetoLicitacao) {
		PurchaseRequestItem item = new PurchaseRequestItemBean();
		item.setObjetoLicitacao(objetoLicitacao);
		// Description and expenditure nature item are copied from the object so the item starts
		// with its values; the item is not stored here.
		item.setDescription(objetoLicitacao.getDescricaoDetalhada());
		item.setExpenditureNatureItem(objetoLicitacao.getItemNaturezaDeDespesa());
		
		return item;
	}
	
	@Override
	public Map<Tarefa, List<PurchaseRequest>> findPurchaseRequestsByTarefas(List<Tarefa> tarefasParam) {

		// Faz um reload para evitar LazyException
		List<Tarefa> tarefas = tarefaManager.reload(tarefasParam);
		
		// Keys are the reloaded Tarefa instances, not those passed in, and the map is sized to
		// their count.
		Map<Tarefa, List<PurchaseRequest>> ret = new HashMap<Tarefa, List<PurchaseRequest>>(tarefas.size());
		for (Tarefa tarefa : tarefas) {
			// Each reloaded Tarefa must be a TarefaBean, or this throws ClassCastException.
			List<PurchaseRequest> pamsAssociados = ((TarefaBean) tarefa).getPamsAssociados();
			// size() loads each lazy list of associated requests before the map leaves the bean.
			pamsAssociados.size();
			ret.put(tarefa, pamsAssociados);
		}
		return ret;
	}
}
