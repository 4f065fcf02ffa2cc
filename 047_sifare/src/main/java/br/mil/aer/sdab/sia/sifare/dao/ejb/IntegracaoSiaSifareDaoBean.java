/*
 * Writes distribution products into the Sifare database through one injected entity manager. Each
 * product wrapper becomes a ProdutoSifare with one ItemProdutoSifare per wrapper item, and each
 * item gets a sequence-drawn item reference and a GTIN built from the company prefix. Saving
 * persists the new product, then creates a zero-quantity stock row for every item in every store.
 * Updating falls back to saving when the id is unknown. Otherwise it deletes stock for removed
 * items, reconciles fields and items in place, merges, and fills stock gaps the same way.
 * Read-only methods find units, load products by id list, and check whether a code is in use.
 */
package br.mil.aer.sdab.sia.sifare.dao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.sifare.dao.IntegracaoSiaSifareDao;
import br.mil.aer.sdab.sia.sifare.produto.ItemEstoqueSifare;
import br.mil.aer.sdab.sia.sifare.produto.ItemProdutoSifare;
import br.mil.aer.sdab.sia.sifare.produto.LojaSifare;
import br.mil.aer.sdab.sia.sifare.produto.ProdutoSifare;
import br.mil.aer.sdab.sia.sifare.produto.UnidadeMedidaSifare;
import br.mil.aer.sdab.sia.sifare.rfid.GTINSifare;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "IntegracaoSiaSifareDaoBean/local")
public class IntegracaoSiaSifareDaoBean implements IntegracaoSiaSifareDao, Serializable{
	
	private static final long serialVersionUID = -8203443939638709210L;
	
	/**
	 * Name of the database sequence read with nextval to number item references; it is formatted
	 * directly into native SQL.
	 */
	private static final String SEQUENCE_GERACAO_ITEM_REFERENCE = "item_reference_sdab_sequence";
	
	/**
	 * Container-injected manager for the integracaoSiaSifare persistence unit; every query,
	 * persist, merge and remove in this bean goes through it.
	 */
	@PersistenceContext(unitName = "integracaoSiaSifare")
	private EntityManager emSifare;
	
	/**
	 * Matches the abbreviation exactly; getSingleResult throws NoResultException when no unit
	 * matches and NonUniqueResultException when several do, so a save or update with an unknown
	 * unit fails there.
	 */
	public UnidadeMedidaSifare buscarUnidadeMedidaSifarePorSigla(String sigla) {
		Query query = emSifare.createQuery("FROM UnidadeMedidaSifare WHERE abreviacao = :sigla");	
		query.setParameter("sigla", sigla);
		return (UnidadeMedidaSifare) query.getSingleResult();
	}
	
	/**
	 * Returns null for an unknown id, which atualizarProdutoSifare uses to choose between insert
	 * and update.
	 */
	public ProdutoSifare buscarProdutoSifarePorId(Integer id) {
		return emSifare.find(ProdutoSifare.class, id);
	}

	/**
	 * Builds a new product from the wrapper, persists it, then creates its stock rows; it expects
	 * no product with this id to exist yet.
	 */
	public void salvarProdutoSifare(ProdutoDistribuicaoWrapper wrapper, String companyPrefixSdab) {
		ProdutoSifare produto = new ProdutoSifare();
		
		// The id is not generated but parsed from the wrapper's short Sifare code, so a
		// non-numeric code throws NumberFormatException before anything is persisted.
		Integer idSifare = Integer.valueOf(wrapper.getCodigoSifareResumido());
		produto.setId(idSifare);
				
		construirProdutoSifareParaSalvar(produto, wrapper, companyPrefixSdab);
		emSifare.persist(produto);
		criarItensEstoqueSifare(produto);
	}

	/**
	 * Loads every store and passes the product's current items on; for example, 2 items and 3
	 * stores give up to 6 stock rows.
	 */
	private void criarItensEstoqueSifare(ProdutoSifare produto) {
		Query query = emSifare.createQuery("FROM LojaSifare");
		List<LojaSifare> lojas = query.getResultList();
		persistirItensEstoque(produto.getItensProduto(), lojas);
	}

	/**
	 * For each item and store pair that has no stock row yet, persists one with quantity
	 * BigDecimal.ZERO; existing pairs are skipped, so the update path can call this again without
	 * duplicating rows.
	 */
	private void persistirItensEstoque(List<ItemProdutoSifare> itensProduto, List<LojaSifare> lojas) {
		for (ItemProdutoSifare itemProduto : itensProduto) {
			for (LojaSifare loja : lojas) {
				if (!existeItemProdutoParaLoja(loja, itemProduto)) {
					ItemEstoqueSifare itemEstoque = new ItemEstoqueSifare(BigDecimal.ZERO, loja, itemProduto);
					emSifare.persist(itemEstoque);
				}
			}
		}
	}

	/**
	 * Runs one query per item and store pair and is true when at least one stock row links them.
	 */
	private boolean existeItemProdutoParaLoja(LojaSifare loja, ItemProdutoSifare itemProduto) {
		StringBuffer hql = new StringBuffer();
		hql.append("FROM ItemEstoqueSifare item");
		hql.append(" WHERE item.loja = :loja");
		hql.append("   AND item.itemProduto = :itemProduto");
		Query query = emSifare.createQuery(hql.toString());
		query.setParameter("loja", loja);
		query.setParameter("itemProduto", itemProduto);
		return !query.getResultList().isEmpty();
	}

	/**
	 * Works as an upsert: an id not found in Sifare is passed with the same arguments to
	 * salvarProdutoSifare.
	 */
	public void atualizarProdutoSifare(ProdutoDistribuicaoWrapper produtoWrapper, 	String companyPrefixSdab) {
		Integer idSifare = Integer.valueOf(produtoWrapper.getCodigoSifareResumido());
		ProdutoSifare produto = buscarProdutoSifarePorId(idSifare);
		
		if(produto == null) {
			salvarProdutoSifare(produtoWrapper, companyPrefixSdab);
		} else {
			// Stock rows of removed items are deleted before the product's item list is reconciled
			// and merged.
			removerItensEstoque(produtoWrapper.getItensRemovidos());
			construirProdutoSifareParaAtualizar(produto, produtoWrapper, companyPrefixSdab);
			emSifare.merge(produto);
			// Adds stock rows for items created by this update and for any store that lacks one.
			criarItensEstoqueSifare(produto);
		}
	}

	/**
	 * An empty list returns early, so the IN query never runs without values.
	 */
	private void removerItensEstoque(List<ItemProdutoDistribuicaoWrapper> itensRemovidos) {
		if (itensRemovidos.isEmpty()) {
			return;
		}
		
		List<String> codigosSifareRemovidos = new ArrayList<String>();
		for(ItemProdutoDistribuicaoWrapper itemProdutoDistribuicaoWrapper : itensRemovidos) {
			codigosSifareRemovidos.add(itemProdutoDistribuicaoWrapper.getCodigoSifare());
		}
		
		StringBuilder qryStr = new StringBuilder();
		qryStr.append("SELECT ie FROM ItemEstoqueSifare ie");
		qryStr.append(" JOIN ie.itemProduto ip");
		// Each wrapper's getCodigoSifare is compared with the item's codigoSDAB; only stock rows
		// are deleted here, not the items.
		qryStr.append(" WHERE ip.codigoSDAB in (:codigosSifareRemovidos)");
		Query query = emSifare.createQuery(qryStr.toString());
		query.setParameter("codigosSifareRemovidos", codigosSifareRemovidos);
		List<ItemEstoqueSifare> paraRemover = query.getResultList();
		for (ItemEstoqueSifare item : paraRemover) {
			emSifare.remove(item);
		}
	}
	
	/**
	 * New products always start active; packaging is set only when the wrapper reports its data as
	 * filled.
	 */
	private void construirProdutoSifareParaSalvar(ProdutoSifare produtoSifare, ProdutoDistribuicaoWrapper wrapper, String companyPrefixSdab) {
		produtoSifare.setAtivo(ProdutoSifare.IS_ATIVO);
		produtoSifare.setDescricao(wrapper.getDescricao());
		
		if( wrapper.dadosEmbalagemEstaoPreenchidos() ) {
			produtoSifare.setEmbalagem(wrapper.getDescricaoEmbalagem());
			produtoSifare.setItensEmbalagem(wrapper.getFatorMultiplicativoEmbalagem().intValue());
		} 
		
		produtoSifare.setUnidadeMedida(buscarUnidadeMedidaSifarePorSigla(wrapper.getUnidadeMedida().getSigla()));
		
		// Each wrapper item becomes one item: the full code as codigoSDAB, the code suffix parsed
		// as its number, and a link back to the product.
		for (ItemProdutoDistribuicaoWrapper itemWrapper : wrapper.getItens()) {
			ItemProdutoSifare itemProdutoSifare = new ItemProdutoSifare();
			itemProdutoSifare.setCodigoSDAB(itemWrapper.getCodigoSifareCompleto());
			itemProdutoSifare.setNumero(Integer.valueOf(itemWrapper.getSufixoCodigoSifare()));
			itemProdutoSifare.setProduto(produtoSifare);
			itemProdutoSifare.setTamanho(itemWrapper.getTamanho());
			
			// Each item draws its own sequence value, so saving N items uses N values of the
			// sequence.
			atribuirItemReferenceSdab(itemProdutoSifare);
			itemProdutoSifare.adicionarGtin(new GTINSifare(itemProdutoSifare, companyPrefixSdab));
			produtoSifare.addItemProdutoSifare(itemProdutoSifare);
		}
	}
	
	/**
	 * Gets the next sequence value through a native nextval query, reads it as BigInteger and
	 * stores it as an int.
	 */
	private void atribuirItemReferenceSdab(ItemProdutoSifare itemProdutoSifare) {
		Query querySequence = emSifare.createNativeQuery(String.format("SELECT nextval('%s')", SEQUENCE_GERACAO_ITEM_REFERENCE));
		BigInteger proximoItemReference = (BigInteger) querySequence.getSingleResult();
		itemProdutoSifare.setItemReferenceSdab(proximoItemReference.intValue());
	}

	/**
	 * Unlike the save path, this leaves the active flag unchanged.
	 */
	private void construirProdutoSifareParaAtualizar(ProdutoSifare produtoSifare, ProdutoDistribuicaoWrapper wrapper, String companyPrefixSdab) {
		produtoSifare.setDescricao(wrapper.getDescricao());
		
		// Existing packaging is replaced when the wrapper has packaging data, or cleared with the
		// item count reset to 1 when it has none; a product without packaging gains it only when
		// the wrapper has data.
		if( produtoSifare.getEmbalagem() != null ) {
			if( wrapper.dadosEmbalagemEstaoPreenchidos() ) {
				produtoSifare.setEmbalagem(wrapper.getDescricaoEmbalagem());
				produtoSifare.setItensEmbalagem(wrapper.getFatorMultiplicativoEmbalagem().intValue());
			} else {
				produtoSifare.setEmbalagem(null);
				produtoSifare.setItensEmbalagem(1);
			}
		} else {
			if( wrapper.dadosEmbalagemEstaoPreenchidos() ) {
				produtoSifare.setEmbalagem(wrapper.getDescricaoEmbalagem());
				produtoSifare.setItensEmbalagem(wrapper.getFatorMultiplicativoEmbalagem().intValue());
			}
		}
		
		produtoSifare.setUnidadeMedida(buscarUnidadeMedidaSifarePorSigla(wrapper.getUnidadeMedida().getSigla()));
		
		// A stored item whose code matches a wrapper item not flagged new keeps its identity and
		// takes the new size; a stored item with no match is removed from the product's list.
		Iterator<ItemProdutoSifare> itensProdutoSifareBD = produtoSifare.getItensProduto().iterator();
		while(itensProdutoSifareBD.hasNext()) {
			ItemProdutoSifare itemProdutoSifare = itensProdutoSifareBD.next();
			
			Iterator<ItemProdutoDistribuicaoWrapper> itensWrapper = wrapper.getItens().iterator();
			boolean possivelRemocao = true;
			while(itensWrapper.hasNext()) {
				ItemProdutoDistribuicaoWrapper itemWrapper = itensWrapper.next();
				if( !itemWrapper.isItemNovo() && itemProdutoSifare.getCodigoSDAB().equals(itemWrapper.getCodigoSifareCompleto()) ) {
					itemProdutoSifare.setTamanho(itemWrapper.getTamanho());
					// Removing the matched entry changes wrapper.getItens() itself; for stored A,B
					// and wrapper A,C, B is dropped and only C remains for the next loop.
					itensWrapper.remove();
					possivelRemocao = false;
					break;
				}
			}
			
			if( possivelRemocao ) {
				itensProdutoSifareBD.remove();
			}
		}
		
		// Adicionando novos itens ao produto Sifare
		Iterator<ItemProdutoDistribuicaoWrapper> itensWrapper = wrapper.getItens().iterator();
		// Every wrapper item still in the list, whether new or merely unmatched, is created as on
		// save, with a fresh item reference and GTIN.
		while(itensWrapper.hasNext()) {
			ItemProdutoDistribuicaoWrapper itemWrapper = itensWrapper.next();
			ItemProdutoSifare itemProdutoSifare = new ItemProdutoSifare();
			itemProdutoSifare.setCodigoSDAB(itemWrapper.getCodigoSifareCompleto());
			itemProdutoSifare.setNumero(Integer.valueOf(itemWrapper.getSufixoCodigoSifare()));
			itemProdutoSifare.setProduto(produtoSifare);
			itemProdutoSifare.setTamanho(itemWrapper.getTamanho());

			atribuirItemReferenceSdab(itemProdutoSifare);
			itemProdutoSifare.adicionarGtin(new GTINSifare(itemProdutoSifare, companyPrefixSdab));
			produtoSifare.addItemProdutoSifare(itemProdutoSifare);
		}
	}
	
	/**
	 * Returns false without querying when the product has no id or its distribution product has no
	 * Sifare code; otherwise true when itens_produto_utilizados_no_sifare has a row with that code
	 * in codigo_sdab.
	 */
	public boolean isObjetoAquisicaoUtilizadoNoSifare(Produto objAquisicao) {
		if(objAquisicao.getId() == null || objAquisicao.getProdutoDistribuicao().getCodigoSifare() == null) {
			return false;
		}
		
		Query query = emSifare.createNativeQuery("SELECT * FROM itens_produto_utilizados_no_sifare WHERE codigo_sdab = :codigoSifareDoSIA");
		query.setParameter("codigoSifareDoSIA", objAquisicao.getProdutoDistribuicao().getCodigoSifare());
		
		return !query.getResultList().isEmpty();
	}

	/**
	 * Ids with no matching product are simply absent from the result, and the order is whatever
	 * the query returns.
	 */
	@SuppressWarnings("unchecked")
	public List<ProdutoSifare> buscarProdutosSifareComCodigos(List<Integer> codigosSifare) {
		StringBuilder qlString = new StringBuilder();
		qlString.append("FROM ProdutoSifare");
		qlString.append(" WHERE id IN (:codigos)");
		
		Query query = emSifare.createQuery(qlString.toString());
		query.setParameter("codigos", codigosSifare);
		
		return query.getResultList();
	}
	
}
