/*
 * Two operation kinds: inclusion and exclusion.
 */
package br.mil.aer.sdab.sia.document;

public enum AttachOperation {
	INCLUSAO,
	EXCLUSAO
}
