package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;

import java.util.List;

/**
 * Contract for building, filtering and persisting ItemPrecoReferenciaWrapper lists for a tender
 * process or for all products.
 */
public interface PrecoReferenciaManager {

	List<ItemPrecoReferenciaWrapper> criarItensComBaseNaLicitacao(Long idLicitacao);
	List<ItemPrecoReferenciaWrapper> criarItensDeTodosProdutos();
	ItemPrecoReferenciaWrapper criarItemPrecoRefencia(ObjetoLicitacao objetoLicitacao);
	List<ItemPrecoReferenciaWrapper> filtrarItens(List<ItemPrecoReferenciaWrapper> itensComBaseNaLicitacao, FiltroItemPrecoReferencia filtroItemPrecoReferencia);
	/**
	 * Both saving methods take the tender process together with the full list of wrappers being
	 * edited.
	 */
	void salvarEContinuarDepois(TenderProcess tenderProcess,List<ItemPrecoReferenciaWrapper> itens);
	void encerrarAnalise(TenderProcess tenderProcess,List<ItemPrecoReferenciaWrapper> itens);

	/**
	 * Este metodo busca o objeto Objeto Licitacao resolvendo todas as associacoes lazies.
	 * 
	 * @param idObjetoLicitacao idObjetoLicitacao
	 * @return o objeto licitacao com as listas associadas carregadas
	 */
	ObjetoLicitacao buscarObjetoLicitacaoResolvendoLazy(Long idObjetoLicitacao);
	
	List<VisualizarLicitacoesObjetoLicitacaoWrapper> buscarLicitacoesDeUmObjetoLicitacao(Long idObjetoLicitacao);
}
