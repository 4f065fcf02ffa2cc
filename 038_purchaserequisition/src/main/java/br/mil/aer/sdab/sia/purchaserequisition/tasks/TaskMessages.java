/*
 * Six constants with no fields or methods; declaration order fixes their ordinals.
 */
package br.mil.aer.sdab.sia.purchaserequisition.tasks;

public enum TaskMessages {

	WAS_APPROVED, WAS_CONFERED, WAS_VALIDATED, WAS_INVALIDATED, WAS_REJECTED, BACK_TO_VALIDATE;
}
