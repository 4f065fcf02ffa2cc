/*
 * Callback for a tender chooser: it stores the picked tender in the NoteOrderFilters it was built
 * with and returns a link to the page named by returnValue.
 */
package br.mil.aer.sdab.sia.noteorder.data;

import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.web.components.ChooseListener;

import org.apache.tapestry.ComponentResources;

public class TenderChooseListener implements ChooseListener<Tender>{

    private static final long serialVersionUID = 4400529352065003080L;

    private NoteOrderFilters filters;
    private String returnValue;

    public TenderChooseListener(NoteOrderFilters filters, String returnValue) {
        this.filters = filters;
        this.returnValue = returnValue;
    }

    public Object invokeResult(Tender result, ComponentResources resources) {
        filters.setTender(result);
        return resources.createPageLink(returnValue, true);
    }


}
