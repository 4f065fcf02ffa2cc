/*
 * Declares the stateless local session bean for the NonExigibility tender process, reachable
 * through NonExigibilityTenderProcessManager at NonExigibilityTenderProcessManagerBean/local. It
 * extends the generic TenderProcessManagerBean typed to NonExigibilityTenderProcess. Its one
 * override hands back a stateless configuration that lists the NONEXIGIBILITY_ task definitions,
 * names NonExigibilityTenderProcessBean as the process class and gives three template keys.
 */
package br.mil.aer.sdab.sia.nonexigibility.ejb;

import br.mil.aer.sdab.sia.nonexigibility.NonExigibilityTenderProcess;
import br.mil.aer.sdab.sia.nonexigibility.NonExigibilityTenderProcessManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.ejb.ProcessConfiguration;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessManagerBean;

import java.io.Serializable;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Tender process services implementation for NonExigibility Tender Process
 */
@Stateless
@LocalBinding(jndiBinding = "NonExigibilityTenderProcessManagerBean/local")
@Local(NonExigibilityTenderProcessManager.class)
public class NonExigibilityTenderProcessManagerBean extends TenderProcessManagerBean<NonExigibilityTenderProcess> implements NonExigibilityTenderProcessManager,
		Serializable {

	private static final long serialVersionUID = 3418372698688811218L;

	/**
	 * Task definitions, process class and templates of the NonExigibility process
	 */
	private static class MyProcessConfiguration implements ProcessConfiguration<NonExigibilityTenderProcess> {

		public TaskDef getApproveTaskDef() {
			return TaskDef.NONEXIGIBILITY_APPROVE;
		}

		public TaskDef getCheckTaskDef() {
			return TaskDef.NONEXIGIBILITY_CHECK;
		}

		public TaskDef getSpecifyTaskDef() {
			return TaskDef.NONEXIGIBILITY_SPECIFY;
		}

		public TaskDef getSupplierNotifyTaskDef() {
			return TaskDef.NONEXIGIBILITY_SUPPLIER_NOTIFY;
		}

		public TaskDef getValidateTaskDef() {
			return TaskDef.NONEXIGIBILITY_VALIDATE;
		}

		public TaskDef[] getAllTaskDefs() {
			// Repeats, in a newly allocated array, the five definitions returned by the single
			// getters above, so this list and those getters must be kept in step when a definition
			// is added or renamed.
			return new TaskDef[]{TaskDef.NONEXIGIBILITY_APPROVE, TaskDef.NONEXIGIBILITY_CHECK, TaskDef.NONEXIGIBILITY_SPECIFY, TaskDef.NONEXIGIBILITY_SUPPLIER_NOTIFY, TaskDef.NONEXIGIBILITY_VALIDATE};
		}

		public Class<? extends NonExigibilityTenderProcess> getTenderProcessClass() {
			return NonExigibilityTenderProcessBean.class;
		}

		public String getCancelOrRestartTenderTemplate() {
			// The three template getters return fixed keys with no lookup, so renaming a template
			// means changing the literal here by hand.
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
	protected ProcessConfiguration<NonExigibilityTenderProcess> getConfiguration() {
		return new MyProcessConfiguration();
	}

}
