/*
 * Activated with a note order id, it looks up the note order and asks NoteOrderExecuteManager to
 * create an execute for it. The execute is returned wrapped in NoteOrderExecuteFile, so Tapestry
 * streams it to the client as a file.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecuteManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.tender.web.NoteOrderExecuteFile;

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

		NoteOrder noteOrder = noteOrderManager.findNoteOrder(idNoteOrder);
		// A new execute is created on every request. Nothing is cached between downloads.
		NoteOrderExecute execute =  noteOrderExecuteManager.createNoteOrder(noteOrder);
		NoteOrderExecuteFile ret = new NoteOrderExecuteFile(execute);

		return ret;
	}

}
