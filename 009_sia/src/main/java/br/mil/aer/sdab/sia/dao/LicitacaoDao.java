/*
 * Declares the persistence contract for tenders: lookups by number and type, by filter or by id,
 * plus writes for winners, tender items, atas and ata items. The map-returning and
 * BigDecimal-returning methods serve price and history queries over ObjetoLicitacao. Winners, ata
 * generation and ata items are written through beans from the ata.ejb package or through domain
 * objects, depending on the method.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.tender.FiltroConsultarLicitacao;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.VencedorLicitacao;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface LicitacaoDao {

	List<TenderProcess> buscarLicitacoesComMesmoNumeroAndModalidade(String numero, TenderProcessType tipoLicitacao);
	List<TenderProcessBase> buscarLicitacoesComFiltroExcluindoCanceladas(FiltroConsultarLicitacao filtro);
	TenderProcessBase buscarLicitacaoComId(Long id);
	/**
	 * Lets the caller name the concrete subclass to load, but the declared return type is still
	 * TenderProcessBase, so callers must cast to reach subtype members.
	 */
	TenderProcessBase buscarLicitacaoComId(Long id,
			Class<? extends TenderProcessBase> classe);
	/**
	 * Takes the winner together with the list of items it won, so both are passed in one call.
	 */
	VencedorLicitacao salvarVencedorLicitacao(VencedorLicitacao v, List<ItemLicitacao> itens);
	VencedorLicitacao buscarVencedorLicitacaoComId(Long id);
	ItemLicitacao atualizarItemLicitacao(ItemLicitacao il);
	TenderProcess atualizarLicitacao(TenderProcess tenderProcess);
	void removerVencedorLicitacao(VencedorLicitacao vencedorLicitacao);
	ItemLicitacao buscarItemLicitacaoPorId(Long id);
	VencedorLicitacao atualizarVencedorLicitacao(VencedorLicitacao vencedorLicitacao);
	void gerarAta(AtaBean ataBean);
	void salvarItemAta(ItemAtaBean itemAtaBean);
	boolean numeroAtaExistente(String numero);
	TenderProcess salvarLicitacao(TenderProcess licitacao);
	List<ItemLicitacao> buscarItemLicitacaoPorObjetoLicitacao(Long idObjetoLicitacao);
	/**
	 * The result is keyed by ObjetoLicitacao, so each object maps to at most one ItemLicitacao
	 * even when several input items share it.
	 */
	Map<ObjetoLicitacao, ItemLicitacao> buscarUltimasLicitacoesMesmoAno(List<ItemLicitacao> itens);
	List<ObjetoLicitacao> buscarObjetosLicitacaoPorNumeroLicitacaoEDescricao(String numeroLicitacao, String descricao);
	TenderProcess buscarLicitacaoComumPorNumeroResolvendoLazyItens(String numero);
	/**
	 * Returns the price as BigDecimal, so the value keeps its exact decimal scale instead of being
	 * rounded like a double.
	 */
	BigDecimal buscarPrecoAtualizadoItemAtaGeradoPelaLicitacao(TenderProcess tenderProcess, ObjetoLicitacao objetoLicitacao);

}
