/*
 * Streams as a download a ZIP that the licitação manager builds in memory. The ZIP is built from
 * the licitação loaded with its lazy data, and the manager also gives the file name.
 */
package br.mil.aer.sdab.sia.web.pages.downloads;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.download.DownloadStreamResponse;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;

import java.io.IOException;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page "downloads/baixarZipEspecificacoes": the ZIP of the specification files of a licitação.
 */
public class BaixarZipEspecificacoes {

	@Inject
	@Naming
	private LicitacaoManager licitacaoManager;

	/**
	 * The IOException from building the ZIP is not caught here, so it propagates out of the page
	 * activation.
	 */
	StreamResponse onActivate(Long idLicitacao) throws IOException {
		TenderProcess licitacao = licitacaoManager.buscarLicitacaoComumComIdResolvendoLazy(idLicitacao);
		return new DownloadStreamResponse(licitacaoManager.gerarZipEspecificacoesEmBytes(licitacao),
				licitacaoManager.getNomeArquivoZip(licitacao));
	}
}
