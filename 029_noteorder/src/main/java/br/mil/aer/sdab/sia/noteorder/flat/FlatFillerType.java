/*
 * RIGHT pads after the value, and any other value, LEFT or null, pads before it.
 */
package br.mil.aer.sdab.sia.noteorder.flat;

public enum FlatFillerType {
	LEFT, RIGHT;

}
