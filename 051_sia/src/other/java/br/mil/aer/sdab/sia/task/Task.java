/*
 * Read access to one task: its definition, user, dates, status, parameter and priority. Only start
 * reason, description and priority can be set.
 */
package br.mil.aer.sdab.sia.task;

import java.util.Date;

public interface Task
{
	Long getId();

	TaskDef getTaskDef();

	Date getEndDate();

	Date getStartDate();

	TaskStatus getStatus();

	String getParam();

	String getDescription();

	TaskPriority getPriority();

	String getStartReason();

	void setStartReason(String startReason);

	void setDescription(String description);

	void setPriority(TaskPriority priority);

	String getUserSaram();
}
