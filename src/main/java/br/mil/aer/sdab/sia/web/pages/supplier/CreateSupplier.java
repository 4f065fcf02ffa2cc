package br.mil.aer.sdab.sia.web.pages.supplier;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.web.components.CreateBase;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "supplier/Create": registration of a legal entity or natural person supplier.
 */
public class CreateSupplier extends CreateBase {

	@InjectPage("MessageScreen")
	private MessageScreen messageScreen;

	@Override
	public MessageScreen getMessageScreen() {
		return messageScreen;
	}

	/**
	 * A legal entity goes on to the inclusion of its representatives; a natural person back to the
	 * supplier search.
	 */
	@Override
	public Link getPaginaRetorno(ComponentResources resources, Long id) {
		if (isLe()) {
			return resources.createPageLink("supplier/IncluirRepresentante", false, id);
		}
		return getPaginaRetornoOnCancel(resources);
	}

	/**
	 * No page waits for the new supplier here.
	 */
	@Override
	public void preencheCredorPaginaChamada(Supplier supplier) {
	}

	@Override
	public Link getPaginaRetornoOnCancel(ComponentResources resources) {
		return resources.createPageLink("supplier/Choose", false, Boolean.TRUE);
	}
}
