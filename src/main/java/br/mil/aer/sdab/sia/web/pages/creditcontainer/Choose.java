package br.mil.aer.sdab.sia.web.pages.creditcontainer;

/**
 * Page "creditcontainer/Choose": credit accounts and deposit boxes with their credit; its button
 * leads to "creditcontainer/Create".
 */
public class Choose extends br.mil.aer.sdab.sia.accounting.web.components.creditcontainer.Choose {

	@Override
	public String getPaginaCriacao() {
		return "creditcontainer/Create";
	}
}
