/*
 * Tapestry component that lists budget plans (PlanoOrcamentario) for one annual work plan and one
 * expenditure nature, and passes the plan the user picks to a ChooseListener. A caller sets the
 * listener, return page, plan and nature, then calls realizarConsulta to load the results. All of
 * this state is kept in the session with @Persist, so the later select or cancel request still has
 * it. Selecting reloads the plan by id and returns the listener's result; cancelling returns the
 * stored return page.
 */
package br.mil.aer.sdab.sia.pta.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.pta.planoorcamentario.PlanoOrcamentarioManager;
import br.mil.aer.sdab.sia.web.components.ChooseListener;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public class SelecionarPlanoOrcamentario  {

	/**
	 * Must be set before a row is selected; onActionFromSelecionar dereferences it without a
	 * check.
	 */
	@Persist
	private ChooseListener<PlanoOrcamentario> listener;

	/**
	 * Returned unchanged by the cancel action; if it was never set the handler returns null, which
	 * in Tapestry keeps the user on the current page.
	 */
	@Persist
	private Object paginaRetorno;

	@Persist
	private PlanoOrcamentario planoOrcamentarioAtual;

	/**
	 * This plan and the nature below are the two search criteria; realizarConsulta reads whatever
	 * values they hold at that moment, null included.
	 */
	@Persist
	private PlanoTrabalhoAnual planoTrabalhoAnual;
	
	@Persist
	private ExpenditureNature naturezaDespesa;
	

	/**
	 * Filled only by realizarConsulta.
	 */
	@Persist
	private List<PlanoOrcamentario> resultados;
	
	
	@Inject
	@Naming
	private PlanoOrcamentarioManager planoOrcamentarioManager;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;

	@Inject
	private ComponentResources resources;
	
	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	@Path("classpath:styles/selecionarPlanoOrcamentario.css")
	private Asset css;

	

	/**
	 * The id comes from the action link's context; the plan is fetched again instead of taken from
	 * resultados, so the listener receives the manager's current copy.
	 */
	public Object onActionFromSelecionar(Long id) {

		PlanoOrcamentario planoSelecionado = planoOrcamentarioManager
				.buscarPlanoOrcamentarioComOId(id);

		return listener.invokeResult(planoSelecionado, resources);
	}

	
	/**
	 * Not an event handler by Tapestry naming, so nothing calls it automatically; the caller must
	 * set both criteria first and invoke it to refresh the list.
	 */
	public void realizarConsulta() {
		resultados = planoOrcamentarioManager
				.buscarTodosComOPTAENaturezaDespesa(planoTrabalhoAnual, naturezaDespesa);
	}

	
	public Object onActionFromCancelar() {
		return paginaRetorno;
	}

	/**
	 * Starts from an empty model so the grid shows exactly these six columns in this order, with
	 * sorting off on every one.
	 */
	public BeanModel getPlanoOrcamentarioModel() {

		BeanModel model = ModelUtils.createEmptyModel(beanModelSource,
				PlanoOrcamentario.class, resources);

		model.add("descricao").sortable(false);
		model.add("contaCredito.description").sortable(false);
		model.add("valorPrevistoFormatado").sortable(false);
		model.add("totalTarefasAtentidadasFormatado").sortable(false);
		model.add("saldoFormatado").sortable(false);
		model.add("id").sortable(false);

		return model;
	}

	public Object getPaginaRetorno() {
		return paginaRetorno;
	}

	public void setPaginaRetorno(Object paginaRetorno) {
		this.paginaRetorno = paginaRetorno;
	}

	public ChooseListener<PlanoOrcamentario> getListener() {
		return listener;
	}

	public void setListener(ChooseListener<PlanoOrcamentario> listener) {
		this.listener = listener;
	}

	public PlanoOrcamentario getPlanoOrcamentarioAtual() {
		return planoOrcamentarioAtual;
	}

	public void setPlanoOrcamentarioAtual(PlanoOrcamentario planoOrcamentarioAtual) {
		this.planoOrcamentarioAtual = planoOrcamentarioAtual;
	}

	public List<PlanoOrcamentario> getResultados() {
		return resultados;
	}

	public void setResultados(List<PlanoOrcamentario> resultados) {
		this.resultados = resultados;
	}

	public Block getEmptyBlock() {
		return emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
		return planoTrabalhoAnual;
	}

	public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
		this.planoTrabalhoAnual = planoTrabalhoAnual;
	}

	public Asset getCss() {
		return css;
	}

	public void setCss(Asset css) {
		this.css = css;
	}


	public ExpenditureNature getNaturezaDespesa() {
		return naturezaDespesa;
	}


	public void setNaturezaDespesa(ExpenditureNature naturezaDespesa) {
		this.naturezaDespesa = naturezaDespesa;
	}
	
	
}
