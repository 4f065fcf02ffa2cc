/*
 * Serializable callback with a single method that returns a page object.
 */
package br.mil.aer.sdab.sia.listeners;

import java.io.Serializable;

public interface MessageScreenListener extends Serializable {
	
	Object invocarPagina();
}
