package br.mil.aer.sdab.sia.objetoaquisicao.pages.download;

/**
 * Page objetoaquisicao/download/DownloadEspecificacaoTecnica: activated with the id of an objeto
 * de licitacao, it streams that object's technical specification file.
 */
public class DownloadEspecificacaoTecnicaDownload extends
		br.mil.aer.sdab.sia.objetoaquisicao.components.DownloadEspecificacaoTecnicaDownload {
}
