/*
 * Stateless bean for the request step of a purchase request's task flow. A task counts as pending
 * only for users in the same division as the user who generated it. On start, it finds the creator
 * from the finished create task and collects users who hold the task definition's roles in that
 * creator's division. It then mails them the "taskstart" template with the task's due date. Ending
 * a task is passed to the general TaskDefSpec.
 */
package br.mil.aer.sdab.sia.purchaserequisition.tasks.ejb;

import br.mil.aer.sdab.sia.purchaserequisition.tasks.RequestTaskDefSpec;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskDefSpec;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.ejb.TaskNofifyHelper;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding= "RequestTaskDefSpecBean/local")
public class RequestTaskDefSpecBean implements RequestTaskDefSpec {

	@EJB
	private TaskManager taskManager;
	
	@EJB(mappedName= "siauser/UserServiceBean/remote")
	protected UserService userService;
	
	@EJB
	private TaskDefSpec taskDefSpec;
	
	@EJB
	protected MailManager mailManager;

	public boolean isPending(Task task) {
		
		User me = userService.findAuthUser();
		User taskGeneratorUser = userService.findUserBySaram(task.getUserSaram());
		
		// Compares the task user's division with the logged-in user's division, so any user in
		// that division sees the task as pending.
		return taskGeneratorUser.getDivisao().equals(me.getDivisao());
	}
	
	public void onStartTask(Task task) {
		
		// The roles come from the task's definition, so who is notified is set where the
		// definition is configured.
		Set<Role>	roles = task.getTaskDef().getRoles();
		
		//find user that begin process
		Task createTask = taskManager.findFinishedTask(task.getParam(), TaskDef.PURCHASEREQUEST_CREATE);
		// The division comes from the create task's user, which may differ from the task's own
		// user that isPending uses.
		User purchaseRequestCreator = userService.findUserBySaram(createTask.getUserSaram());
		Divisao creatorSection = purchaseRequestCreator.getDivisao();
		
		// Recipients must match both a role and the creator's division.
		List<User> users = userService.findUsers(roles, creatorSection);
		
		TaskNofifyHelper notify = new TaskNofifyHelper(task);
		
		notify.addUsers(users);
	
		Map<String, Object> params = notify.createParams();
		
		// The due date is formatted as day/month/four-digit year, for example 05/03/2024.
		SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
		params.put("term", formater.format(taskManager.getTaskTerm(task)));
		
		Mail mail = mailManager.createMail("taskstart", params);
		
		// Recipients are added through the helper that holds the user list, after the mail exists.
		notify.addDestination(mail);
		
		mailManager.sendOfflineMail(mail);
		
	}

	public void onEndTask(Task task) {	
		taskDefSpec.onEndTask(task);
	}
	
}
