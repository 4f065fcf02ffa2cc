/*
 * A division with a code, a description, a natural ordering and AB1/AB3 user flags.
 */
package br.mil.aer.sdab.sia.user;

public interface Divisao extends Comparable<Divisao> {

	String getCode();
	String getDescription();

	boolean isUsuarioAB1();

	boolean isUsuarioAB3();

}
