/*
 * Tapestry page whose activation context is an object-of-bid id. It loads that object and reads
 * the configured specifications directory from a property. It resolves the technical
 * specification's file path against that directory and returns the file's bytes as a download,
 * named after the specification's file name.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.download.DownloadStreamResponse;
import br.mil.aer.sdab.sia.common.FileUtils;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;

import java.io.File;
import java.io.IOException;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Entrega para download o arquivo da especificacao tecnica de um objeto de
 * licitacao, localizado a partir do diretorio padrao de especificacoes.
 */
public class DownloadEspecificacaoTecnicaDownload {

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@Inject
	@Naming
	private PropriedadeManager propriedadeManager;

	public StreamResponse onActivate(Long objetoLicitacaoId) throws IOException {
		// If the lookup returns null, or the object has no technical specification, the chained
		// calls below throw NullPointerException.
		ObjetoLicitacao objetoLicitacao = catalogoManager
				.buscarObjetoLicitacaoPorId(objetoLicitacaoId);

		String diretorioPadrao = propriedadeManager
				.buscarValorPropriedadePorChave(PropriedadeEnum.DIRETORIO_ESPECIFICACOES);

		String caminhoArquivo = objetoLicitacao.getEspecificacaoTecnica()
				.obterCaminhoParaArquivo(diretorioPadrao);

		File file = new File(caminhoArquivo);
		// The response carries a byte array, so the whole file content is held in memory before it
		// is sent.
		byte[] bytes = FileUtils.prepararArquivoParaSerEnviadoAoResponse(file);

		return new DownloadStreamResponse(bytes, objetoLicitacao.getEspecificacaoTecnica()
				.getNomeArquivo());
	}
}
