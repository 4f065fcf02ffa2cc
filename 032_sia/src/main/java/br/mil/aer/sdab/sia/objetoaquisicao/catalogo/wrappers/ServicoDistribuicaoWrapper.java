/*
 * Wraps one Familia and the first ObjetoLicitacao in its list, and keeps a list of item wrappers
 * in step with that ObjetoLicitacao's acquisition objects. Instances come only from the two static
 * factories: one wraps each Servico already on the ObjetoLicitacao, the other builds items from a
 * product wrapper through a FabricaServicoDistribuicao. Adding, removing or replacing items
 * changes both the wrapper list and the ObjetoLicitacao. Raw-material product changes go to the
 * ObjetoLicitacao first and then to every item. The description, code and group accessors pass
 * through to the Familia or the ObjetoLicitacao.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.fabricas.FabricaServicoDistribuicao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServicoDistribuicaoWrapper implements Serializable {

	private static final long serialVersionUID = -887010002591648698L;
	
	private final Familia familia;
	private final ObjetoLicitacao objetoLicitacao;
	
	private final List<ItemServicoDistribuicaoWrapper> itens = new ArrayList<>();

	private ServicoDistribuicaoWrapper(Familia familiaServico) {
		familia = familiaServico;
		// The family must have at least one ObjetoLicitacao, or List.get throws
		// IndexOutOfBoundsException; any others after the first are ignored.
		objetoLicitacao = familiaServico.getObjetosLicitacao().get(0);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ServicoDistribuicaoWrapper criarComBaseEmFamiliaServicoExistente(Familia familiaServico) {
		ServicoDistribuicaoWrapper servico = new ServicoDistribuicaoWrapper(familiaServico);
		
		// The raw cast treats every acquisition object as a Servico, and any other type fails with
		// ClassCastException during the loop. Items are put straight into itens, not through
		// addItem, because these objects are already on the ObjetoLicitacao.
		for (Servico objetoAquisicao : (List<Servico>) (List) servico.objetoLicitacao.getObjetosAquisicao()) {
			servico.itens.add(new ItemServicoDistribuicaoWrapper(servico, objetoAquisicao));
		}
		
		return servico;
	}
	
	public static ServicoDistribuicaoWrapper criarComBaseEmProdutoResultante(Familia novaFamiliaServico, 
			ProdutoDistribuicaoWrapper produtoResultante,
			FabricaServicoDistribuicao fabrica) {
		
		ServicoDistribuicaoWrapper servico = new ServicoDistribuicaoWrapper(novaFamiliaServico);
		
		for (ItemProdutoDistribuicaoWrapper itemProduto : produtoResultante.getItens()) {
			// Going through addItem registers each new item's acquisition object on the
			// ObjetoLicitacao and gives items with no raw-material usages the service's current
			// products.
			servico.addItem(fabrica.criarItemServicoDistribuicaoWrapper(servico, itemProduto), fabrica);
		}
		
		return servico;
	}
		
	public List<ItemServicoDistribuicaoWrapper> getItens() {
		// Sorts in place on every call, using the items' own ordering, and hands back the live
		// list, so callers that change it change this wrapper.
		Collections.sort(itens);
		return itens;
	}
	
	public Familia getFamiliaParaGravarNoBanco() {
		return familia;
	}
	
	public boolean containsSistemaCliente(SistemaCliente sistemaCliente) {
		return familia.containsSistemaCliente(sistemaCliente);
	}

	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}
	
	public String getCodigoSiasg(){
		return objetoLicitacao.getCodigoSiasg();
	}
	
	public void setCodigoSiasg(String codigoSiasg){
		objetoLicitacao.setCodigoSiasg(codigoSiasg);
	}

	public String getDescricao() {
		return familia.getDescricao();
	}
	
	public void setDescricao(String descricao) {
		familia.setDescricao(descricao);
		// The same text goes to the family description and the detailed description so the two
		// stay equal.
		objetoLicitacao.setDescricaoDetalhada(descricao);
	}

	public String getDescricaoSiasg() {
		return objetoLicitacao.getDescricaoSiasg();
	}

	public void setDescricaoSiasg(String descricaoSiasg) {
		objetoLicitacao.setDescricaoSiasg(descricaoSiasg);
	}
	
	public String getDescricaoComplementarSiasg() {
		return objetoLicitacao.getDescricaoDetalhadaSiasg();
	}

	public void setDescricaoComplementarSiasg(String descricaoComplementarSiasg) {
		objetoLicitacao.setDescricaoDetalhadaSiasg(descricaoComplementarSiasg);
	}

	public GrupoObjetoAquisicao getGrupo() {
		return familia.getGrupo();
	}
	
	public void setGrupo(GrupoObjetoAquisicao grupo) {
		familia.setGrupo(grupo);
	}

	public List<Produto> getProdutosMateriasPrimas() {
		List<Produto> result = objetoLicitacao.getProdutosMateriaPrima();
		// Sorts the returned list in place, alphabetically by each product's detailed description.
		// A product whose description is null as the first argument throws NullPointerException.
		Collections.sort(result, new Comparator<Produto>() {

			@Override
			public int compare(Produto o1, Produto o2) {
				return o1.getObjetoLicitacao().getDescricaoDetalhada().compareTo(o2.getObjetoLicitacao().getDescricaoDetalhada());
			}
		});
		return result;
	}
	
	public String getCodigoSifareResumido(){
		return objetoLicitacao.getCodigoSifareResumido();
	}
	
	public void setCodigoSifareResumido(String codigoSifareResumido) {
		objetoLicitacao.setCodigoSifareResumido(codigoSifareResumido);
	}
	
	public void addItem(ItemServicoDistribuicaoWrapper novoItem, FabricaServicoDistribuicao fabrica) {
		
		// Only an item with no raw-material usages receives the service's sorted products. An item
		// that already has usages keeps them unchanged.
		if (novoItem.getUtilizacoesMateriaPrima().isEmpty()) {
			novoItem.setProdutosMateriasPrimas(getProdutosMateriasPrimas(), fabrica);
		}

		itens.add(novoItem);
		objetoLicitacao.addObjetoAquisicao(novoItem.getObjetoAquisicao());
	}
	
	public void removeItem(ItemServicoDistribuicaoWrapper item) {
		// List.remove matches by equals and drops only the first match.
		itens.remove(item);
		objetoLicitacao.removeObjetoAquisicao(item.getObjetoAquisicao());
	}
	
	public void substituirItem(ItemServicoDistribuicaoWrapper itemASerSubstituido, ItemServicoDistribuicaoWrapper novoItem,
			FabricaServicoDistribuicao fabrica) {
		
		// Removal runs first, so the old acquisition object leaves the ObjetoLicitacao before the
		// new one is added. The new item goes to the end of the list until getItens sorts it.
		removeItem(itemASerSubstituido);
		addItem(novoItem, fabrica);
	}
	
	public void addProdutoMateriaPrima(Produto produtoMateriaPrima, FabricaServicoDistribuicao fabrica) {
		// The product is registered on the ObjetoLicitacao before it is passed to the items, so
		// items added later with empty usages pick it up through getProdutosMateriasPrimas.
		objetoLicitacao.addProdutoMateriaPrima(produtoMateriaPrima);
		
		for (ItemServicoDistribuicaoWrapper item : itens) {
			item.addProdutoMateriaPrima(produtoMateriaPrima, fabrica);
		}
	}
	
	public void removeProdutoMateriaPrima(Produto produtoMateriaPrima) {
		objetoLicitacao.removeProdutoMateriaPrima(produtoMateriaPrima);
		
		for (ItemServicoDistribuicaoWrapper item : itens) {
			item.removeProdutoMateriaPrima(produtoMateriaPrima);
		}
	}
	
	public boolean possuiItensComPendenciaQuantidadeMateriaPrima(){
		// Returns true at the first pending item. An empty item list gives false.
		for(ItemServicoDistribuicaoWrapper item : itens){
			if(item.isPendenteQuantidadeMateriaPrima())
				return true;
		}
		return false;
	}
	
}
