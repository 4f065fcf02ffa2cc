/*
 * Serves one quotation sheet as a PDF: on activation it takes the tender process shown by the
 * VisualizarHistoricoTender component, has the manager generate every sheet for it, and streams
 * the sheet at the given index.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFStreamResponse;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

public abstract class RelatorioFichaCotacao {

	@Inject
	@Naming
	private TenderProcessManager tenderProcessManager;

	public StreamResponse onActivate(Integer index) {
		TenderProcessBase process = getVisualizarHistoricoTender().getTender().getProcess();
		// The list is built anew on each request; an index outside it throws
		// IndexOutOfBoundsException, and a missing index fails when unboxed to int.
		List<byte[]> fichasCotacao = tenderProcessManager.gerarFichasCotacao(process);
		InputStream fichaStream = new ByteArrayInputStream(fichasCotacao.get(index));
		return new PDFStreamResponse(fichaStream, new String[] { "ficha_cotacao" });
	}

	public abstract VisualizarHistoricoTender getVisualizarHistoricoTender();

}
