/*
 * Declares the stateless local session bean for the invite tender process, exposed through
 * InviteTenderProcessManager and bound as InviteTenderProcessManagerBean/local. It takes its
 * behaviour from the generic TenderProcessManagerBean typed to InviteTenderProcess. The class
 * itself only overrides getConfiguration, supplying a field-less configuration that names the
 * INVITE_ task definitions, InviteTenderProcessBean and three template names.
 */
package br.mil.aer.sdab.sia.invite.ejb;

import br.mil.aer.sdab.sia.invite.InviteTenderProcess;
import br.mil.aer.sdab.sia.invite.InviteTenderProcessManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.ejb.ProcessConfiguration;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessManagerBean;

import java.io.Serializable;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Tender process services implementation for Invite Tender Process
 */
@Stateless
@LocalBinding(jndiBinding = "InviteTenderProcessManagerBean/local")
@Local(InviteTenderProcessManager.class)
public class InviteTenderProcessManagerBean extends TenderProcessManagerBean<InviteTenderProcess> implements InviteTenderProcessManager, Serializable {

	/**
	 * Fixed stream identifier for serializing this bean; changing it stops previously serialized
	 * instances from being read back.
	 */
	private static final long serialVersionUID = 3418372698688811218L;

	/**
	 * Task definitions, process class and templates of the invite process
	 */
	private static class MyProcessConfiguration implements ProcessConfiguration<InviteTenderProcess> {

		public TaskDef getApproveTaskDef() {
			return TaskDef.INVITE_APPROVE;
		}

		public TaskDef getCheckTaskDef() {
			return TaskDef.INVITE_CHECK;
		}

		public TaskDef getSpecifyTaskDef() {
			return TaskDef.INVITE_SPECIFY;
		}

		public TaskDef getSupplierNotifyTaskDef() {
			return TaskDef.INVITE_SUPPLIER_NOTIFY;
		}

		public TaskDef getValidateTaskDef() {
			return TaskDef.INVITE_VALIDATE;
		}

		public TaskDef[] getAllTaskDefs() {
			return new TaskDef[]{TaskDef.INVITE_APPROVE, TaskDef.INVITE_CHECK, TaskDef.INVITE_SPECIFY, TaskDef.INVITE_SUPPLIER_NOTIFY, TaskDef.INVITE_VALIDATE};
		}

		public Class<? extends InviteTenderProcess> getTenderProcessClass() {
			// Concrete class for the process type; the bounded wildcard only accepts subtypes of
			// InviteTenderProcess.
			return InviteTenderProcessBean.class;
		}

		public String getCancelOrRestartTenderTemplate() {
			return "cancelorrestartnup";
		}

		public String getSupplierNotifyRestartTemplate() {
			return "suppliernotifyrestart";
		}

		public String getSupplierNotifyTemplate() {
			return "suppliernotify";
		}

	}

	@Override
	protected ProcessConfiguration<InviteTenderProcess> getConfiguration() {
		// Builds a fresh configuration on each call; since it carries no state, there is no
		// instance to cache.
		return new MyProcessConfiguration();
	}

}
