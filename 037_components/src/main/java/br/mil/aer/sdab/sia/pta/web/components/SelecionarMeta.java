/*
 * Tapestry component that searches goals (Meta) with a filter and hands the one picked to a
 * caller-supplied ChooseListener. A caller first sets the listener and calls realizarBusca, which
 * builds the filter from a plan and division and fills the result list. Filter, results and
 * listener are kept in the session with @Persist, so later requests such as a re-search from the
 * form or a click on a row see the same state. getDivisaoModel reads the filter, so it needs
 * realizarBusca or setFiltro to have run first.
 */
package br.mil.aer.sdab.sia.pta.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.divisao.DivisaoManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.meta.MetaManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.web.components.ChooseListener;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.text.ParseException;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;

public class SelecionarMeta {

	/**
	 * Stays null until realizarBusca or setFiltro runs; the form edits this same object, so a
	 * re-search uses whatever the user changed.
	 */
	@Persist
	private FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro;

	@Persist
	private ChooseListener<Meta> listener;

	/**
	 * Replaced by every search and read by the grid through getResultados.
	 */
	@Persist
	private List<Meta> resultados;

	@Persist
	private Meta metaAtual;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;

	@Inject
	private ComponentResources resources;

	@Inject
	@Naming
	private MetaManager metaManager;

	@Inject
	@Naming
	private DivisaoManager divisaoManager;

	@Inject
	private PropertyAccess accesso;

	@Persist
	private Object paginaRetorno;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	@Path("classpath:styles/selecionarMeta.css")
	private Asset css;

	/**
	 * Always builds a new filter, so any division or criteria chosen earlier in the form are
	 * discarded and only the given plan and division apply.
	 */
	public void realizarBusca(PlanoTrabalhoAnual pta, Divisao divisao)
			throws ParseException {

		filtro = new FiltroAcompanhamentoMetaPlanoTrabalhoAnual(pta);
		filtro.setDivisao(divisao);

		buscar();

	}

	private void buscar() throws ParseException {
		// Overwrites the persisted result list with the manager's answer for the current filter.
		resultados = metaManager.buscarMetasComOFiltro(filtro);
	}

	/**
	 * Tapestry calls this for the "selected" event of the component with id "consultar",
	 * re-running the query with the filter as the submitted form left it.
	 */
	public void onSelectedFromConsultar() throws ParseException {
		buscar();
	}

	/**
	 * Reloads the goal by the id carried in the action link's context and returns whatever the
	 * listener yields as the response; setListener must have been called, or listener is null
	 * here.
	 */
	public Object onActionFromSelecionar(Long id) {

		Meta metaSelecionada = metaManager.buscarMetaComOId(id);

		return listener.invokeResult(metaSelecionada, resources);
	}

	/**
	 * Options come from every division the manager returns, with the filter's current division
	 * passed in; a null filter throws here.
	 */
	public SelectModel getDivisaoModel() {
		return new GenericSelectModel(divisaoManager.buscarTodos(),
				Divisao.class, "code", "code", accesso, true,
				filtro.getDivisao());
	}

	/**
	 * Built anew on each call from an empty model, so only these four columns appear, in this
	 * order, none sortable.
	 */
	public BeanModel getMetasModel() {
		BeanModel model = ModelUtils.createEmptyModel(beanModelSource,
				Meta.class, resources);
		model.add("descricao").sortable(false);
		model.add("prazoFormatado").sortable(false);
		model.add("divisao.code").sortable(false);
		model.add("id").sortable(false);
		return model;
	}

	public FiltroAcompanhamentoMetaPlanoTrabalhoAnual getFiltro() {
		return filtro;
	}

	public void setFiltro(FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro) {
		this.filtro = filtro;
	}

	public Block getEmptyBlock() {
		return emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public void setListener(ChooseListener<Meta> selecionarMetaListener) {
		this.listener = selecionarMetaListener;
	}

	public Object getPaginaRetorno() {
		return paginaRetorno;
	}

	public void setPaginaRetorno(Object paginaRetorno) {
		this.paginaRetorno = paginaRetorno;
	}

	public List<Meta> getResultados() {
		return resultados;
	}

	public void setResultados(List<Meta> resultados) {
		this.resultados = resultados;
	}

	public Meta getMetaAtual() {
		return metaAtual;
	}

	public void setMetaAtual(Meta metaAtual) {
		this.metaAtual = metaAtual;
	}

	public Asset getCss() {
		return css;
	}
}
