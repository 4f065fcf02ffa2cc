/*
 * Wraps one Servico for editing as a distribution-service item, with a list of
 * UtilizacaoMateriaPrimaWrapper built from the service's MateriaPrima set. New raw materials are
 * added through a FabricaServicoDistribuicao. Removing raw materials takes each matching
 * MateriaPrima out of the Servico as well as out of the list. Items sort by the SIFARE code of the
 * resulting product, or by detailed description when either code is missing. The link to the
 * parent ServicoDistribuicaoWrapper is transient, and criarCopia sets it again on the copy.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.common.ObjectUtils;
import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.fabricas.FabricaServicoDistribuicao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ItemServicoDistribuicaoWrapper implements Serializable, Comparable<ItemServicoDistribuicaoWrapper>{

	private static final long serialVersionUID = 8280066642755575110L;
	
	/**
	 * Transient, so serialization skips it and a deserialized instance holds null here until it is
	 * set again.
	 */
	private transient ServicoDistribuicaoWrapper servicoWrapper;

	private final Servico objAquisicao;
	/**
	 * Returned as the live list by getUtilizacoesMateriaPrima, so changes made by callers affect
	 * this item directly.
	 */
	private final List<UtilizacaoMateriaPrimaWrapper> utilizacoesMateriaPrima;

	public ItemServicoDistribuicaoWrapper(ServicoDistribuicaoWrapper servicoWrapper, Servico objAquisicao) {
		super();
		UtilizacaoMateriaPrimaWrapper utilizacao;

		utilizacoesMateriaPrima = new ArrayList<UtilizacaoMateriaPrimaWrapper>();

		this.servicoWrapper = servicoWrapper;
		this.objAquisicao = objAquisicao;

		// Builds one wrapper for each MateriaPrima, in the set's iteration order; a service with
		// no raw materials starts with an empty list.
		for (MateriaPrima materiaPrima : objAquisicao.getMateriasPrima()) {
			utilizacao = new UtilizacaoMateriaPrimaWrapper(materiaPrima);
			utilizacoesMateriaPrima.add(utilizacao);
		}
	}

	public ServicoDistribuicaoWrapper getServicoWrapper() {
		return servicoWrapper;
	}

	public Servico getObjetoAquisicao()
	{
		return objAquisicao;
	}

	public Set<MateriaPrima> getMateriasPrimasBeans() {
		return objAquisicao.getMateriasPrima();
	}

	public String getUnidadeMedida() {
		return objAquisicao.getObjetoLicitacao().getFamilia().getUnidadeMedida().getSigla();
	}

	public Produto getProdutoResultante() {
		return objAquisicao.getProdutoResultante();
	}

	public List<UtilizacaoMateriaPrimaWrapper> getUtilizacoesMateriaPrima() {
		return utilizacoesMateriaPrima;
	}

	public void addProdutoMateriaPrima(Produto materiaPrima, FabricaServicoDistribuicao fabrica) {
		utilizacoesMateriaPrima.add(fabrica.criarUtilizacaoMateriaPrima(this, materiaPrima));
	}

	public void removeProdutoMateriaPrima(Produto produtoMateriaPrima) {
		UtilizacaoMateriaPrimaWrapper utilizacao;

		Iterator<UtilizacaoMateriaPrimaWrapper> iterator = utilizacoesMateriaPrima.iterator();
		while (iterator.hasNext()) {
			utilizacao = iterator.next();
			if (utilizacao.getMateriaPrimaBean().getProduto().getId().equals(produtoMateriaPrima.getId())) {
				// Removes the bean from the Servico before dropping the wrapper, so the service
				// and the list lose the same entry. Every wrapper whose product id matches is
				// removed, not just the first one.
				objAquisicao.removeMateriaPrima(utilizacao.getMateriaPrimaBean());
				this.utilizacoesMateriaPrima.remove(utilizacao);
				// A lista foi alterada: recomeça a iteração do início
				iterator = utilizacoesMateriaPrima.iterator();
			}
		}
	}

	/**
	 * Modifica a lista de matérias-primas deste serviço. O parâmetro
	 * {@code produtosMateriasPrimas} indica quais produtos queremos que
	 * sejam matérias-primas do serviço.
	 * 
	 * @param produtosMateriasPrimas produtos que passam a ser as matérias-primas
	 * @param fabrica fábrica usada para criar cada utilização de matéria-prima
	 */
	public void setProdutosMateriasPrimas(List<Produto> produtosMateriasPrimas, FabricaServicoDistribuicao fabrica) {

		// Removemos todos os objetos para depois recriá-los
		for (UtilizacaoMateriaPrimaWrapper utilizacao : utilizacoesMateriaPrima) {
			// Each bean is taken out of the Servico before the list is cleared; otherwise the old
			// MateriaPrima would stay in the service alongside the ones added again below.
			objAquisicao.removeMateriaPrima(utilizacao.getMateriaPrimaBean());
		}
		utilizacoesMateriaPrima.clear();

		for (Produto materiaPrima : produtosMateriasPrimas) {
			addProdutoMateriaPrima(materiaPrima, fabrica);
		}
	}

	public void setProdutoResultante(Produto produtoResultante) {
		objAquisicao.setProdutoResultante(produtoResultante);
	}

	public boolean isPendenteQuantidadeMateriaPrima() {

		for (UtilizacaoMateriaPrimaWrapper utilizacaoMp : utilizacoesMateriaPrima) {
			// A null, zero or negative quantity counts as pending: quantities 2 and 0 give true.
			// An empty list gives false.
			if (utilizacaoMp.getQuantidade() == null || utilizacaoMp.getQuantidade().compareTo(BigDecimal.ZERO) <= 0) {
				return true;
			}
		}

		return false;
	}
	
	public String getCodigoSifare() {
		// Follows the chain from the resulting product without null checks, so a resulting product
		// must be set first.
		return objAquisicao.getProdutoResultante().getProdutoDistribuicao().getCodigoSifare();
	}
		
	public ItemServicoDistribuicaoWrapper criarCopia() {
		// The copy's parent link is set by hand to the same ServicoDistribuicaoWrapper as this
		// item's.
		ItemServicoDistribuicaoWrapper novoObjeto = (ItemServicoDistribuicaoWrapper) ObjectUtils.copiarObjeto(this);
		novoObjeto.servicoWrapper = servicoWrapper;
		return novoObjeto;
	}

	@Override
	public int compareTo(ItemServicoDistribuicaoWrapper o) {
		String meuCodigoSifare = getCodigoSifare();
		String outroCodigoSifare = o.getCodigoSifare();
		// The SIFARE code decides only when both codes are present; for example, "A1" against null
		// falls through to the description comparison.
		if (meuCodigoSifare != null && outroCodigoSifare != null) {
			return meuCodigoSifare.compareTo(outroCodigoSifare);
		}
		
		String minhaDescricao = objAquisicao.getDescricaoDetalhadaComTamanho();
		String outraDescricao = o.objAquisicao.getDescricaoDetalhadaComTamanho();
		return minhaDescricao.compareTo(outraDescricao);
	}
}
