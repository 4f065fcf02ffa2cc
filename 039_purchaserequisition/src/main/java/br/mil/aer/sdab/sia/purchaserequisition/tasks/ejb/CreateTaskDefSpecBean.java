/*
 * No-op task spec for the creation step: tasks are never pending, and starting or ending one does
 * nothing.
 */
package br.mil.aer.sdab.sia.purchaserequisition.tasks.ejb;

import br.mil.aer.sdab.sia.purchaserequisition.tasks.CreateTaskDefSpec;
import br.mil.aer.sdab.sia.task.Task;

import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding= "CreateTaskDefSpecBean/local")
public class CreateTaskDefSpecBean implements CreateTaskDefSpec{

	/**
	 * Does NOT apply to this activity.
	 * @return false
	 */
	public boolean isPending(Task task) {
		return false;
	}

	/**
	 * Empty, so starting a create task sends no notice.
	 */
	public void onStartTask(Task task) {		
	}

	public void onEndTask(Task task) {
	}
	
}
