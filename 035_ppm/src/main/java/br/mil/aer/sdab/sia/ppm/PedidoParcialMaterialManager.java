/*
 * Service contract for partial material orders (PPMs) placed against price-registration atas. It
 * covers loading with or without lazy collections, filtered search, blank instances and report
 * views, saving and updating, per-ata-item balance sums, links to automatically generated
 * commitments, and splitting one PPM into several. Splitting is staged: build the item structure,
 * add or remove resulting PPMs from it, then call dividirPpm with that same structure.
 */
package br.mil.aer.sdab.sia.ppm;

import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.QuantidadeExcedidaException;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.exceptions.ItemAtaDesatualizadoComSaldoNegativoException;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.exceptions.NenhumPpmResultanteException;
import br.mil.aer.sdab.sia.ppm.exceptions.NumeroPPMJaExistenteException;
import br.mil.aer.sdab.sia.ppm.exceptions.PpmOriginalZeradoException;
import br.mil.aer.sdab.sia.ppm.exceptions.PpmsResultantesZeradosException;
import br.mil.aer.sdab.sia.ppm.exceptions.QuantidadeOriginalNegativaException;
import br.mil.aer.sdab.sia.ppm.filtro.FiltroConsultaPPM;
import br.mil.aer.sdab.sia.ppm.wrapper.ItemAtaDividirPpmWrapper;
import br.mil.aer.sdab.sia.ppm.wrapper.ObservacaoDivisaoPpmWrapper;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.User;

import java.math.BigDecimal;
import java.util.List;

public interface PedidoParcialMaterialManager {
	
	/**
	 * Loads by id but leaves lazy collections unresolved, so reading items outside an open session
	 * may fail; use buscarPorIdResolvendoLazies when the items are needed.
	 */
	PedidoParcialMaterialBean buscarPorIdSemResolverLazies(Long idPpm);
	
	/**
     * Este metodo realiza a mesma busca que o <b>buscarPorIdSemResolverLazies</b>, porem resolvendo as colecoes
     * lazy do objeto que esta sendo retornado.
     * @param idPpm - identificador do PedidoParcialMaterial que se esta querendo buscar
     * @return um objeto PedidoParcialMaterialBean referente ao id do ppm recebido, com seus itens devidamente resolvidos
     */
	PedidoParcialMaterialBean buscarPorIdResolvendoLazies(Long idPpm);

	/**
	 * The filter passed in is normally obtained from criarInstanciaFiltro.
	 */
	List<PedidoParcialMaterialBean> buscarComFiltro(FiltroConsultaPPM filtro);

	PedidoParcialMaterialBean criarInstancia();

	FiltroConsultaPPM criarInstanciaFiltro();

	PedidoParcialMaterialVO criaVO(PedidoParcialMaterialBean ppm);
	
	/**
	 * Builds the item beans one ata item contributes to the given PPM; the result is a list, so
	 * one ata item may yield several PPM items.
	 */
	List<ItemPPMBean> criarInstanciaItens(PedidoParcialMaterialBean ppm, ItemAtaRegistroPrecoBean itemAta);
	
	/**
	 * Persists a new PPM for the given division and user; the declared checked exceptions cover an
	 * exceeded ata quantity, a PPM number already in use and an outdated ata item with negative
	 * balance.
	 */
	void salvar(PedidoParcialMaterialBean PedidoParcialMaterialBean, Divisao divisao, User usuario) throws 
		QuantidadeExcedidaException, NumeroPPMJaExistenteException, ItemAtaDesatualizadoComSaldoNegativoException;
	
	/**
	 * Returns a bean rather than void, so callers should continue with the returned instance; it
	 * declares the same checked exceptions as salvar.
	 */
	PedidoParcialMaterialBean alterar(PedidoParcialMaterialBean PedidoParcialMaterialBean) throws 
		QuantidadeExcedidaException, NumeroPPMJaExistenteException, ItemAtaDesatualizadoComSaldoNegativoException;
	
	PedidoParcialMaterialBean atualizarStatus(PedidoParcialMaterialBean ppm);
	
	/**
	 * Takes a free-text justification and can raise quantity or outdated-balance exceptions, so
	 * suspending is tied to ata balances.
	 */
	void suspenderPPM(PedidoParcialMaterialBean ppm, String justificativa) throws QuantidadeExcedidaException, 
		ItemAtaDesatualizadoComSaldoNegativoException;
	
	/**
	 * The ppm argument identifies the stored PPM whose existing amount for this ata item is
	 * compared with the in-memory one.
	 */
	BigDecimal calcularDiferencaEntreValorAtualEExistente(ItemAtaRegistroPrecoBean itemAta, PedidoParcialMaterialBean ppm);
	
	/**
	 * Sums stored item quantities for one ata item within the PPM given by id; its sibling below
	 * sums requested values, matching the quantity or value choice made per item.
	 */
	BigDecimal somaQtdeItemPPMPorItemAtaNoBanco(Long idPpm, ItemAtaRegistroPrecoBean itemAta);
	
	BigDecimal somaValorSolicitadoItemPPMPorItemAtaNoBanco(Long idPpm, ItemAtaRegistroPrecoBean itemAta);
	
	NoteOrder buscarEmpenhoGeradoAutomaticamente(PedidoParcialMaterialBean ppm);
	
	PedidoParcialMaterialBean buscarPpmAssociadoAoEmpenho(NoteOrder empenho);
					
	List<PedidoParcialMaterialBean> buscarPPMsPorAtaOrdenadamente(AtaRegistroPrecoBean ata);
		
//	и MÉTODOS PARA A DIVISÃO DE UM PPM
	PedidoParcialMaterialBean criarInstanciaDePpmResultanteDeDivisao(PedidoParcialMaterialBean ppm);
	
	/**
	 * Produces the per-ata-item structure that the two updating methods below receive and return
	 * and that dividirPpm finally consumes.
	 */
	List<ItemAtaDividirPpmWrapper> construirEstruturaDeItensParaDivisaoDePpm(PedidoParcialMaterialBean ppm);
	
	List<ItemAtaDividirPpmWrapper> atualizarEstruturaDeItensParaDivisaoDePpmAdicionandoPpmResultante(
			List<ItemAtaDividirPpmWrapper> estruturaDeItens, PedidoParcialMaterialBean ppmResultante);
	
	List<ItemAtaDividirPpmWrapper> atualizarEstruturaDeItensParaDivisaoDePpmRemovendoPpmResultante(
			List<ItemAtaDividirPpmWrapper> estruturaDeItens, PedidoParcialMaterialBean ppmResultante);
	
	/**
	 * Declared exceptions cover no resulting PPM, a negative quantity left on the original, an
	 * original reduced to zero, and resulting PPMs all zero.
	 */
	void dividirPpm(PedidoParcialMaterialBean ppmOriginal, List<PedidoParcialMaterialBean> ppmsResultantes, 
			List<ItemAtaDividirPpmWrapper> estruturaDeItens, User usuario, ObservacaoDivisaoPpmWrapper observacao) throws NenhumPpmResultanteException, QuantidadeOriginalNegativaException, PpmOriginalZeradoException, PpmsResultantesZeradosException;
	
//	и OUTROS MÉTODOS PARA A CLASSE
	void validarNumeroPpmCriacao(String numeroPpm) throws NumeroPPMJaExistenteException;
}
