package br.mil.aer.sdab.sia.web.pages.supplier;

import br.mil.aer.sdab.sia.supplier.web.components.ChooseMany;

/**
 * Page "supplier/ChooseMany": supplier search, with the ticked suppliers handed to the listener of
 * the page that opened it.
 */
public class ChooseManySupplier extends ChooseMany {
}
