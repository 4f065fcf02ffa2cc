/*
 * This is an abstract MessageScreen subclass whose concrete subclasses must supply a context
 * string and a page string.
 */
package br.mil.aer.sdab.sia.web.components;

public abstract class MessageScreenPopUp extends MessageScreen {
	
	public abstract String getContext();
	
	public abstract String getPage();

}
