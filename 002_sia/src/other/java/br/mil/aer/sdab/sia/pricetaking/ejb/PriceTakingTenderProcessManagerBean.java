/*
 * Declares the stateless local session bean for the PriceTaking tender process, offered through
 * PriceTakingTenderProcessManager at PriceTakingTenderProcessManagerBean/local. It inherits its
 * services from the generic TenderProcessManagerBean typed to PriceTakingTenderProcess. Its single
 * override returns a field-less configuration giving the PRICETAKING_ task definitions,
 * PriceTakingTenderProcessBean as the process class and three template keys.
 */
package br.mil.aer.sdab.sia.pricetaking.ejb;

import br.mil.aer.sdab.sia.pricetaking.PriceTakingTenderProcess;
import br.mil.aer.sdab.sia.pricetaking.PriceTakingTenderProcessManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.ejb.ProcessConfiguration;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessManagerBean;

import java.io.Serializable;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Tender process services implementation for PriceTaking Tender Process
 */
@Stateless
@LocalBinding(jndiBinding = "PriceTakingTenderProcessManagerBean/local")
@Local(PriceTakingTenderProcessManager.class)
public class PriceTakingTenderProcessManagerBean extends TenderProcessManagerBean<PriceTakingTenderProcess> implements PriceTakingTenderProcessManager, Serializable {

	/**
	 * Fixed serialization identifier; changing it breaks reading of previously serialized
	 * instances.
	 */
	private static final long serialVersionUID = 3418372698688811218L;

	/**
	 * Task definitions, process class and templates of the PriceTaking process
	 */
	private static class MyProcessConfiguration implements ProcessConfiguration<PriceTakingTenderProcess> {

		public TaskDef getApproveTaskDef() {
			return TaskDef.PRICETAKING_APPROVE;
		}

		public TaskDef getCheckTaskDef() {
			return TaskDef.PRICETAKING_CHECK;
		}

		public TaskDef getSpecifyTaskDef() {
			return TaskDef.PRICETAKING_SPECIFY;
		}

		public TaskDef getSupplierNotifyTaskDef() {
			return TaskDef.PRICETAKING_SUPPLIER_NOTIFY;
		}

		public TaskDef getValidateTaskDef() {
			return TaskDef.PRICETAKING_VALIDATE;
		}

		public TaskDef[] getAllTaskDefs() {
			// Returns a new array each time, with the same five definitions as the single getters
			// in approve, check, specify, supplier-notify, validate order.
			return new TaskDef[]{TaskDef.PRICETAKING_APPROVE, TaskDef.PRICETAKING_CHECK, TaskDef.PRICETAKING_SPECIFY, TaskDef.PRICETAKING_SUPPLIER_NOTIFY, TaskDef.PRICETAKING_VALIDATE};
		}

		public Class<? extends PriceTakingTenderProcess> getTenderProcessClass() {
			// The wildcard return type lets this method name any class that implements
			// PriceTakingTenderProcess.
			return PriceTakingTenderProcessBean.class;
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
	protected ProcessConfiguration<PriceTakingTenderProcess> getConfiguration() {
		return new MyProcessConfiguration();
	}

}
