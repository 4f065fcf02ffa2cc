/*
 * Stateless bean that runs the approve step of a purchase request's task flow. Pending checks and
 * task start are passed straight to the injected general TaskDefSpec. When the task ends, the bean
 * loads the purchase request whose id is the task parameter. If that request is notifiable and no
 * longer CREATED, the bean emails the user who finished the request task, choosing the message by
 * status. The mail is built from the "statuschangepam" template and queued for offline sending.
 */
package br.mil.aer.sdab.sia.purchaserequisition.tasks.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.tasks.ApproveTaskDefSpec;
import br.mil.aer.sdab.sia.purchaserequisition.tasks.TaskMessages;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskDefSpec;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding= "ApproveTaskDefSpecBean/local")
public class ApproveTaskDefSpecBean implements ApproveTaskDefSpec{

	@EJB(mappedName= "siauser/UserServiceBean/remote")
	protected UserService userService;
	
	@EJB
	private TaskDefSpec taskDefSpec;
	
	@EJB
	protected MailManager mailManager;
	
	@EJB
	private PurchaseRequisitionDao requisitionDaoBean;
	
	@EJB
	private TaskManager taskManager;

	public boolean isPending(Task task) {
		return taskDefSpec.isPending(task);
	}

	public void onStartTask(Task task) {
		taskDefSpec.onStartTask(task);
	}

	public void onEndTask(Task task) {
		String purchaseRequestId = task.getParam();
		// The task parameter must hold a numeric request id; otherwise Long.parseLong throws
		// NumberFormatException before any lookup.
		PurchaseRequest request = requisitionDaoBean.findPurchaseRequest(Long.parseLong(purchaseRequestId));
		if (request.isNotifiable() && !(request.getStatus().equals(PurchaseRequestStatus.CREATED))){
			sendMail(request);
		}	
		
	}

	private void sendMail(PurchaseRequest request) {
		
		String message = null;
		// Only three statuses map to a message: APPROVED, REJECTED, and CONFERED, which sends the
		// back-to-validate text. Any other non-CREATED status, such as VALID, throws
		// IllegalStateException before any task, user or mail call.
		switch(request.getStatus()){
		case APPROVED:
			message = ConfigUtil.getMessage(TaskMessages.WAS_APPROVED);
			break;
		case REJECTED:
			message = ConfigUtil.getMessage(TaskMessages.WAS_REJECTED);
			break;
		case CONFERED:
			message = ConfigUtil.getMessage(TaskMessages.BACK_TO_VALIDATE);
			break;
		default:
			throw new IllegalStateException();
		}
		
		//Obtem a tarefa de requisicao para poder pegar o requisitante
		Task requestTask = taskManager.findFinishedTask(request.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST);
		String requesterSaram = requestTask.getUserSaram();
		User requester = userService.findUserBySaram(requesterSaram);
		// The template reads the keys "message" and "purchaseRequest", so the names must stay in
		// step with "statuschangepam".
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("message", message);
		params.put("purchaseRequest", request);
		
		Mail mail = mailManager.createMail("statuschangepam", params);
		// The mail has one recipient, the requester's email.
		mail.addDestination(requester.getEmail());
		mailManager.sendOfflineMail(mail);
	}
	
}
