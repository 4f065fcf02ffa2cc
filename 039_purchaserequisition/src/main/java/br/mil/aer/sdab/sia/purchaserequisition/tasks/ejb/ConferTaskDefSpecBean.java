/*
 * Stateless bean for the confer step of a purchase request's task flow. It passes pending checks
 * and task start to the general TaskDefSpec. When a task ends, the bean loads the request named by
 * the task's numeric parameter. It mails the requester only if the request is notifiable and its
 * status is exactly CONFERED. The recipient is the user of the finished request task, and the
 * message is a fixed "was confered" text in the "statuschangepam" template.
 */
package br.mil.aer.sdab.sia.purchaserequisition.tasks.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.purchaserequisition.tasks.ConferTaskDefSpec;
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
@LocalBinding(jndiBinding= "ConferTaskDefSpecBean/local")
public class ConferTaskDefSpecBean implements ConferTaskDefSpec {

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
		// Unlike the approve step, no other status sends mail here, so sendMail needs no status
		// switch.
		if (request.isNotifiable() && request.getStatus().equals(PurchaseRequestStatus.CONFERED)){
			sendMail(request);
		}		
	}
	
	private void sendMail(PurchaseRequest request) {
		//Obtem a tarefa de requisicao para poder pegar o requisitante
		Task requestTask = taskManager.findFinishedTask(request.getId().toString(), TaskDef.PURCHASEREQUEST_REQUEST);
		// The requester is found through the identifier stored on the finished request task, not
		// through the purchase request itself.
		String requesterSaram = requestTask.getUserSaram();
		User requester = userService.findUserBySaram(requesterSaram);
		Map<String,Object> params = new HashMap<String,Object>();
		// The message text comes from ConfigUtil under the WAS_CONFERED key, so wording changes
		// belong in configuration.
		params.put("message", ConfigUtil.getMessage(TaskMessages.WAS_CONFERED));
		params.put("purchaseRequest", request);
		
		Mail mail = mailManager.createMail("statuschangepam", params);
		mail.addDestination(requester.getEmail());
		// The mail is queued for offline delivery rather than sent inside this call.
		mailManager.sendOfflineMail(mail);
	}
}
