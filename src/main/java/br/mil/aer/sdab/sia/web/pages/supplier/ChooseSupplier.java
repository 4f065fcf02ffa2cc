package br.mil.aer.sdab.sia.web.pages.supplier;

import br.mil.aer.sdab.sia.supplier.web.components.Choose;

/**
 * Page "supplier/Choose": supplier search, with the chosen supplier handed to the listener of the
 * page that opened it.
 */
public class ChooseSupplier extends Choose {

	@Override
	public String getPaginaCriacao() {
		return "supplier/Create";
	}
}
