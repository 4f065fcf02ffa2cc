/*
 * Three priority levels for a task, used by TaskManager to filter pending tasks.
 */
package br.mil.aer.sdab.sia.task;

public enum TaskPriority {
    HIGH, NORMAL, LOW,
}
