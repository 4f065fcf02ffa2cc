/*
 * Declares the service operations on tender processes: creating one from a Tender, moving it
 * through specification review, reference price, publication, scheduling and winners, generating
 * atas, and looking up processes, items, winners and objects. Most workflow steps take the
 * TenderProcess to act on, some together with a TaskDef or a free-text observacao. Lookups take a
 * Long id or a number string, and searches go through a filter object. Items and winners are
 * handled both through the process and through their own ids.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.wrappers.OficioVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface LicitacaoManager {

	/**
	 * Builds a TenderProcess from a Tender; criarItensLicitacaoPorNup also takes the Tender but
	 * returns only an item list.
	 */
	TenderProcess criarBeanLicitacaoComItens(final Tender tender);

	void iniciarProcessoLicitatorio(final TenderProcess licitacao, final TaskDef t);

	boolean existeLicitacaoComMesmoNumeroAndModalidade(final String numeroLicitacao, final TenderProcessType modalidadeLicitacao);

	List<ItemLicitacao> criarItensLicitacaoPorNup(final Tender tender);

	/**
	 * Supplies the FiltroConsultarLicitacao type that buscarLicitacoesComFiltro takes.
	 */
	FiltroConsultarLicitacao criarFiltro();

	List<TenderProcessBase> buscarLicitacoesComFiltro(final FiltroConsultarLicitacao filtro);

	/**
	 * Id lookups come in ResolvendoLazy and SemResolverLazy variants; the plain ones return
	 * TenderProcessBase and the Comum ones return TenderProcess.
	 */
	TenderProcessBase buscarLicitacaoComIdResolvendoLazy(final Long id);

	TenderProcess buscarLicitacaoComumComIdResolvendoLazy(final Long id);

	TenderProcess buscarLicitacaoComumComIdSemResolverLazy(final Long id);

	void revisarEspecificacaoMaterial(final TenderProcess licitacao, final String observacao);

	void finalizarAnalisePrecoReferencia(final TenderProcess licitacao);

	void reprovarEspecificacaoMaterial(final TenderProcess licitacao, final String observacao);

	void reprovarLicitacao(final TenderProcess licitacao, final TaskDef t, final String observacao);

	void enviarEdital(final TenderProcess licitacao);

	/**
	 * Zip output is offered as a File or as a byte array; both forms declare FileNotFoundException
	 * and IOException, so callers must handle them.
	 */
	File gerarZipArquivosEspecificacoesLicitacao(final TenderProcess licitacao) throws FileNotFoundException, IOException;

	String getNomeArquivoZip(final TenderProcess licitacao);

	byte[] gerarZipEspecificacoesEmBytes(final TenderProcess licitacao) throws FileNotFoundException, IOException;

	void informarRecebimentoProcessoCju(final TenderProcess licitacao, final String numeroProcessoCju);

	void agendarLicitacao(final TenderProcess licitacao, final String dataFormatada);

	void informarRealizacaoProcessoLicitatorio(final TenderProcess licitacao, final String observacao);

	OficioVO criarOficioVO(final TenderProcess licitacao);

	TenderProcessBase buscarLicitacaoPorIdSemResolverLazy(final Long id);

	boolean licitacaoPossuiEspecificacoes(final TenderProcess licitacao);

	List<ItemHistoricoNUP> gerarItensHistoricoNupComLicitacao(final TenderProcessBase licitacao);

	/**
	 * Overload that also receives the items won; the one-argument overload further down takes only
	 * the winner.
	 */
	void salvarVencedorLicitacao(final VencedorLicitacao vencedorLicitacao, final List<ItemLicitacao> itensVencidos);

	int getQuantidadeItensVencidosPorFornecedorResolvendoLazy(final VencedorLicitacao vencedorLicitacao);

	TenderProcess buscarLicitacaoParaInformarVencedores(final Long idLicitacao);

	VencedorLicitacao buscarVencedorLicitacaoComId(final Long id);

	VencedorLicitacao buscarVencedorLicitacaoComIdResolvendoLazy(final Long id);

	void atualizarLicitacao(final TenderProcess licitacao);

	void salvarVencedorLicitacao(final VencedorLicitacao vencedor);

	void removerVencedorLicitacao(final Long idVencedorLicitacao);

	ItemLicitacao buscarItemLicitacaoPorId(final Long idItemLicitacao);

	List<ItemLicitacao> buscarItemLicitacaoPorObjetoLicitacao(final Long idObjetoLicitacao);

	void atualizarItemLicitacao(ItemLicitacao itemLicitacao);

	/**
	 * Both item moves take only the item id, not the item itself.
	 */
	void prorrogarLicitacaoDoItem(Long idItemLicitacao);

	void trazerItemDeVoltaParaLicitacao(Long idItemLicitacao);

	void gerarAtas(final List<ItemLicitacao> itensGerarAta, final TenderProcess licitacao);

	boolean numeroAtaExistente(String numeroAta);

	boolean existeVencedorSemItens(final List<VencedorLicitacao> vencedores);

	Date obterDataDeInsercaoDoPrecoReferencia(final TenderProcess licitacao);

	List<ObjetoLicitacao> buscarObjetosLicitacaoPorNumeroLicitacaoEDescricao(String numeroLicitacao, String filtroTexto);

	TenderProcess buscarLicitacaoComumPorNumeroResolvendoLazyItens(final String numero);

	/**
	 * Returns a BigDecimal price for one ObjetoLicitacao within the given process.
	 */
	BigDecimal buscarPrecoAtualizadoItemAtaGeradoPelaLicitacao(final TenderProcess licitacao, 
			final ObjetoLicitacao objetoLicitacao);
}
