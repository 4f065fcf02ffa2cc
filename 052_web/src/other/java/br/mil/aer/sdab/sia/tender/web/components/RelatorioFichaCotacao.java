/*
 * Abstract component that streams one quotation sheet as a PDF. It takes the tender process from
 * the VisualizarHistoricoTender provided by the subclass and picks the sheet by the index in the
 * activation context.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFStreamResponse;
import br.mil.aer.sdab.sia.noconcurrency.NoConcurrencyTenderProcessManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

public abstract class RelatorioFichaCotacao {

	@Inject
	@Naming
	private NoConcurrencyTenderProcessManager tenderProcessManager;
	

	public StreamResponse onActivate(Integer index) {
		
		TenderProcess process = getVisualizarHistoricoTender().getTender().getProcess();
		
		// Every sheet is generated on each request and only one is returned. An index outside the
		// list throws IndexOutOfBoundsException.
		List<byte[]> fichasCotacao = tenderProcessManager.gerarFichasCotacao(process);
		
		InputStream in = new ByteArrayInputStream(fichasCotacao.get(index));
		
	    return new PDFStreamResponse(in, new String[] { "ficha_cotacao" } );
	}

	public abstract VisualizarHistoricoTender getVisualizarHistoricoTender();

}
