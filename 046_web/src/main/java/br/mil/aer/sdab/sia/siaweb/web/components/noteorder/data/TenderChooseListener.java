/*
 * When a tender is chosen, records it on the shared NoteOrderFilters (kept by reference, not
 * copied) and answers with a link to the page named by returnValue.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.noteorder.data;

import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.tender.Tender;

import org.apache.tapestry.ComponentResources;

/**
 * Invoka o NoteOrderFilter e retorna o link para a página.
 * 
 */
public class TenderChooseListener implements ChooseListener<Tender> {
	
	private static final long serialVersionUID = 4400529352065003080L;
	
	private NoteOrderFilters filters;
	private String returnValue;
	
	public TenderChooseListener(NoteOrderFilters filters, String returnValue) {
		this.filters = filters;
		this.returnValue = returnValue;
	}

	@Override
	public Object invokeResult(Tender result, ComponentResources resources) {
		// The filter is set before the link is built, so the tender is already in place when the
		// returned link is followed.
		this.filters.setTender(result);
		return resources.createPageLink(returnValue, true);
	}

}
