/*
 * Maps a task as a JPA entity with property access, since @Id sits on a getter; the getters and
 * their annotations define the columns.
 */
package br.mil.aer.sdab.sia.task.ejb;

import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskPriority;
import br.mil.aer.sdab.sia.task.TaskStatus;
import br.mil.aer.sdab.sia.user.Role;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Tarefa persistida pelo TaskManagerBean (unidade "tasks"). A prioridade é gravada
 * pela ordem (HIGH < NORMAL < LOW), pois as consultas usam "task.priority <= :priority".
 */
@Entity
public class TaskBean implements Task, Serializable {
	private static final long serialVersionUID = -3052381960465431047L;

	private Long id;
	private TaskDef taskDef;
	private String param;
	private String description;
	/**
	 * New tasks start at NORMAL unless the caller sets another priority.
	 */
	private TaskPriority priority = TaskPriority.NORMAL;
	/**
	 * New tasks start in PENDDING status.
	 */
	private TaskStatus status = TaskStatus.PENDDING;
	private Date startDate;
	private Date endDate;
	private String startReason;
	private String userSaram;
	private Role unicaRolePermitida;

	/**
	 * Null until the provider assigns it on persist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Stored by constant name, so renaming a TaskDef constant leaves existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	public TaskDef getTaskDef() {
		return taskDef;
	}

	public void setTaskDef(TaskDef taskDef) {
		this.taskDef = taskDef;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stored by position, so inserting or reordering TaskPriority constants changes the meaning of
	 * stored rows and of the priority comparisons.
	 */
	@Enumerated(EnumType.ORDINAL)
	public TaskPriority getPriority() {
		return priority;
	}

	public void setPriority(TaskPriority priority) {
		this.priority = priority;
	}

	@Enumerated(EnumType.STRING)
	public TaskStatus getStatus() {
		return status;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Widens the reason column to 4000 characters, beyond the provider default for strings.
	 */
	@Column(length = 4000)
	public String getStartReason() {
		return startReason;
	}

	public void setStartReason(String startReason) {
		this.startReason = startReason;
	}

	public String getUserSaram() {
		return userSaram;
	}

	public void setUserSaram(String userSaram) {
		this.userSaram = userSaram;
	}

	@Enumerated(EnumType.STRING)
	public Role getUnicaRolePermitida() {
		return unicaRolePermitida;
	}

	public void setUnicaRolePermitida(Role unicaRolePermitida) {
		this.unicaRolePermitida = unicaRolePermitida;
	}

	/**
	 * Runs before the first insert only, not on later updates; it fills startDate with the current
	 * time only when the caller left it null, so a date set by the caller is kept.
	 */
	@PrePersist
	protected void onPersist() {
		if (startDate == null) {
			startDate = new Date();
		}
	}

	@Override
	public String toString() {
		// Leaves out description, dates, reason and user, which keeps log lines short.
		return "TaskBean[id=" + id + ", taskDef=" + taskDef + ", param=" + param
				+ ", status=" + status + ", priority=" + priority + "]";
	}
}
