/*
 * Holds the criteria for a task search. The getters carry a SearchFilter annotation that pairs the
 * value with a query fragment written against :parameter. Role and taskDefs have no such
 * annotation, so they are carried along without a fragment of their own. The class is
 * Serializable, so the criteria can be stored between requests.
 */
package br.mil.aer.sdab.sia.task;

import br.mil.aer.sdab.sia.common.filter.SearchFilter;
import br.mil.aer.sdab.sia.common.filter.SearchFilterClass;
import br.mil.aer.sdab.sia.common.filter.SearchFilterTransform;
import br.mil.aer.sdab.sia.user.Role;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@SearchFilterClass(label = "task", name = "TaskBean")
public class TaskSearchOptions implements Serializable {
    private static final long serialVersionUID = -6721099537550452434L;

    private Role role;
    private String user;
    private TaskDef taskDef;
    private List<TaskDef> taskDefs;
    private Date startDate;
    private String description;
    /**
     * Starts at PENDDING and has no setter, so every instance keeps this status filter.
     */
    private TaskStatus status = TaskStatus.PENDDING;

    public TaskSearchOptions() {
    }

    public Role getRole() {
	return role;
    }

    public void setRole(Role role) {
	this.role = role;
    }

    /**
     * Matches userSaram with a like clause and the INIT_FINISH_LIKE transform rather than
     * equality.
     */
    @SearchFilter(value = "userSaram like :parameter", transform = SearchFilterTransform.INIT_FINISH_LIKE)
    public String getUser() {
	return user;
    }

    public void setUser(String user) {
	this.user = user;
    }

    @SearchFilter("taskDef = :parameter")
    public TaskDef getTaskDef() {
	return taskDef;
    }

    public void setTaskDef(TaskDef taskDef) {
	this.taskDef = taskDef;
    }

    /**
     * Unlike the others, this names only the property; the TEMPORAL_TIMESTAMP_TO_DATE transform
     * decides how the date is compared.
     */
    @SearchFilter(value = "startDate", transform = SearchFilterTransform.TEMPORAL_TIMESTAMP_TO_DATE)
    public Date getStartDate() {
	return startDate;
    }

    public void setStartDate(Date startDate) {
	this.startDate = startDate;
    }

    @SearchFilter(value = "description like :parameter", transform = SearchFilterTransform.INIT_FINISH_LIKE)
    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    @SearchFilter("status = :parameter")
    public TaskStatus getStatus() {
	return status;
    }

    /**
     * Holds a list of definitions with no filter annotation, so it does not add a query fragment
     * of its own.
     */
    public List<TaskDef> getTaskDefs() {
	return taskDefs;
    }

    public void setTaskDefs(List<TaskDef> tasks) {
	this.taskDefs = tasks;
    }
}
