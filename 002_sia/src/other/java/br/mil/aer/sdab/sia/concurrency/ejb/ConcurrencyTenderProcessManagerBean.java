/*
 * Declares the stateless local session bean for the concurrency tender process, bound in JNDI as
 * ConcurrencyTenderProcessManagerBean/local and built on the generic TenderProcessManagerBean
 * typed to ConcurrencyTenderProcess. Its only override, getConfiguration, returns a field-less
 * configuration object. That object names the five CONCURRENCY_ task definitions,
 * ConcurrencyTenderProcessBean as the process class and three template names.
 */
package br.mil.aer.sdab.sia.concurrency.ejb;

import br.mil.aer.sdab.sia.concurrency.ConcurrencyTenderProcess;
import br.mil.aer.sdab.sia.concurrency.ConcurrencyTenderProcessManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.ejb.ProcessConfiguration;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessManagerBean;

import java.io.Serializable;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Tender process services implementation for Concurrency Tender Process
 */
@Stateless
@LocalBinding(jndiBinding = "ConcurrencyTenderProcessManagerBean/local")
@Local(ConcurrencyTenderProcessManager.class)
public class ConcurrencyTenderProcessManagerBean extends TenderProcessManagerBean<ConcurrencyTenderProcess> implements ConcurrencyTenderProcessManager,
		Serializable {

	private static final long serialVersionUID = 3418372698688811218L;

	/**
	 * Task definitions, process class and templates of the concurrency process
	 */
	private static class MyProcessConfiguration implements ProcessConfiguration<ConcurrencyTenderProcess> {

		public TaskDef getApproveTaskDef() {
			return TaskDef.CONCURRENCY_APPROVE;
		}

		public TaskDef getCheckTaskDef() {
			return TaskDef.CONCURRENCY_CHECK;
		}

		public TaskDef getSpecifyTaskDef() {
			return TaskDef.CONCURRENCY_SPECIFY;
		}

		public TaskDef getSupplierNotifyTaskDef() {
			return TaskDef.CONCURRENCY_SUPPLIER_NOTIFY;
		}

		public TaskDef getValidateTaskDef() {
			return TaskDef.CONCURRENCY_VALIDATE;
		}

		public TaskDef[] getAllTaskDefs() {
			// Returns a new array on every call, holding the same five definitions the single
			// getters give, in approve, check, specify, supplier-notify, validate order, so a
			// caller that alters it cannot change later results.
			return new TaskDef[]{TaskDef.CONCURRENCY_APPROVE, TaskDef.CONCURRENCY_CHECK, TaskDef.CONCURRENCY_SPECIFY, TaskDef.CONCURRENCY_SUPPLIER_NOTIFY, TaskDef.CONCURRENCY_VALIDATE};
		}

		public Class<? extends ConcurrencyTenderProcess> getTenderProcessClass() {
			return ConcurrencyTenderProcessBean.class;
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
	protected ProcessConfiguration<ConcurrencyTenderProcess> getConfiguration() {
		// A new instance per call is harmless because MyProcessConfiguration has no fields, so
		// every instance answers identically.
		return new MyProcessConfiguration();
	}

}
