/*
 * Builds a note order file on page activation: the id from the activation context selects a
 * NoteOrder, the execute manager produces a NoteOrderExecute from it, and NoteOrderExecuteFile
 * streams that as the response.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecuteManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

public class RelatorioNotaEmpenho {

    @Inject
    @Naming
    private NoteOrderExecuteManager noteOrderExecuteManager;

    @Inject
    @Naming
    private NoteOrderManager noteOrderManager;

    public StreamResponse onActivate(Long idNoteOrder) {
        final NoteOrder noteOrder = noteOrderManager.findNoteOrder(idNoteOrder);

        // createNoteOrder is called on every activation, reloads included.
        final NoteOrderExecute execute = noteOrderExecuteManager.createNoteOrder(noteOrder);

        return new NoteOrderExecuteFile(execute);
    }
}
