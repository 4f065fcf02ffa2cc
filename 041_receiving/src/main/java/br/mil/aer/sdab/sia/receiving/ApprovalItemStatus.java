/*
 * The three verdicts an ApprovalItemNote can carry.
 */
package br.mil.aer.sdab.sia.receiving;

public enum ApprovalItemStatus {

	APPROVED, REPROVED, SPECIFYING;

}
