/*
 * EJB that a task definition names as its spec. It reports every task as pending, does nothing
 * when a task ends, and on start mails everyone who may act on the task. onStartTask narrows the
 * roles to the task's single permitted role when one is set, then loads the users holding those
 * roles and groups them with TaskNofifyHelper. It adds the deadline from TaskManager as a
 * dd/MM/yyyy "term" parameter and queues a "taskstart" mail to all collected users.
 */
package br.mil.aer.sdab.sia.task.ejb;

import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDefSpec;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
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
@LocalBinding(jndiBinding = "TaskDefSpecBean/local")
public class TaskDefSpecBean implements TaskDefSpec {
	@EJB(mappedName = "siauser/UserServiceBean/remote")
	protected UserService userService;
	
	@EJB
    private TaskManager taskManager;

	
	@EJB
	protected MailManager mailManager;

	
	public boolean isPending(Task task) {
		return true;
	}
	
	public void onEndTask(Task task) {
	}
	
	public void onStartTask(Task task) {
		Set<Role> roles = task.getTaskDef().getRoles();
		if (task.getUnicaRolePermitida() != null) {
			roles = java.util.Collections.singleton(task.getUnicaRolePermitida());
		}
		
		// TaskNofifyHelper.addUsers throws if any returned user has no active role among the task
		// definition's roles.
		List<User> users = userService.findUserByRoles(roles);
		
		TaskNofifyHelper notify = new TaskNofifyHelper(task);
		notify.addUsers(users);
		
		Map<String,Object> params = notify.createParams();
        
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
        params.put("term",formater.format(taskManager.getTaskTerm(task)));
		
		Mail mail = mailManager.createMail("taskstart",params);
		notify.addDestination(mail);
		
		mailManager.sendOfflineMail(mail);
	}
}
