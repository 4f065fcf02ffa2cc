/*
 * Contract for the task lifecycle: tasks are created, found, started, ended or discarded, mostly
 * keyed by a param string plus a TaskDef, and can be looked up by id. Pending tasks can be listed
 * by priority, by param, or by search options. Callers can also get a task's term date and ask
 * whether it is late.
 */
package br.mil.aer.sdab.sia.task;

import java.util.Date;
import java.util.List;

public interface TaskManager {

	public Task createTask(String param, TaskDef def);

	public Task findTask(String param, TaskDef def);

	public Task updateTask(String param, TaskDef def, TaskPriority priority);

	public Task endTask(Task t);

	public Task endTask(String param, TaskDef def);

	public List<Task> findPendingTask(TaskPriority p);

	/**
	 * With no defs given, the varargs array is empty rather than null.
	 */
	public List<Task> findPendingTask(String param, TaskDef... defs);

	public Task startTask(Task t);

	public Task findTaskById(Long id);

	public Task findFinishedTask(String param, TaskDef taskDef);

	public List<Task> findFindPendingTasks(TaskSearchOptions options);

	public boolean isTaskLate(Task task);

	public Date getTaskTerm(Task task);

	public void descartarTask(Task task);

	public List<Task> findPendingTaskByParam(String param);

}
