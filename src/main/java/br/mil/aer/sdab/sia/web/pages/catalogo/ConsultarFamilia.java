package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.components.ConsultarFamiliaWebComponent;

import java.util.Arrays;
import java.util.List;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page catalogo/ConsultarFamilia: searches the families of every kind of catalog item, shows each
 * on the catalogo/Visualizar* page of its kind and keeps the technical specification file of a
 * produto de distribuição. No screen alters a family, so the alter action is not offered.
 */
public class ConsultarFamilia extends ConsultarFamiliaWebComponent {

	@InjectPage
	private VisualizarProdutoComum visualizarProdutoComum;

	@InjectPage
	private VisualizarProdutoDistribuicao visualizarProdutoDistribuicao;

	@InjectPage
	private VisualizarServicoComum visualizarServicoComum;

	@InjectPage
	private VisualizarServicoDistribuicao visualizarServicoDistribuicao;

	@InjectPage
	private ManterEspecificacaoTecnica manterEspecificacaoTecnica;

	public void onActivate() {
		if (getFiltro() == null)
			inicializar();
	}

	@Override
	public List<TipoObjetoLicitacao> getTiposConsulta() {
		return Arrays.asList(TipoObjetoLicitacao.values());
	}

	/**
	 * Only a produto de distribuição has a technical specification file.
	 */
	@Override
	public boolean isPermitidoManter() {
		return isProdutoDistribuicao();
	}

	@Override
	public boolean isPodeAlterar() {
		return false;
	}

	/**
	 * Whether the family of the current row is a produto de distribuição.
	 */
	@Override
	public boolean isProdutoDistribuicao() {
		return getResultadoAtual() != null && getResultadoAtual().getTipoObjetoLicitacao() == TipoObjetoLicitacao.PRODUTO;
	}

	@Override
	public Object onActionFromVisualizar(Long id) {
		return visualizar(id, null, this);
	}

	/**
	 * The view page of the family's kind, ready; for a produto comum with idObjetoLicitacao, the
	 * page of that item.
	 */
	public Object visualizar(Long idFamilia, Long idObjetoLicitacao, Object paginaAnterior) {
		Familia familia = getCatalogoManager().buscarFamiliaPorIdResolvendoLazy(idFamilia);
		TipoObjetoLicitacao tipo = familia.getTipoObjetoLicitacao();
		if (tipo == TipoObjetoLicitacao.PRODUTO) {
			visualizarProdutoDistribuicao.inicializar(familia, paginaAnterior);
			return visualizarProdutoDistribuicao;
		}
		if (tipo == TipoObjetoLicitacao.SERVICO) {
			visualizarServicoDistribuicao.inicializar(familia, paginaAnterior);
			return visualizarServicoDistribuicao;
		}
		if (tipo == TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO) {
			visualizarServicoComum.inicializar(familia, paginaAnterior);
			return visualizarServicoComum;
		}
		visualizarProdutoComum.inicializar(familia, paginaAnterior);
		return idObjetoLicitacao == null ? visualizarProdutoComum : visualizarProdutoComum.onActionFromVisualizar(idObjetoLicitacao);
	}

	@Override
	public Object onActionFromAlterar(Long id) {
		return null;
	}

	@Override
	public Object onActionFromManterEspecificacao(Long id) {
		manterEspecificacaoTecnica.inicializar(id, this);
		return manterEspecificacaoTecnica;
	}
}
