/*
 * Declares the stateless local session bean for the NotApplyable tender process, published under
 * NotApplyableTenderProcessManager as NotApplyableTenderProcessManagerBean/local. The bean adds
 * nothing to the generic TenderProcessManagerBean typed to NotApplyableTenderProcess except
 * getConfiguration. That method returns a stateless configuration naming the NOTAPPLYABLE_ task
 * definitions, NotApplyableTenderProcessBean and three template keys.
 */
package br.mil.aer.sdab.sia.notapplyable.ejb;

import br.mil.aer.sdab.sia.notapplyable.NotApplyableTenderProcess;
import br.mil.aer.sdab.sia.notapplyable.NotApplyableTenderProcessManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.ejb.ProcessConfiguration;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessManagerBean;

import java.io.Serializable;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Tender process services implementation for NotApplyable Tender Process
 */
@Stateless
@LocalBinding(jndiBinding = "NotApplyableTenderProcessManagerBean/local")
@Local(NotApplyableTenderProcessManager.class)
public class NotApplyableTenderProcessManagerBean extends TenderProcessManagerBean<NotApplyableTenderProcess> implements NotApplyableTenderProcessManager, Serializable {

	/**
	 * Fixed serialization identifier; altering it makes earlier serialized forms of this bean
	 * unreadable.
	 */
	private static final long serialVersionUID = 3418372698688811218L;

	/**
	 * Task definitions, process class and templates of the NotApplyable process
	 */
	private static class MyProcessConfiguration implements ProcessConfiguration<NotApplyableTenderProcess> {

		public TaskDef getApproveTaskDef() {
			return TaskDef.NOTAPPLYABLE_APPROVE;
		}

		public TaskDef getCheckTaskDef() {
			return TaskDef.NOTAPPLYABLE_CHECK;
		}

		public TaskDef getSpecifyTaskDef() {
			return TaskDef.NOTAPPLYABLE_SPECIFY;
		}

		public TaskDef getSupplierNotifyTaskDef() {
			return TaskDef.NOTAPPLYABLE_SUPPLIER_NOTIFY;
		}

		public TaskDef getValidateTaskDef() {
			return TaskDef.NOTAPPLYABLE_VALIDATE;
		}

		public TaskDef[] getAllTaskDefs() {
			// Order here is approve, check, specify, supplier notify, validate, and each call
			// allocates a fresh array, so callers cannot corrupt a shared copy.
			return new TaskDef[]{TaskDef.NOTAPPLYABLE_APPROVE, TaskDef.NOTAPPLYABLE_CHECK, TaskDef.NOTAPPLYABLE_SPECIFY, TaskDef.NOTAPPLYABLE_SUPPLIER_NOTIFY, TaskDef.NOTAPPLYABLE_VALIDATE};
		}

		public Class<? extends NotApplyableTenderProcess> getTenderProcessClass() {
			return NotApplyableTenderProcessBean.class;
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
	protected ProcessConfiguration<NotApplyableTenderProcess> getConfiguration() {
		// No caching is needed: the configuration object holds no state, so a new one per call
		// behaves the same.
		return new MyProcessConfiguration();
	}

}
