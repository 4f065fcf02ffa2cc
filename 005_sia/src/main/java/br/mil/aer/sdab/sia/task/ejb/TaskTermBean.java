package br.mil.aer.sdab.sia.task.ejb;

import br.mil.aer.sdab.sia.task.TaskDef;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Prazo, em dias corridos a partir do início, de cada definição de tarefa. Deve haver
 * exatamente um registro por TaskDef iniciada (unidade "tasks").
 */
@Entity
public class TaskTermBean implements Serializable {
	private static final long serialVersionUID = 2716354198877426402L;

	private Long id;
	private TaskDef taskDef;
	private int term;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Enumerated(EnumType.STRING)
	@Column(unique = true, nullable = false)
	public TaskDef getTaskDef() {
		return taskDef;
	}

	public void setTaskDef(TaskDef taskDef) {
		this.taskDef = taskDef;
	}

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}
}
