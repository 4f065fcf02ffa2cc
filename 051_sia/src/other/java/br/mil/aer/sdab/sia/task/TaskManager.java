/*
 * Contract for creating, finding, starting, ending and discarding tasks. Most lookups are keyed by
 * a user SARAM string and a TaskDef. It also answers queries on pending tasks and on task
 * deadlines and lateness.
 */
package br.mil.aer.sdab.sia.task;

import java.util.Date;
import java.util.List;

public interface TaskManager {

    public abstract Task createTask(String userSaram, TaskDef taskDef);

    public abstract Task findTask(String userSaram, TaskDef taskDef);

    public abstract Task updateTask(String userSaram, TaskDef taskDef,
	    TaskPriority priority);

    public abstract Task endTask(Task task);

    /**
     * Ends a task found by its material string and definition rather than by a Task instance.
     */
    public abstract Task endTask(String material, TaskDef taskDef);

    public abstract List<Task> findPendingTask(TaskPriority priority);

    public abstract List<Task> findPendingTask(String userSaram,
	    TaskDef... taskDefs);

    public abstract Task startTask(Task task);

    public abstract Task findTaskById(Long id);

    public abstract Task findFinishedTask(String materialSaram, TaskDef taskDef);

    /**
     * Takes the criteria held in TaskSearchOptions, including its PENDDING status default.
     */
    public abstract List<Task> findFindPendingTasks(TaskSearchOptions options);

    public abstract boolean isTaskLate(Task task);

    public abstract Date getTaskTerm(Task task);

    public abstract void discartaTask(Task task);

    public abstract List<Task> findPendingTaskByParam(String param);
}
