/*
 * Lifecycle states of a task; searches default to PENDDING.
 */
package br.mil.aer.sdab.sia.task;

public enum TaskStatus {
    PENDDING, EXECUTED, DISCARDED,
}
