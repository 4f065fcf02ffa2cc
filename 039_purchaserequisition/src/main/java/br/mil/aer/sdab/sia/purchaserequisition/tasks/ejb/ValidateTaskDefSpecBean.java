/*
 * Stateless bean for the validate step of a purchase request's task flow. It passes pending checks
 * and task start to the general TaskDefSpec. When a task ends, the bean loads the request named by
 * the task's numeric parameter. If the request is notifiable, it emails the requester, meaning the
 * user of the finished request task, through the "statuschangepam" template queued for offline
 * sending. The message depends on whether the request ended VALID or was sent back to REQUESTED.
 */
package br.mil.aer.sdab.sia.purchaserequisition.tasks.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.tasks.TaskMessages;
import br.mil.aer.sdab.sia.purchaserequisition.tasks.ValidateTaskDefSpec;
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
@LocalBinding(jndiBinding= "ValidateTaskDefSpecBean/local")
public class ValidateTaskDefSpecBean implements ValidateTaskDefSpec{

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
		PurchaseRequest request = requisitionDaoBean.findPurchaseRequest(Long.parseLong(purchaseRequestId));
		// No status filter is applied here, so every notifiable request reaches sendMail, and its
		// status must be VALID or REQUESTED.
		if (request.isNotifiable()){
			sendMail(request);
		}		
	}
	
	private void sendMail(PurchaseRequest request) {
		
		String message = null; 
		// For example, VALID gives the validated text and REQUESTED gives the invalidated text.
		// Any other status, such as APPROVED, throws IllegalStateException before any lookup or
		// mail is made.
		switch(request.getStatus()){
		case VALID:
			message = ConfigUtil.getMessage(TaskMessages.WAS_VALIDATED);
			break;
		case REQUESTED:
			message = ConfigUtil.getMessage(TaskMessages.WAS_INVALIDATED);
			break;
		default:
			throw new IllegalStateException();
		}
		//Obtem a tarefa de requisicao para poder pegar o requisitante
		Task requestTask = taskManager.findFinishedTask(request.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST);
		String requesterSaram = requestTask.getUserSaram();
		// The recipient is resolved from the identifier saved on the finished request task.
		User requester = userService.findUserBySaram(requesterSaram);
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("message", message);
		params.put("purchaseRequest", request);
		
		// The template reads the keys "message" and "purchaseRequest" placed just above.
		Mail mail = mailManager.createMail("statuschangepam", params);
		mail.addDestination(requester.getEmail());
		mailManager.sendOfflineMail(mail);
		
	}
	
}
