/*
 * Adapts the generic tender process manager to the no-concurrency tender process by giving it a
 * fixed configuration. The configuration maps each workflow role (approve, check, specify,
 * supplier notify, validate) to a NOCONCURRENCY task definition, names the concrete process bean
 * class and gives three template names. The bean is a stateless local EJB bound under its own JNDI
 * name, and keeps no state of its own.
 */
package br.mil.aer.sdab.sia.noconcurrency.ejb;

import br.mil.aer.sdab.sia.noconcurrency.NoConcurrencyTenderProcess;
import br.mil.aer.sdab.sia.noconcurrency.NoConcurrencyTenderProcessManager;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.ejb.ProcessConfiguration;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessManagerBean;

import java.io.Serializable;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "NoConcurrencyTenderProcessManagerBean/local")
@Local(NoConcurrencyTenderProcessManager.class)
public class NoConcurrencyTenderProcessManagerBean extends
        TenderProcessManagerBean<NoConcurrencyTenderProcess> implements
        NoConcurrencyTenderProcessManager, Serializable {

    private static final long serialVersionUID = 3418372698688811218L;

    /**
     * Holds no fields, so every instance answers identically and creating one per call costs
     * nothing but an allocation.
     */
    private static class MyProcessConfiguration
            implements
            ProcessConfiguration<NoConcurrencyTenderProcess> {

        public TaskDef getApproveTaskDef() {
            return TaskDef.NOCONCURRENCY_APPROVE;
        }

        public TaskDef getCheckTaskDef() {
            return TaskDef.NOCONCURRENCY_CHECK;
        }

        public TaskDef getSpecifyTaskDef() {
            return TaskDef.NOCONCURRENCY_SPECIFY;
        }

        public TaskDef getSupplierNotifyTaskDef() {
            return TaskDef.NOCONCURRENCY_SUPPLIER_NOTIFY;
        }

        public TaskDef getValidateTaskDef() {
            return TaskDef.NOCONCURRENCY_VALIDATE;
        }

        /**
         * Must list exactly the five definitions returned by the single getters above; adding a
         * role means updating both places.
         */
        public TaskDef[] getAllTaskDefs() {
            return new TaskDef[] { TaskDef.NOCONCURRENCY_APPROVE,
                    TaskDef.NOCONCURRENCY_CHECK,
                    TaskDef.NOCONCURRENCY_SPECIFY,
                    TaskDef.NOCONCURRENCY_SUPPLIER_NOTIFY,
                    TaskDef.NOCONCURRENCY_VALIDATE };
        }

        /**
         * Gives the entity bean class in this package as the concrete process type.
         */
        public Class<? extends NoConcurrencyTenderProcess> getTenderProcessClass() {
            return NoConcurrencyTenderProcessBean.class;
        }

        /**
         * Template names are fixed strings, so renaming a template resource requires changing the
         * matching literal here.
         */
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

    /**
     * Returns a fresh configuration on each call rather than a cached one; this is harmless
     * because the configuration is stateless.
     */
    @Override
    protected ProcessConfiguration<NoConcurrencyTenderProcess> getConfiguration() {
        return new MyProcessConfiguration();
    }
}
