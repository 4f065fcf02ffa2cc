/*
 * A job that looks up the task manager by JNDI name when it runs, then updates one task with the
 * stored parameter, task definition and priority. Its ident is its toString text, which the
 * schedulers use in log lines and thread names.
 */
package br.mil.aer.sdab.sia.task.schedule.ejb;

import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.TaskPriority;
import br.mil.aer.sdab.sia.task.schedule.Job;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class RisePriorityJob implements Job {

    private static final long serialVersionUID = 1534653365L;

    private final String param;

    private final TaskPriority priority;

    private final TaskDef taskDef;

    public RisePriorityJob(final String param, final TaskPriority priority, final TaskDef taskDef) {
        this.param = param;
        this.priority = priority;
        this.taskDef = taskDef;
    }

    @Override
    public void execute() {
        try {
            // The lookup is done on every run, so the job holds only its three values. A
            // NamingException leaves as an unchecked RuntimeException, which both schedulers catch
            // and log.
            InitialContext ctx = new InitialContext();
            TaskManager taskManager = (TaskManager) ctx.lookup("TaskManagerBean/local");
            taskManager.updateTask(this.param, this.taskDef, this.priority);
        } catch (NamingException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public String getIdent() {
        return this.toString();
    }

    @Override
    public String toString() {
        return "[RisePrioritySpecifyJob " + this.param + " " + this.taskDef + " " + this.priority + "]";
    }
}
