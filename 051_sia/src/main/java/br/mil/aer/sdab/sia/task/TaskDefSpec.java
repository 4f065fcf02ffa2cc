/*
 * Callbacks that decide whether a task is pending and react to its start and end.
 */
package br.mil.aer.sdab.sia.task;

public interface TaskDefSpec {
	boolean isPending(Task task);

	void onStartTask(Task task);

	void onEndTask(Task task);
}
