/*
 * Stateless session bean behind the catalog screens that creates, updates and validates families
 * of bidding objects (objetos de licitação) and their acquisition objects. It covers three kinds
 * of family: common products, common services and distribution products with their generating
 * services. Every write follows the same order: check uniqueness of descriptions, SIASG codes and
 * SIFARE summarized codes against the database, adjust related records such as divorce links and
 * the SIFARE copy, then hand the whole family to the DAO for a cascading save or update. Other
 * methods tell whether an object is already referenced by atas, PAMs or empenhos, force lazy
 * collections to load before results leave the bean, and store technical specification files on
 * disk. The bean keeps no state of its own beyond the injected DAOs and managers.
 */
package br.mil.aer.sdab.sia.objetolicitacao.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.dao.AtaDao;
import br.mil.aer.sdab.sia.dao.CatalogoDao;
import br.mil.aer.sdab.sia.dao.NoteOrderDao;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.objetoaquisicao.DadosTranselevador;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDaFamilia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDoCatalogo;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.Embalagem;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoComumWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.UtilizacaoMateriaPrimaWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.DadosTranselevadorBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.EspecificacaoTecnicaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.FamiliaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.MateriaPrimaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoDistribuicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ServicoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSiasgDuplicadoException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.CodigoSifareResumidoDuplicadoException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.DescricaoDetalhadaDuplicadaException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.FamiliaComMesmaDescricaoJaExisteException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.FamiliaDivorcioInvalidaException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.ItensProdutoComumExistentesException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.ObjetoLicitacaoJaUtilizadoException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.OutroProdutoJaPossuiFamiliaDivorcioException;
import br.mil.aer.sdab.sia.objetoaquisicao.exceptions.ProdutoComumSemItensException;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.propriedade.PropriedadeEnum;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;
import br.mil.aer.sdab.sia.sifare.dao.IntegracaoSiaSifareDao;
import br.mil.aer.sdab.sia.sifare.produto.ProdutoSifare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "CatalogoManagerBean/local")
public class CatalogoManagerBean implements CatalogoManager, Serializable {

	private static final long serialVersionUID = -1378022626627622806L;

	/**
	 * Used in this bean only to look up units of measure (UN and MT).
	 */
	@EJB
	private ObjetoAquisicaoManager objetoAquisicaoManager;
	
	/**
	 * Reaches the SIFARE side: saves and updates SIFARE products, checks whether a product is used
	 * there and loads SIFARE products by primary key.
	 */
	@EJB
	private IntegracaoSiaSifareDao sifareDao;

	/**
	 * Main catalog persistence; every family save, update, removal and catalog query in this bean
	 * goes through it.
	 */
	@EJB
	private CatalogoDao dao;
	
	/**
	 * Together with pamDao and empenhoDao, consulted by the usage checks to see whether a bidding
	 * or acquisition object is already referenced elsewhere.
	 */
	@EJB
	private AtaDao ataDao;
	
	@EJB
	private PurchaseRequisitionDao pamDao;
	
	@EJB
	private NoteOrderDao empenhoDao;
	
	/**
	 * Supplies two configuration values here: the SDAB company prefix sent to SIFARE and the base
	 * directory for specification files.
	 */
	@EJB
	private PropriedadeManager propriedadeManager;
	
	/*****************************  INÍCIO dos Métodos Sobre PRODUTO ***************************************** */	

	public void salvarProdutoComum(ProdutoComumWrapper produtoComum) 
			throws FamiliaComMesmaDescricaoJaExisteException, ProdutoComumSemItensException, ItensProdutoComumExistentesException {
		
		// Validation runs before any write: an empty item list, a description used by another
		// family, or SIASG codes and descriptions taken by other objects all stop the save.
		validarProdutoComum(produtoComum);
		// The conversion builds a new FamiliaBean, so every wrapper item becomes a new bidding
		// object, and the DAO persists them together with the family.
		dao.salvarFamiliaEObjetosEmCascata(converterProdutoComumWrapperParaFamilia(produtoComum));
		
	}
	
	public void atualizarProdutoComum(ProdutoComumWrapper produtoComum) 
			throws FamiliaComMesmaDescricaoJaExisteException, ProdutoComumSemItensException, 
						ItensProdutoComumExistentesException, ObjetoLicitacaoJaUtilizadoException {
		
		// The wrapper's idFamilia must point to a stored family; the merge below works on this
		// loaded instance.
		Familia familiaNoBanco = buscarFamiliaPorId(produtoComum.getIdFamilia());
		
		// Item changes are merged into the loaded family before validation, so a removed item
		// already in use raises ObjetoLicitacaoJaUtilizadoException before any uniqueness check
		// runs.
		atualizarObjetosLicitacao(familiaNoBanco, produtoComum.getItens());
		
		validarProdutoComum(produtoComum);
		
		// Because the merge already filled objetosLicitacao, atualizarFamilia adds all wrapper
		// items only when that list ended up empty; otherwise it changes only the header fields
		// and client systems.
		dao.atualizarFamiliaEObjetosEmCascata(atualizarFamilia(familiaNoBanco, produtoComum));
	}
	
	/**
	 * Public pass-through to the DAO; the two-argument overload further down is the one that
	 * copies wrapper fields.
	 */
	public ObjetoLicitacao atualizarObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		return dao.atualizarObjetoLicitacao(objetoLicitacao);
	}
	
	/**
	 * Removals and updates run first, so items added by tratarInclusoes are never compared against
	 * or removed by the first pass.
	 */
	private void atualizarObjetosLicitacao(Familia familiaNoBanco, List<ItemProdutoComumWrapper> itens)
			throws ObjetoLicitacaoJaUtilizadoException {
		tratarAlteracoesEExclusoes(familiaNoBanco, itens);
		tratarInclusoes(familiaNoBanco, itens);
	}

	/**
	 * Walks a copy of the family's list so removeObjetoLicitacao can change the real list while
	 * the loop runs; a stored object with no matching wrapper item is removed unless it is in use.
	 */
	private void tratarAlteracoesEExclusoes(Familia familiaNoBanco, List<ItemProdutoComumWrapper> itens)
			throws ObjetoLicitacaoJaUtilizadoException {
		
		//percorre os objetos do banco: atualiza os que possuem item correspondente e remove os demais, se não estiverem em uso
		for (ObjetoLicitacao objLicitacaoDoBanco : new ArrayList<>(familiaNoBanco.getObjetosLicitacao())) {
			// Matching is by the stored object's id against each item's idObjetoLicitacao; items
			// without an id never match here.
			int indice = buscarItemCorrespondente(itens, objLicitacaoDoBanco.getId());
			if (indice != -1) {
				atualizarObjetoLicitacao(objLicitacaoDoBanco, itens.get(indice));
			} else {
				// Throwing mid-loop leaves the objects handled so far already updated or removed
				// in the loaded family.
				if (isObjetoLicitacaoUtilizado(objLicitacaoDoBanco)) {
					throw new ObjetoLicitacaoJaUtilizadoException();
				}
				familiaNoBanco.removeObjetoLicitacao(objLicitacaoDoBanco);
			}
		}
	}

	
	/**
	 * Linear search returning the first matching index, or -1. Example: item ids [null, 7, 9] and
	 * id 9 give 2; id 4 gives -1. The id must not be null because equals is called on it.
	 */
	private int buscarItemCorrespondente(List<ItemProdutoComumWrapper> listaItensWrapper, Long id) {
		for (int i = 0; i < listaItensWrapper.size(); i++) {
			if (id.equals(listaItensWrapper.get(i).getIdObjetoLicitacao())) {
				return i;
			}
		}
		return -1;
	}

	//no proximo metodo, percorre os itens do confirmou do form, para cada um, se não tiver id(ou seja, novos itens), inclui este na familia
	private void tratarInclusoes(Familia familiaNoBanco, List<ItemProdutoComumWrapper> itens) {
		for (ItemProdutoComumWrapper item : itens) {
			// Only id-less items are added; an item carrying an id that matched no stored object
			// is neither added nor updated by either pass.
			if (item.getIdObjetoLicitacao() == null) {
				familiaNoBanco.addObjetoLicitacao(converterItemProdutoComumParaObjetoLicitacao(item));
			}
		}
	}

	/**
	 * A fresh family has an empty object list, so atualizarFamilia adds every wrapper item to it.
	 */
	private Familia converterProdutoComumWrapperParaFamilia(ProdutoComumWrapper produtoComum) {
		return atualizarFamilia(new FamiliaBean(), produtoComum);
	}
	
	/**
	 * Shared by create and update. The type is always forced to PRODUTO_CONSUMO_IMEDIATO, whatever
	 * the family had before.
	 */
	private Familia atualizarFamilia(Familia familia, ProdutoComumWrapper produtoComum) {
		familia.setDescricao(produtoComum.getDescricao());
		familia.setGrupo(produtoComum.getGrupo());
		familia.setTipoObjetoLicitacao(TipoObjetoLicitacao.PRODUTO_CONSUMO_IMEDIATO);
		familia.setUnidadeMedida(produtoComum.getUnidadeMedida());
		
		// Items are copied in only when the family has none, which keeps the update path from
		// duplicating objects the merge already handled.
		if (familia.getObjetosLicitacao().isEmpty()) {
			for (ItemProdutoComumWrapper item : produtoComum.getItens()) {
				familia.addObjetoLicitacao(converterItemProdutoComumParaObjetoLicitacao(item));
			}
		}
		
		// Both client systems are looked up on every call, since the create and update branches
		// need them.
		SistemaCliente sistemaClienteEstoqueInterno = buscarSistemaCliente(SistemaClienteEnum.ESTOQUE_INTERNO);
		SistemaCliente sistemaClienteConsumo = buscarSistemaCliente(SistemaClienteEnum.CONSUMO);
		
		// A family without an id is new and simply gets the client systems whose wrapper flags are
		// on.
		if (familia.getId() == null) {
			if (produtoComum.isEstoqueInterno()) {
				familia.addSistemaCliente(sistemaClienteEstoqueInterno);
			}
			if (produtoComum.isConsumoImediato()) {
				familia.addSistemaCliente(sistemaClienteConsumo);
			}
		} else {
			// For a stored family each flag is reconciled: present and flag off removes it,
			// otherwise flag on adds it. Example: family has ESTOQUE_INTERNO, wrapper has
			// estoqueInterno false and consumoImediato true, so ESTOQUE_INTERNO is removed and
			// CONSUMO is added.
			if (familia.containsSistemaCliente(sistemaClienteEstoqueInterno) && !produtoComum.isEstoqueInterno()) {
				familia.removeSistemaCliente(sistemaClienteEstoqueInterno);
				
			} else if (produtoComum.isEstoqueInterno()) {
				familia.addSistemaCliente(sistemaClienteEstoqueInterno);
			}
			if (familia.containsSistemaCliente(sistemaClienteConsumo) && !produtoComum.isConsumoImediato()) {
				familia.removeSistemaCliente(sistemaClienteConsumo);
				
			} else if (produtoComum.isConsumoImediato()) {
				familia.addSistemaCliente(sistemaClienteConsumo);
			}
		}
		return familia;
	}

	/**
	 * Starts from an empty ObjetoLicitacaoBean, so the new object also receives one new Produto
	 * below.
	 */
	private ObjetoLicitacao converterItemProdutoComumParaObjetoLicitacao(ItemProdutoComumWrapper item) {
		return atualizarObjetoLicitacao(new ObjetoLicitacaoBean(), item);
	}
	
	/**
	 * Copies descriptive and SIASG fields from the item onto the object, whether new or stored.
	 */
	private ObjetoLicitacao atualizarObjetoLicitacao(ObjetoLicitacao objLicitacao, ItemProdutoComumWrapper item) {
		objLicitacao.setDescricaoDetalhada(item.getDescricaoDetalhada());
		objLicitacao.setDescricaoSiasg(item.getDescricaoSiasg());
		objLicitacao.setDescricaoDetalhadaSiasg(item.getDescricaoComplementarSiasg());
		objLicitacao.setCodigoSiasg(item.getCodigoSiasg());
		
		// Without packaging both packaging fields are set to null, so unticking the option on an
		// existing item clears its stored values.
		if (item.getTemEmbalagem()) {
			objLicitacao.setDescricaoEmbalagem(item.getEmbalagem().getDescricao());
			objLicitacao.setFatorMultiplicativoEmbalagem(item.getEmbalagem().getFatorMultiplicativo());
		} else {
			objLicitacao.setDescricaoEmbalagem(null);
			objLicitacao.setFatorMultiplicativoEmbalagem(null);
		}

		// Only an object with no acquisition objects gets a single Produto linked both ways;
		// stored objects keep the ones they already have.
		if (objLicitacao.getObjetosAquisicao().isEmpty()) {
			Produto objAquisicao = new ProdutoBean();
			objAquisicao.setObjetoLicitacao(objLicitacao);
			objLicitacao.addObjetoAquisicao(objAquisicao);
		}
		
		return objLicitacao;
	}

	/*****************************  FINAL dos Métodos Sobre Produto ***************************************** */
	

	@Override
	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicao(ExpenditureNatureItem itemNaturezaDespesa) {

		// Passing FALSE here and TRUE in buscarGruposObjetosAquisicaoSemObjetosAssociados is the
		// only difference between these group lookups.
		return dao.buscarGruposObjetosAquisicao(itemNaturezaDespesa, Boolean.FALSE);

	}

	@Override
	public List<GrupoObjetoAquisicao> buscarSubgruposDoGrupo(GrupoObjetoAquisicao grupoObjetoAquisicao) {
		// Same FALSE flag as the expenditure-item lookup, applied to the children of a group.
		return dao.buscarGruposObjetosAquisicao(grupoObjetoAquisicao, Boolean.FALSE);
	}

	@Override
	public SistemaCliente buscarSistemaCliente(SistemaClienteEnum descSistemaCliente) {

		return dao.buscarSistemaCliente(descSistemaCliente);
	}

	/**
	 * Returns the service family the DAO links to the given product object, with its raw-material
	 * collections loaded. Every acquisition object of that family is cast to Servico, so the
	 * family must hold services only.
	 */
	public Familia buscarFamiliaServicoGeradorDoProduto(ObjetoLicitacao objetoLicitacaoProduto) {
		Familia familia = dao.buscarFamiliaServicoGeradorDoProduto(objetoLicitacaoProduto);
		// The DAO may find no generating service; null is then returned as is.
		if (familia != null) {
			for (ObjetoLicitacao objLic : familia.getObjetosLicitacao()) {
				// The size() calls are there only for their side effect of loading the lazy
				// collections before the family leaves the bean.
				objLic.getProdutosMateriaPrima().size();
				for (ObjetoAquisicao servico : objLic.getObjetosAquisicao()) {
					((Servico) servico).getMateriasPrima().size();
				}
			}
		}

		return familia;
	}

	@Override
	public List<ObjetoLicitacao> buscarObjetoLicitacaoComFiltro(
			FiltroConsultaDoCatalogo filtro) {

		List<ObjetoLicitacao> resultados = dao.buscarObjetoLicitacaoComFiltro(filtro);
		
		// Loads each result's acquisition objects so callers can read them after the call returns.
		resolverLazy(resultados);
		
		return resultados;
	}

	@Override
	public List<ObjetoAquisicao> buscarObjetoAquisicaoComFiltro(FiltroConsultaDoCatalogo filtro) {
		
		List<ObjetoAquisicao> resultados = dao.buscarObjetoAquisicaoComFiltro(filtro);
		
		resolverLazyObjetoAquisicao(resultados);
		
		return resultados;
	}
	
	/**
	 * For each acquisition object, loads the full list of its siblings through the parent bidding
	 * object.
	 */
	private void resolverLazyObjetoAquisicao(List<ObjetoAquisicao> resultados) {
		
		for (ObjetoAquisicao objeto : resultados) {
			
			objeto.getObjetoLicitacao().getObjetosAquisicao().size();
		}
	}

	private void resolverLazy(List<ObjetoLicitacao> resultados) {
		for (ObjetoLicitacao objeto : resultados) {
			objeto.getObjetosAquisicao().size();
		}
	}

	@Override
	public List<SistemaCliente> buscarSistemasCliente(ObjetoAquisicao objetoAquisicao) {
		return dao.buscarSistemasCliente(objetoAquisicao);
	}

	/**
	 * The found object's acquisition objects are loaded before it is returned.
	 */
	public ObjetoLicitacao buscarObjetoLicitacaoPorId(Long id) {
		ObjetoLicitacao objetoLicitacao = dao.buscarPorObjetoLicitacaoId(id);
		resolverLazy(objetoLicitacao);
		return objetoLicitacao;
	}
	
	/**
	 * Unlike the single-id lookup, no lazy collection is loaded here.
	 */
	public List<ObjetoLicitacao> buscarObjetosLicitacaoPorIds(Collection<Long> ids) {
		return dao.buscarObjetosLicitacaoPorIds(ids);
	}
	
	/**
	 * Single-object overload of the list version above.
	 */
	private void resolverLazy(ObjetoLicitacao objetoLicitacao) {
		objetoLicitacao.getObjetosAquisicao().size();
	}

	/**
	 * TRUE selects the variant of the DAO group query that differs from
	 * buscarGruposObjetosAquisicao only in this flag.
	 */
	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicaoSemObjetosAssociados(
			ExpenditureNatureItem itemNaturezaDespesa) {

		return dao.buscarGruposObjetosAquisicao(itemNaturezaDespesa, Boolean.TRUE);
	}
	
	@Override
	public List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicaoSemObjetosAssociados(GrupoObjetoAquisicao selecionado) {
		return dao.buscarGruposObjetosAquisicao(selecionado, Boolean.TRUE);
	}

	/**
	 * Runs the family query and, only when the filter's destination is SIFARE, loads each family's
	 * bidding objects.
	 */
	@Override
	public List<Familia> buscarFamiliaComFiltro(FiltroConsultaDaFamilia filtro) {
		
		List<Familia> resultados =  dao.buscarFamiliaComFiltro(filtro);
			
		// buscarProdutoPorCodigoSifareResumido reads objetosLicitacao from families found through
		// this SIFARE branch, so that loading is needed there.
		if (filtro.getDestino().equals(SistemaClienteEnum.SIFARE)) {
			
			for (Familia familia : resultados) {
				
				familia.getObjetosLicitacao().size();
			}
		}
		
		return resultados;
	}

	@Override
	public List<ObjetoLicitacao> buscarObjetosLicitacaoDoGrupo(GrupoObjetoAquisicao grupo) {
		// Direct DAO query; nothing is loaded lazily here.
		return dao.buscarObjetosLicitacaoDoGrupo(grupo);
	}

	//START Métodos referentes ao Wrapper Produto Comum
	
	private void validarProdutoComum(ProdutoComumWrapper produtoComum) throws FamiliaComMesmaDescricaoJaExisteException, ProdutoComumSemItensException, ItensProdutoComumExistentesException{
		// A product with no items is rejected before any database query.
		if (produtoComum.getItens().isEmpty()) {
			throw new ProdutoComumSemItensException();
		}
		
		// The true flag marks the duplicate-description exception as coming from a product.
		validarDescricaoUnica(produtoComum.getDescricao(), produtoComum.getIdFamilia(), true);
		
		validarCodigosEDescricoes(produtoComum);
		
	}

	/**
	 * Passes when no family has the description or when the match is the family itself. Example:
	 * updating family 5 with a match of id 5 passes, a match of id 8 throws; a new family (id
	 * null) throws on any match.
	 */
	private void validarDescricaoUnica(String descricaoFamilia, Long idFamilia, boolean ehProduto) throws FamiliaComMesmaDescricaoJaExisteException {
		
		Familia familiaNoBanco = dao.buscarFamiliaPorDescricao(descricaoFamilia);
		
		if (familiaNoBanco != null && !familiaNoBanco.getId().equals(idFamilia)) {
			throw new FamiliaComMesmaDescricaoJaExisteException(ehProduto);
		}
	}

	/**
	 * Gathers every conflicting SIASG code and description before throwing once with both lists.
	 * Only items that carry an idObjetoLicitacao are checked; new items are never reported here.
	 */
	private void validarCodigosEDescricoes(ProdutoComumWrapper produtoComum) throws ItensProdutoComumExistentesException {
		
		List<String> codigos = new ArrayList<>();
		List<String> descricoes = new ArrayList<>();
		
		for (ItemProdutoComumWrapper item : produtoComum.getItens()) {
			ObjetoLicitacao resultado = buscarObjetoLicitacaoPorCodigoSiasg(item.getCodigoSiasg());
			Long idObjetoLicitacao = item.getIdObjetoLicitacao() ;
			// Example: item with id 3 and SIASG code owned by object 10 adds that code; if the
			// owner is object 3 itself, nothing is added.
			if (resultado != null && idObjetoLicitacao != null && !resultado.getId().equals(idObjetoLicitacao)) {
				codigos.add(resultado.getCodigoSiasg());
			}
			resultado = buscarObjetoLicitacaoPorDescricaoDetalhada(item.getDescricaoDetalhada());
			if (resultado != null && idObjetoLicitacao != null &&  !resultado.getId().equals(idObjetoLicitacao)) {
				descricoes.add(resultado.getDescricaoDetalhada());
			}
		}
		
		// No conflicts means the validation passes silently.
		if (codigos.isEmpty() && descricoes.isEmpty()) {
			return;
		}
		
		throw new ItensProdutoComumExistentesException(codigos, descricoes);
	}

	//FIM Métodos referentes ao Wrapper Produto Comum
	
	
	//START Métodos referentes ao Wrapper Servico Comum
	
	@Override
	public Long salvarServicoComum(ServicoComumWrapper servicoWrapper) 
			throws CodigoSiasgDuplicadoException, DescricaoDetalhadaDuplicadaException {
		// Rejects an already used SIASG code or detailed description before building anything.
		validarNovoServicoComum(servicoWrapper);
		
		// A common service is stored as one family holding one bidding object that holds one
		// Servico, all linked both ways below.
		Familia familia = new FamiliaBean();
		Servico servicoBean = new ServicoBean();
		ObjetoLicitacao objetoLicitacao = new ObjetoLicitacaoBean();
		
		familia.setDescricao(servicoWrapper.getDescricaoDetalhada());
		familia.setGrupo(servicoWrapper.getGrupo());
		// Arrays.asList gives a fixed-size list, so nothing can be added to or removed from this
		// list afterwards.
		familia.setObjetosLicitacao(Arrays.asList(objetoLicitacao));
		familia.setTipoObjetoLicitacao(TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO);
		// Services always use the UN unit and only the CONSUMO client system.
		familia.setUnidadeMedida(objetoAquisicaoManager.findUnidadeMedida(Unit.UN));
		Set<SistemaCliente> sistemasCliente = new HashSet<>();
		
		sistemasCliente.add(buscarSistemaCliente(SistemaClienteEnum.CONSUMO));
		familia.setSistemasCliente(sistemasCliente);
		
		objetoLicitacao.setCodigoSiasg(servicoWrapper.getCodigoSiasg());
		objetoLicitacao.setFamilia(familia);
		objetoLicitacao.setDescricaoDetalhada(servicoWrapper.getDescricaoDetalhada());
		objetoLicitacao.setDescricaoSiasg(servicoWrapper.getDescricaoSiasg());
		objetoLicitacao.setDescricaoDetalhadaSiasg(servicoWrapper.getDescricaoComplementarSiasg());
		objetoLicitacao.setObjetosAquisicao(Arrays.asList(servicoBean));
		
		servicoBean.setObjetoLicitacao(objetoLicitacao);
		
		dao.salvarFamiliaEObjetosEmCascata(familia);
		// The id is read from the bidding object after the cascading save, so it is whatever the
		// save set on that same instance.
		return objetoLicitacao.getId(); 

	}

	@Override
	public void atualizarServicoComum(ServicoComumWrapper servicoWrapper) throws ObjetoLicitacaoJaUtilizadoException, DescricaoDetalhadaDuplicadaException {
		// For services the wrapper id is the family id, and the family's first bidding object is
		// the one edited.
		Familia familia = buscarFamiliaPorId(servicoWrapper.getId());
		ObjetoLicitacao objetoLicitacao = familia.getObjetosLicitacao().get(0);
		
		// Changing the group is refused only when the service's bidding object is already used;
		// other field changes pass this check.
		if (!servicoWrapper.getGrupo().equals(familia.getGrupo())) {
			if (isObjetoLicitacaoUtilizado(objetoLicitacao)) {
				throw new ObjetoLicitacaoJaUtilizadoException();
			}
		}

		// Description uniqueness is checked among service families only, because
		// buscarServicoComDescricao returns null for a matching family of any other type.
		Familia servicoComDescricao = buscarServicoComDescricao(servicoWrapper.getDescricaoDetalhada());
		
		if (servicoComDescricao != null) {
			if (!servicoComDescricao.getId().equals(familia.getId())) {
				throw new DescricaoDetalhadaDuplicadaException();
			}
		}
		
		familia.setDescricao(servicoWrapper.getDescricaoDetalhada());
		familia.setGrupo(servicoWrapper.getGrupo());
		objetoLicitacao.setCodigoSiasg(servicoWrapper.getCodigoSiasg());
		objetoLicitacao.setDescricaoDetalhada(servicoWrapper.getDescricaoDetalhada());
		objetoLicitacao.setDescricaoSiasg(servicoWrapper.getDescricaoSiasg());
		objetoLicitacao.setDescricaoDetalhadaSiasg(servicoWrapper.getDescricaoComplementarSiasg());
		
		// Both the family and its bidding object were changed in memory and are written together
		// by the cascading update.
		dao.atualizarFamiliaEObjetosEmCascata(familia);
	}

	@Override
	public Familia buscarServicoComDescricao(String descricao) {
		
		Familia familiaBuscada = dao.buscarFamiliaPorDescricao(descricao);
		
		if (familiaBuscada == null) {
			return null;
		}
		
		TipoObjetoLicitacao tipo = familiaBuscada.getTipoObjetoLicitacao();
		
		// Returns the family only when its type is SERVICO or SERVICO_CONSUMO_IMEDIATO; a product
		// family with the same description yields null.
		return (tipo == TipoObjetoLicitacao.SERVICO || tipo == TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO) 
				? familiaBuscada : null;
	}
	
	/**
	 * The SIASG code is checked only when present, while the detailed description is always
	 * checked; any existing match counts, since the service is new.
	 */
	private void validarNovoServicoComum(ServicoComumWrapper servicoWrapper) throws CodigoSiasgDuplicadoException, DescricaoDetalhadaDuplicadaException{
		String codigoSiasg = servicoWrapper.getCodigoSiasg();
		if (codigoSiasg != null && buscarObjetoLicitacaoPorCodigoSiasg(codigoSiasg) != null) {
			throw new CodigoSiasgDuplicadoException(false);
		}
		if (buscarObjetoLicitacaoPorDescricaoDetalhada(servicoWrapper.getDescricaoDetalhada()) != null) {
			throw new DescricaoDetalhadaDuplicadaException();
		}
	}
	
	// FIM Métodos referentes ao Wrapper Servico Comum
	

	@Override
	public ObjetoLicitacao buscarObjetoLicitacaoPorDescricaoDetalhada(String descricaoDetalhada) {
		return dao.buscarObjetoLicitacaoPorDescricaoDetalhada(descricaoDetalhada);
	}

	@Override
	public ObjetoLicitacao buscarObjetoLicitacaoPorCodigoSiasg(String codigoSiasg) {
		return dao.buscarObjetoLicitacaoPorCodigoSiasg(codigoSiasg);
	}
	
	@Override
	public Familia buscarFamiliaPorId(Long id) {
		return dao.buscarFamiliaPorId(id);
	}
	
	
	
	//START Métodos referentes ao Wrapper Produto Distribuicao
	public Familia buscarFamiliaComCodigoSifareResumido(String codigoSifareResumido) {
		FiltroConsultaDaFamilia filtro = new FiltroConsultaDaFamilia(TipoObjetoLicitacao.PRODUTO);
		filtro.setDestino(SistemaClienteEnum.SIFARE);
		for (Familia familia : buscarFamiliaComFiltro(filtro)) {
			if (codigoSifareResumido.equals(familia.getCodigoSifare())) {
				return familia;
			}
		}
		return null;
	}
	
	/**
	 * Loads a family by id with the collections its screens need: for SERVICO families the raw
	 * materials of each service and the object's product raw materials, for other types the
	 * acquisition objects.
	 */
	public Familia buscarFamiliaPorIdResolvendoLazy(Long id) {
		Familia familia = dao.buscarFamiliaPorId(id);
		for (ObjetoLicitacao obj : familia.getObjetosLicitacao()) {
			if (obj.getFamilia().getTipoObjetoLicitacao() == TipoObjetoLicitacao.SERVICO) {
				for (ObjetoAquisicao objAquisicao : obj.getObjetosAquisicao()) {
					((Servico)objAquisicao).getMateriasPrima().size();	
				}
				obj.getProdutosMateriaPrima().size();
				
			} else {
				obj.getObjetosAquisicao().size();
			}
		}
		return familia;
	}
	
	/**
	 * Reloads the family by id, so only the argument's id matters; the service fields come from
	 * its first bidding object.
	 */
	public ServicoComumWrapper criarServicoComumWrapper(Familia familiaServico) {
		
		familiaServico = buscarFamiliaPorId(familiaServico.getId());
		
		ServicoComumWrapper wrapper = new ServicoComumWrapper();
		
		wrapper.setId(familiaServico.getId());
		wrapper.setGrupo(familiaServico.getGrupo());
		wrapper.setDescricaoDetalhada(familiaServico.getDescricao());
		
		ObjetoLicitacao objetoLicitacao = familiaServico.getObjetosLicitacao().get(0);
		wrapper.setCodigoSiasg(objetoLicitacao.getCodigoSiasg());
		wrapper.setDescricaoSiasg(objetoLicitacao.getDescricaoSiasg());
		wrapper.setDescricaoComplementarSiasg(objetoLicitacao.getDescricaoDetalhadaSiasg());
		
		return wrapper;
	}

	/**
	 * Checks a single product item: an existing SIASG code or description owned by another object
	 * throws. For a new item (id null) any match throws, since equals(null) is false.
	 */
	public void validarItemProduto(ItemProdutoComumWrapper item) throws CodigoSiasgDuplicadoException, DescricaoDetalhadaDuplicadaException {
		ObjetoLicitacao resultado = null;
		if (item.getCodigoSiasg() != null) {
			resultado = buscarObjetoLicitacaoPorCodigoSiasg(item.getCodigoSiasg());
			if (resultado != null && !resultado.getId().equals(item.getIdObjetoLicitacao())) {
				throw new CodigoSiasgDuplicadoException(true);
			}
		}
		resultado = buscarObjetoLicitacaoPorDescricaoDetalhada(item.getDescricaoDetalhada());
		if (resultado != null && !resultado.getId().equals(item.getIdObjetoLicitacao())) {
			throw new DescricaoDetalhadaDuplicadaException();
		}
	}

	/**
	 * Reloads by id and rebuilds the edit wrapper, with one item per stored bidding object and
	 * setDestino called once per client system.
	 */
	public ProdutoComumWrapper criarProdutoComumWrapper(Familia familiaProduto) {
		
		familiaProduto = buscarFamiliaPorId(familiaProduto.getId());
		ProdutoComumWrapper produtoComum = new ProdutoComumWrapper();
		produtoComum.setIdFamilia(familiaProduto.getId());
		produtoComum.setGrupo(familiaProduto.getGrupo());
		produtoComum.setDescricao(familiaProduto.getDescricao());
		produtoComum.setUnidadeMedida(familiaProduto.getUnidadeMedida());
		
		for (SistemaCliente sistema : familiaProduto.getSistemasCliente()) {
			produtoComum.setDestino(sistema.getSistemaClienteEnum());
		}
		for (ObjetoLicitacao obj : familiaProduto.getObjetosLicitacao()) {
			ItemProdutoComumWrapper item = new ItemProdutoComumWrapper(produtoComum);
			item.setIdObjetoLicitacao(obj.getId());
			item.setDescricaoDetalhada(obj.getDescricaoDetalhada());
			item.setCodigoSiasg(obj.getCodigoSiasg());
			item.setDescricaoComplementarSiasg(obj.getDescricaoDetalhadaSiasg());
			item.setDescricaoSiasg(obj.getDescricaoSiasg());
			// Packaging is inferred from a non-null packaging description; the factor is copied
			// only in that case.
			boolean temEmbalagem = obj.getDescricaoEmbalagem() != null;
			item.setTemEmbalagem(temEmbalagem);
			if (temEmbalagem) {
				Embalagem embalagem = new Embalagem();
				embalagem.setDescricao(obj.getDescricaoEmbalagem());
				embalagem.setFatorMultiplicativo(obj.getFatorMultiplicativoEmbalagem());
				item.setEmbalagem(embalagem);
			}
			
			// The back-reference to the wrapper is set again after the item is added.
			produtoComum.addItemSemTratarExcecoes(item);
			item.setProdutoComum(produtoComum);
		}
		
		return produtoComum;
	}
	
	@Override
	public boolean grupoPossuiObjetosUtilizados(GrupoObjetoAquisicao grupo) {
		// The filter accepts every bidding-object type, so only the group restricts the families
		// searched.
		FiltroConsultaDaFamilia filtroSoComGrupo = new FiltroConsultaDaFamilia(Arrays.asList(TipoObjetoLicitacao.values()));
		filtroSoComGrupo.setGrupoObjetoAquisicao(grupo);
		
		// Queries the DAO directly, skipping the SIFARE lazy loading in buscarFamiliaComFiltro,
		// and stops at the first object found in use.
		List<Familia> familias = dao.buscarFamiliaComFiltro(filtroSoComGrupo);
		for (Familia familia : familias) {
			for (ObjetoLicitacao objeto : familia.getObjetosLicitacao()) {
				if (isObjetoLicitacaoUtilizado(objeto)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean isObjetoLicitacaoUtilizado(ObjetoLicitacao objetoLicitacao) {
		
		// An unsaved object (null id) cannot be referenced and returns false without any query.
		if (objetoLicitacao.getId() == null) {
			return false;
		}
		
		// Checks run cheapest-first in a fixed order: atas, then PAMs, then empenhos of each
		// acquisition object, returning at the first hit.
		if (!ataDao.buscarItensAtaComObjetoLicitacao(objetoLicitacao).isEmpty()) {
			return true;
		}
		
		if (!pamDao.buscarItensPamComObjetoLicitacao(objetoLicitacao).isEmpty()) {
			return true;
		}
		
		for (ObjetoAquisicao objeto : objetoLicitacao.getObjetosAquisicao()) {
			if (isObjetoAquisicaoUtilizadoNoSIA(objeto)) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean isObjetoAquisicaoUtilizadoNoSIA(ObjetoAquisicao objetoAquisicao) {
		// Only empenho items count as SIA usage here; an unsaved acquisition object is false
		// without a query.
		return objetoAquisicao.getId() != null 
				&& !empenhoDao.buscarItensEmpenhoComObjetoAquisicao(objetoAquisicao).isEmpty();
	}

	public boolean isObjetoAquisicaoUtilizadoNoSifare(Produto objAquisicao) {
		
		return sifareDao.isObjetoAquisicaoUtilizadoNoSifare(objAquisicao);
	}

	@Override
	public void salvarProdutoDistribuicao(ProdutoDistribuicaoWrapper produto) throws FamiliaComMesmaDescricaoJaExisteException,
				CodigoSifareResumidoDuplicadoException, OutroProdutoJaPossuiFamiliaDivorcioException, FamiliaDivorcioInvalidaException, CodigoSiasgDuplicadoException {
		
		// Order matters: validation first, then the two-way divorce link on the other product,
		// then the SIFARE copy, and only then the local cascading save.
		validarSalvarProdutoDistribuicao(produto);
		
		atualizarFamiliaDivorcioDoOutroProduto(produto);
		
		salvarProdutoSifare(produto);

		dao.salvarFamiliaEObjetosEmCascata(produto.getFamiliaParaGravarNoBanco());
	}

	
	@Override
	public void salvarProdutoEServicoDistribuicao(ProdutoDistribuicaoWrapper produto, ServicoDistribuicaoWrapper servico) 
			throws FamiliaComMesmaDescricaoJaExisteException, CodigoSifareResumidoDuplicadoException, OutroProdutoJaPossuiFamiliaDivorcioException, 
			FamiliaDivorcioInvalidaException, CodigoSiasgDuplicadoException {
		
		// The product is saved fully before the service, so a service validation failure comes
		// after the product writes have already been issued.
		salvarProdutoDistribuicao(produto);
		
		salvarServicoDistribuicao(servico);
	}

	private void salvarServicoDistribuicao(ServicoDistribuicaoWrapper servico) throws CodigoSiasgDuplicadoException {
		
		// Only the service's SIASG code is validated before its family is saved.
		validarSalvarServicoDistribuicao(servico);
		
		dao.salvarFamiliaEObjetosEmCascata(servico.getFamiliaParaGravarNoBanco());
	}
	
	private void salvarProdutoSifare(ProdutoDistribuicaoWrapper produto) {
		// The SIFARE copy is written only when the product's client systems include SIFARE,
		// passing the configured company prefix.
		SistemaCliente destinoReembolsavel = buscarSistemaCliente(SistemaClienteEnum.SIFARE);
		
		if (produto.containsSistemaCliente(destinoReembolsavel)) {
			sifareDao.salvarProdutoSifare(produto, propriedadeManager.buscarValorPropriedadePorChave(PropriedadeEnum.COMPANY_PREFIX_SDAB));
		}
	}
	
	@Override
	public Familia atualizarProdutoDistribuicao(ProdutoDistribuicaoWrapper produto) 
			throws FamiliaComMesmaDescricaoJaExisteException,
					ObjetoLicitacaoJaUtilizadoException,
					OutroProdutoJaPossuiFamiliaDivorcioException,
					FamiliaDivorcioInvalidaException,
					CodigoSifareResumidoDuplicadoException,
					CodigoSiasgDuplicadoException {
		
		// Old divorce link is cleared before the new one is set, so when the code is unchanged the
		// other product is cleared and then linked again. The returned family is what
		// atualizarProdutoEServicoDistribuicao pairs the service with.
		validarAtualizarProdutoDistribuicao(produto);
		
		removerFamiliaDivorcioAntiga(produto);
		
		atualizarFamiliaDivorcioDoOutroProduto(produto);
		
		atualizarProdutoSifare(produto);
		
		return dao.atualizarFamiliaEObjetosEmCascata(produto.getFamiliaParaGravarNoBanco());
	}
	
	private void atualizarProdutoSifare(ProdutoDistribuicaoWrapper produto) {
		
		SistemaCliente destinoReembolsavel = buscarSistemaCliente(SistemaClienteEnum.SIFARE);
		
		// As on save, SIFARE is touched only for products whose client systems include it.
		if (produto.containsSistemaCliente(destinoReembolsavel)) {
			sifareDao.atualizarProdutoSifare(produto, propriedadeManager.buscarValorPropriedadePorChave(PropriedadeEnum.COMPANY_PREFIX_SDAB));
		}
	}
	
	@Override
	public void atualizarProdutoEServicoDistribuicao(ProdutoDistribuicaoWrapper produto, ServicoDistribuicaoWrapper servico) 
			throws FamiliaComMesmaDescricaoJaExisteException, ObjetoLicitacaoJaUtilizadoException, OutroProdutoJaPossuiFamiliaDivorcioException, 
					FamiliaDivorcioInvalidaException, CodigoSifareResumidoDuplicadoException, CodigoSiasgDuplicadoException {
		
		// The product is updated first because its returned family supplies the Produto instances
		// the service items point to.
		Familia familiaProduto = atualizarProdutoDistribuicao(produto);

		atualizarServicoDistribuicao(servico, familiaProduto);
	}

	/**
	 * Pairs items by position: service item i gets product item i's Produto as its resulting
	 * product. The product must have at least as many items as the service, or get(i) fails.
	 */
	private void atualizarServicoDistribuicao(ServicoDistribuicaoWrapper servico, Familia familiaProduto)
			throws FamiliaComMesmaDescricaoJaExisteException {
		
		validarServicoDistribuicao(servico);
		
		List<ItemProdutoDistribuicaoWrapper> produtos = criarProdutoDistribuicaoWrapper(familiaProduto).getItens();
		for (int i = 0; i < servico.getItens().size(); i++) {
			Produto produto = produtos.get(i).getObjetoAquisicao();
			servico.getItens().get(i).getObjetoAquisicao().setProdutoResultante(produto);
		}
		dao.atualizarFamiliaEObjetosEmCascata(servico.getFamiliaParaGravarNoBanco());
	}

	/**
	 * false marks the duplicate-description exception as coming from a service.
	 */
	private void validarServicoDistribuicao(ServicoDistribuicaoWrapper servico) throws FamiliaComMesmaDescricaoJaExisteException {
		validarDescricaoUnica(servico.getDescricao(), servico.getFamiliaParaGravarNoBanco().getId(), false);
	}

	/**
	 * When the product's first acquisition object is stored, follows its stored divorce code to
	 * the other product and clears that product's back-link. Example: stored product A has divorce
	 * code X, so product X gets a null divorce code.
	 */
	private void removerFamiliaDivorcioAntiga(ProdutoDistribuicaoWrapper produto) {
 		
		Long idProdutoAntigo = produto.getObjetoLicitacao().getObjetosAquisicao().get(0).getId();
 		if (idProdutoAntigo != null) {
 			DadosTranselevador dadosTranselevadorProdutoAntigo = dao.buscarProdutoPorId(idProdutoAntigo).
																getProdutoDistribuicao().getDadosTranselevador();
 			if (dadosTranselevadorProdutoAntigo != null) {
 				String codigoDivorcioAntigo = dadosTranselevadorProdutoAntigo.getCodigoSifareResumidoDivorcio();
 				if (codigoDivorcioAntigo != null) {
 					DadosTranselevador dadosTranselevadorDivorcioAntigo = 
 							buscarProdutoPorCodigoSifareResumido(codigoDivorcioAntigo).getProdutoDistribuicao().getDadosTranselevador();
					if (dadosTranselevadorDivorcioAntigo != null) {
						dadosTranselevadorDivorcioAntigo.setCodigoSifareResumidoDivorcio(null);
					}
 				}
 			}
 		} 
	}

	/**
	 * For a new product any existing match is a conflict: description, SIFARE summarized code when
	 * the destination is reimbursable, and SIASG code.
	 */
	private void validarSalvarProdutoDistribuicao(ProdutoDistribuicaoWrapper produto) 
			throws FamiliaComMesmaDescricaoJaExisteException, CodigoSifareResumidoDuplicadoException, CodigoSiasgDuplicadoException{
		
		validarDescricaoUnica(produto.getDescricao(), produto.getFamiliaParaGravarNoBanco().getId(), true);

		if (produto.temDestinoReembolsavel()) {
				Familia familiaProdutoSifare = buscarFamiliaComCodigoSifareResumido(produto.getCodigoSifareResumido());
				if (familiaProdutoSifare != null) {
					throw new CodigoSifareResumidoDuplicadoException();
				}
		}

		ObjetoLicitacao objetoLicitacaoProduto = buscarObjetoLicitacaoPorCodigoSiasg(produto.getCodigoSiasg());
		if (objetoLicitacaoProduto != null) {
			throw new CodigoSiasgDuplicadoException(true);
		}
	}

	@Override
	public void atualizarProdutoDistribuicaoERemoverServicoDistribuicao(ProdutoDistribuicaoWrapper produto, ServicoDistribuicaoWrapper servico)
			throws FamiliaComMesmaDescricaoJaExisteException, ObjetoLicitacaoJaUtilizadoException, OutroProdutoJaPossuiFamiliaDivorcioException, 
					FamiliaDivorcioInvalidaException, CodigoSifareResumidoDuplicadoException, CodigoSiasgDuplicadoException {
		
		// Raw-material products are emptied and that state is written before the service family is
		// removed; the product update then runs last.
		servico.getObjetoLicitacao().setProdutosMateriaPrima(new ArrayList<>());
		Familia familia = dao.atualizarFamiliaEObjetosEmCascata(servico.getFamiliaParaGravarNoBanco());
		dao.removerFamilia(familia);
		atualizarProdutoDistribuicao(produto);
	}

	private void validarSalvarServicoDistribuicao(ServicoDistribuicaoWrapper servico) throws CodigoSiasgDuplicadoException {
		ObjetoLicitacao objetoLicitacaoServico = buscarObjetoLicitacaoPorCodigoSiasg(servico.getCodigoSiasg());
		if (objetoLicitacaoServico != null) {
			throw new CodigoSiasgDuplicadoException(false);
		}
	}
	
	/**
	 * Links the chosen divorce product back to this one. The other product must have transelevador
	 * data, or FamiliaDivorcioInvalidaException is thrown. Example: this product A picks divorce
	 * B; if B's divorce code is null it becomes A, if it is C the call throws with C.
	 */
	private void atualizarFamiliaDivorcioDoOutroProduto(ProdutoDistribuicaoWrapper produto) 
			throws OutroProdutoJaPossuiFamiliaDivorcioException, FamiliaDivorcioInvalidaException {
		
		String novoCodigoDivorcio = produto.getCodigoSifareResumidoDivorcio();
		if (novoCodigoDivorcio != null) {
			DadosTranselevador dadosTranselevadorOutroProduto = buscarProdutoPorCodigoSifareResumido(novoCodigoDivorcio)
																		.getProdutoDistribuicao().getDadosTranselevador();
			
			if (dadosTranselevadorOutroProduto == null) {
				throw new FamiliaDivorcioInvalidaException();
			}
			
			String codigoDivorcioOutroProduto = dadosTranselevadorOutroProduto.getCodigoSifareResumidoDivorcio();
			if (codigoDivorcioOutroProduto != null && !codigoDivorcioOutroProduto.equals(novoCodigoDivorcio)) {
				throw new OutroProdutoJaPossuiFamiliaDivorcioException(codigoDivorcioOutroProduto);
			}
			dadosTranselevadorOutroProduto.setCodigoSifareResumidoDivorcio(produto.getCodigoSifareResumido());
		}
	}

	/**
	 * Takes the first bidding object of the family with that SIFARE code and casts its first
	 * acquisition object to Produto.
	 */
	private Produto buscarProdutoPorCodigoSifareResumido(String codigoSifareResumido) {
		ObjetoLicitacao objeto = buscarFamiliaComCodigoSifareResumido(codigoSifareResumido).getObjetosLicitacao().get(0);
		return (Produto) objeto.getObjetosAquisicao().get(0);
	}

	/**
	 * Same checks as on save, except that matches belonging to the product's own family or own
	 * bidding object are allowed.
	 */
	private void validarAtualizarProdutoDistribuicao(ProdutoDistribuicaoWrapper produto) 
			throws FamiliaComMesmaDescricaoJaExisteException, CodigoSifareResumidoDuplicadoException, CodigoSiasgDuplicadoException {
		
		validarDescricaoUnica(produto.getDescricao(), produto.getFamiliaParaGravarNoBanco().getId(), true);
		
		if (produto.containsSistemaCliente(buscarSistemaCliente(SistemaClienteEnum.SIFARE))) {
			Familia familiaBuscada = buscarFamiliaComCodigoSifareResumido(produto.getCodigoSifareResumido());
			Familia familiaProduto = produto.getObjetoLicitacao().getFamilia();
			if (familiaBuscada != null && !familiaBuscada.getId().equals(familiaProduto.getId())) {
				throw new CodigoSifareResumidoDuplicadoException();
			}
		}
		
		ObjetoLicitacao objetoLicitacaoProduto = buscarObjetoLicitacaoPorCodigoSiasg(produto.getCodigoSiasg());
		if (objetoLicitacaoProduto != null && !objetoLicitacaoProduto.getId().equals(produto.getObjetoLicitacao().getId())) {
			throw new CodigoSiasgDuplicadoException(true);
		}
	}

	/**
	 * Blank PRODUTO family with one empty bidding object, linked both ways, as the starting point
	 * of a new distribution product.
	 */
	public ProdutoDistribuicaoWrapper criarProdutoDistribuicaoWrapper() {
		FamiliaBean familia = new FamiliaBean();
		familia.setTipoObjetoLicitacao(TipoObjetoLicitacao.PRODUTO);
		ObjetoLicitacaoBean objLicitacao = new ObjetoLicitacaoBean();
		objLicitacao.setFamilia(familia);
		familia.addObjetoLicitacao(objLicitacao);
		return new ProdutoDistribuicaoWrapper(familia);
	}

	/**
	 * New SERVICO family with the UN unit and the resulting product's client systems; the factory
	 * receives this bean so it can call back into it.
	 */
	public ServicoDistribuicaoWrapper criarNovoServicoDistribuicaoWrapperComBaseEmProdutoResultante(ProdutoDistribuicaoWrapper produtoResultante) {
		FamiliaBean familiaServico = new FamiliaBean();
		familiaServico.setUnidadeMedida(objetoAquisicaoManager.findUnidadeMedida(Unit.UN));
		familiaServico.setTipoObjetoLicitacao(TipoObjetoLicitacao.SERVICO);
		familiaServico.setSistemasCliente(produtoResultante.getSistemasCliente());
		ObjetoLicitacaoBean objLicitacao = new ObjetoLicitacaoBean();
		objLicitacao.setFamilia(familiaServico);
		familiaServico.addObjetoLicitacao(objLicitacao);
		return ServicoDistribuicaoWrapper.criarComBaseEmProdutoResultante(familiaServico, produtoResultante, this);
	}
	
	public ServicoDistribuicaoWrapper criarServicoDistribuicaoWrapperComBaseEmFamiliaServicoExistente(Familia familiaServico) {
		return ServicoDistribuicaoWrapper.criarComBaseEmFamiliaServicoExistente(familiaServico);
	}
	
	public ProdutoDistribuicaoWrapper criarProdutoDistribuicaoWrapper(Familia familiaProduto) {
		return new ProdutoDistribuicaoWrapper(familiaProduto);
	}
	
	/**
	 * Builds a Produto pointing to the wrapper's bidding object with a two-way
	 * ProdutoDistribuicao. This method itself does not add the Produto to the object's list.
	 */
	public ItemProdutoDistribuicaoWrapper criarItemProdutoDistribuicaoWrapper(ProdutoDistribuicaoWrapper produtoWrapper) {
		Produto objAquisicao = new ProdutoBean();
		objAquisicao.setObjetoLicitacao(produtoWrapper.getObjetoLicitacao());
		ProdutoDistribuicao produtoDistribuicao = new ProdutoDistribuicaoBean();
		produtoDistribuicao.setProduto(objAquisicao);
		objAquisicao.setProdutoDistribuicao(produtoDistribuicao);
		return new ItemProdutoDistribuicaoWrapper(produtoWrapper, objAquisicao);
	}
	
	public ItemProdutoDistribuicaoWrapper criarItemProdutoDistribuicaoWrapper(ProdutoDistribuicaoWrapper produtoWrapper, Produto objAquisicao) {
		return new ItemProdutoDistribuicaoWrapper(produtoWrapper, objAquisicao);
	}
	
	public DadosTranselevador criarDadosTranselevador() {
		return new DadosTranselevadorBean();
	}

	/**
	 * The new service records the kept product item's Produto as the result it produces.
	 */
	public ItemServicoDistribuicaoWrapper criarItemServicoDistribuicaoWrapper(ServicoDistribuicaoWrapper servicoWrapper, 
			ItemProdutoDistribuicaoWrapper itemProdutoMantido) {
		
		ServicoBean servico = new ServicoBean();
		servico.setProdutoResultante(itemProdutoMantido.getObjetoAquisicao());
		return new ItemServicoDistribuicaoWrapper(servicoWrapper, servico);
	}
	
	/**
	 * The raw material is attached to the item's service before the wrapper is returned, so it is
	 * part of the service even if the wrapper is dropped.
	 */
	public UtilizacaoMateriaPrimaWrapper criarUtilizacaoMateriaPrima(ItemServicoDistribuicaoWrapper item, Produto produtoMateriaPrima) {
		MateriaPrimaBean materiaPrimaBean = new MateriaPrimaBean();
		materiaPrimaBean.setProduto(produtoMateriaPrima);
		item.getObjetoAquisicao().addMateriaPrima(materiaPrimaBean);
		return new UtilizacaoMateriaPrimaWrapper(materiaPrimaBean);
	}

	//FIM Métodos referentes ao Wrapper Produto Distribuicao
	
	@Override
	public boolean itensDevemTerDadosTranselevador(ProdutoDistribuicaoWrapper produto) {
		SistemaCliente destinoReembolsavel = buscarSistemaCliente(SistemaClienteEnum.SIFARE);
		UnidadeMedida unidadeMetro = objetoAquisicaoManager.findUnidadeMedida(Unit.MT);
		boolean destinoOk = produto.containsSistemaCliente(destinoReembolsavel);
		boolean unidadeOk = !unidadeMetro.equals(produto.getUnidadeMedida());
		return destinoOk && unidadeOk;
	}
	
	/**
	 * Only empenho usage (the SIA check) is considered, not atas or PAMs.
	 */
	public boolean servicoPossuiItensSendoUtilizados(ServicoDistribuicaoWrapper servico) {
		for (ItemServicoDistribuicaoWrapper item : servico.getItens()) {
			ObjetoAquisicao objAquisicao = item.getObjetoAquisicao();
			if (isObjetoAquisicaoUtilizadoNoSIA(objAquisicao)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Asks the DAO for services linked to the product's bidding object; any result means true.
	 */
	public boolean produtoDoBancoPossuiServicosAssociados(ProdutoDistribuicaoWrapper produto) {
		return !dao.buscarServicosAssociados(produto.getObjetoLicitacao()).isEmpty();
	}

	public EspecificacaoTecnica criarEspecificacaoTecnica(ObjetoLicitacao objetoLicitacao) {
		return new EspecificacaoTecnicaBean(objetoLicitacao);
	}

	/**
	 * The file is written before the database save, so an IOException stops the method before the
	 * specification is stored.
	 */
	public EspecificacaoTecnica salvarEspecificacaoTecnica(EspecificacaoTecnica especificacaoTecnica, byte[] bytes) throws IOException {
		gravarArquivo(especificacaoTecnica, bytes);
		return dao.salvarEspecificacaoTecnica(especificacaoTecnica);
	}
	
	/**
	 * Each specification gets its own directory under the configured base: a missing one is
	 * created, an existing one is emptied first, so it holds only the newest file.
	 */
	private void gravarArquivo(EspecificacaoTecnica especificacaoTecnica, byte[] bytes) throws IOException {
		String diretorioPadrao = propriedadeManager.buscarValorPropriedadePorChave(PropriedadeEnum.DIRETORIO_ESPECIFICACOES);
		String nomeArquivo = especificacaoTecnica.obterCaminhoParaArquivo(diretorioPadrao);
		String caminhoDiretorio = especificacaoTecnica.obterCaminhoParaDiretorio(diretorioPadrao);
		File fileDiretorio = new File(caminhoDiretorio);
		if (!fileDiretorio.exists()) {
			fileDiretorio.mkdirs();
		} else {
			apagarArquivosExistenteDaPastaDoObjetoLicitacao(fileDiretorio);
		}
		File copied = new File(nomeArquivo);
		// try-with-resources closes the stream even when write throws.
		try (OutputStream outputStream = new FileOutputStream(copied)) {
			outputStream.write(bytes);
		}
	}
	
	/**
	 * Deletes only the direct entries of the directory and ignores the result of each delete.
	 */
	private void apagarArquivosExistenteDaPastaDoObjetoLicitacao(File fileDiretorio) {
		File[] arquivos = fileDiretorio.listFiles();
		// listFiles retorna null quando o diretório não existe
		if (arquivos == null) {
			return;
		}
		for (File arquivo : arquivos) {
			arquivo.delete();
		}
	}
	
	/**
	 * Empties the specification's directory on disk, then reloads the entity by id and removes
	 * that fresh instance.
	 */
	public void removerArquivoEspecificacao(EspecificacaoTecnica especificacaoTecnica) {
		String diretorioPadrao = propriedadeManager.buscarValorPropriedadePorChave(PropriedadeEnum.DIRETORIO_ESPECIFICACOES);
		String caminhoArquivo = especificacaoTecnica.obterCaminhoParaDiretorio(diretorioPadrao);
		apagarArquivosExistenteDaPastaDoObjetoLicitacao(new File(caminhoArquivo));
		EspecificacaoTecnica especificacaoVindaBanco = dao.buscarEspecificacaoTecnicaComId(especificacaoTecnica.getId());
		dao.removerEspecificacaoTecnica(especificacaoVindaBanco);
	}

	/**
	 * Returns a newly loaded family, not the argument, with lazy collections loaded as in
	 * buscarFamiliaPorIdResolvendoLazy.
	 */
	public Familia resolverLazy(Familia familia) {
		return buscarFamiliaPorIdResolvendoLazy(familia.getId());
	}

	/**
	 * A SIASG code held by a different object throws; the flag is true when the object's family is
	 * PRODUTO or PRODUTO_CONSUMO_IMEDIATO.
	 */
	public void validarDadosSiasg(ObjetoLicitacao objetoLicitacao) throws CodigoSiasgDuplicadoException {
		ObjetoLicitacao doBanco = buscarObjetoLicitacaoPorCodigoSiasg(objetoLicitacao.getCodigoSiasg());
		if (doBanco != null) {
			if (!doBanco.equals(objetoLicitacao)) {
				TipoObjetoLicitacao tipo = objetoLicitacao.getFamilia().getTipoObjetoLicitacao();
				throw new CodigoSiasgDuplicadoException(tipo == TipoObjetoLicitacao.PRODUTO
						|| tipo == TipoObjetoLicitacao.PRODUTO_CONSUMO_IMEDIATO);
			}
		}
	}
	
	
	/**
	 * True only when the SIFARE products found include both started and not-started transelevador
	 * relocations. Example: flags [true, false] give true; [true, true] or an empty set give
	 * false, and an empty set skips the query.
	 */
	public boolean conjuntoPossuiProdutosComAndSemRemanejamento(Set<ProdutoDistribuicao> produtosTranselevador) {
		if (produtosTranselevador.isEmpty()) {
			return false;
		}
		List<Integer> chaves = new ArrayList<>();
		for (ProdutoDistribuicao produto : produtosTranselevador) {
			chaves.add(produto.getChavePrimariaSifare());
		}
		List<ProdutoSifare> produtosSifare = sifareDao.buscarProdutosSifareComCodigos(chaves);
		boolean temRemanejamentoIniciado = false;
		boolean temRemanejamentoNaoIniciado = false;
		for (ProdutoSifare produtoSifare : produtosSifare) {
			if (produtoSifare.getJaIniciouRemanejamentoTranselevador()) {
				temRemanejamentoIniciado = true;
			} else {
				temRemanejamentoNaoIniciado = true;
			}
		}
		return temRemanejamentoIniciado && temRemanejamentoNaoIniciado;
	}
}
