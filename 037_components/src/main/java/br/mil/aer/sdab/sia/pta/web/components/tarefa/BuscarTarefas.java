/*
 * Lets a user filter tasks (Tarefa) and pick one, handing the chosen task back through a persisted
 * ChooseListener. inicializar builds a filter from the given expenditure nature, the authenticated
 * user's division and the current annual work plan, then runs the search. The filter and result
 * list are kept across requests with @Persist. The budget-plan and goal buttons configure
 * subclass-supplied selector pages with listeners that write the choice into the same filter
 * object and return here. Subclasses also decide whether a task is a duplicate or belongs to
 * another plan.
 */
package br.mil.aer.sdab.sia.pta.web.components.tarefa;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.divisao.DivisaoManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.ejb.PlanoTrabalhoAnualManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroSelecionarTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.TarefaManager;
import br.mil.aer.sdab.sia.pta.web.components.SelecionarMeta;
import br.mil.aer.sdab.sia.pta.web.components.SelecionarPlanoOrcamentario;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.components.ChooseListener;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.services.BeanModelSource;

public abstract class BuscarTarefas {

	@Persist
	private ChooseListener<Tarefa> listener;

	@Persist
	private Object paginaRetorno;

	@Persist
	private FiltroSelecionarTarefa filtro;

	@Persist
	private List<Tarefa> tarefas;

	@Persist
	private Tarefa tarefaAtual;

	@Inject
	@Naming(mappedBy = "siauser/UserServiceBean/remote")
	private UserService userService;

	@Inject
	@Naming
	private DivisaoManager divisaoManager;

	@Inject
	@Naming
	private TarefaManager tarefaManager;

	@Inject
	@Naming
	private PlanoTrabalhoAnualManager ptaManager;

	@Inject
	private ComponentResources resources;

	@Inject
	private PropertyAccess accesso;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	private Messages messages;

	@Component(id = "selecionarTarefaForm")
	private Form form;
	
	/**
	 * Not persisted, so it lives for one request only: a button's selected handler sets it and the
	 * form's submit handler reads it. When it is null, the handlers return null and the current
	 * page re-renders.
	 */
	private Object nextPage;

	@Inject
	@Path("classpath:styles/selecionarTarefa.css")
	private Asset css;

	protected abstract SelecionarPlanoOrcamentario getSelecionarPlanoOrcamentario();

	protected abstract SelecionarMeta getSelecionarMeta();

	protected abstract boolean ehMesmoPlanoTrabalhoDasOutrasTarefas(Tarefa tarefa);

	protected abstract boolean tarefaJaFoiAdicionada(Tarefa tarefa);

	protected abstract Integer getPlanoTrabalhoUltimaTarefaAdicionada();

	/**
	 * Tapestry fires a submit button's selected event before the form's submit event, so nextPage
	 * is already set here. Consultar and Limpar leave it null, so the page stays.
	 */
	public Object onSubmitFromSelecionarTarefaForm() {
		return nextPage;
	}
	
	/**
	 * The ChooseListener is not set here; callers supply it through setListener before a task can
	 * be chosen. Clearing errors first keeps messages from an earlier use of the component from
	 * showing.
	 */
	public void inicializar(ExpenditureNature expenditureNature, Object paginaRetorno) {
		
		form.clearErrors();
		
		// The division is looked up again by the code of the authenticated user's division, so the
		// filter holds the instance returned by divisaoManager, the same source getDivisaoModel
		// lists.
		Divisao divisao = divisaoManager.buscarPorCodigo(userService.findAuthUser().getDivisao().getCode());
		
		filtro = new FiltroSelecionarTarefa(expenditureNature, divisao, ptaManager.buscarPlanoTrabalhoAnualVigente());
		tarefas = new ArrayList<Tarefa>();
		this.paginaRetorno = paginaRetorno;
		onSelectedFromConsultar();
	}

	public void onSelectedFromConsultar() {

		tarefas = tarefaManager.buscarTarefasParaSelecao(filtro);
	}

	public void onSelectedFromLimpar() {

		form.clearErrors();
		Divisao divisao = divisaoManager.buscarPorCodigo(userService.findAuthUser().getDivisao().getCode());
		
		// The expenditure nature is carried over because it comes from the caller of inicializar,
		// not from the form. Everything else returns to defaults. The search is not re-run, so the
		// old results stay listed until Consultar.
		filtro = new FiltroSelecionarTarefa(filtro.getNaturezaDespesa(), divisao, ptaManager.buscarPlanoTrabalhoAnualVigente());
	}

	public void onSelectedFromSelecionarPlanoOrcamentario() {

		// The listener receives this component's current filtro object. The selected budget plan
		// is therefore written straight into the persisted filter before the selector returns to
		// this page.
		getSelecionarPlanoOrcamentario().setListener(new SelecionarPlanoOrcamentarioListener(filtro, this));
		getSelecionarPlanoOrcamentario().setPaginaRetorno(this);
		getSelecionarPlanoOrcamentario().setPlanoTrabalhoAnual(filtro.getPlanoTrabalhoAnual());
		getSelecionarPlanoOrcamentario().setNaturezaDespesa(filtro.getNaturezaDespesa());
		getSelecionarPlanoOrcamentario().realizarConsulta();
		nextPage = getSelecionarPlanoOrcamentario();
	}

	public void onSelectedFromSelecionarMeta() throws ParseException {

		getSelecionarMeta().setListener(new SelecionarMetaListener(filtro, this));
		getSelecionarMeta().setPaginaRetorno(this);
		// Goals are searched only within the plan and division currently chosen in the filter.
		getSelecionarMeta().realizarBusca(filtro.getPlanoTrabalhoAnual(), filtro.getDivisao());
		nextPage = getSelecionarMeta();
	}

	public Object onActionFromCancelar() {

		return paginaRetorno;
	}

	/**
	 * The id comes from the row's action link. The duplicate check runs before the plan check.
	 * Either failure records a form error and returns null, which redisplays this page. The plan
	 * message is formatted with the plan of the last added task. Otherwise the listener picks the
	 * next page.
	 */
	public Object onActionFromSelecionar(Long id) {

		form.clearErrors();

		Tarefa tarefa = tarefaManager.buscarComId(id);
		if(tarefaJaFoiAdicionada(tarefa)){
			form.recordError(messages.get("tarefaJaAdicionada"));
			return null;
		}
		if(!ehMesmoPlanoTrabalhoDasOutrasTarefas(tarefa)){
			form.recordError(messages.format("tarefaDeveSerDoPta", getPlanoTrabalhoUltimaTarefaAdicionada()));
			return null;
		}
		return listener.invokeResult(tarefa, resources);

	}

	public BeanModel getTarefaModel() {

		// The model starts empty, so only the columns added below appear, in this order, and none
		// can be sorted.
		BeanModel model = ModelUtils.createEmptyModel(beanModelSource, Tarefa.class, resources);

		model.add("descricao").sortable(false);
		model.add("divisao.code").sortable(false);
		model.add("planoOrcamentario").sortable(false);
		model.add("custoPlanejadoFormatado").sortable(false);
		model.add("id").sortable(false);

		return model;
	}

	public SelectModel getPlanoTrabalhoAnualModel() {

		List<PlanoTrabalhoAnual> ptas = new ArrayList<PlanoTrabalhoAnual>();

		// Only two choices are offered: the plan in planning, then the current plan. "ano" serves
		// as both label and value, and the filter's plan is preselected.
		ptas.add(ptaManager.buscarPlanoTrabalhoAnualEmPlanejamento());
		ptas.add(ptaManager.buscarPlanoTrabalhoAnualVigente());

		return new GenericSelectModel(ptas, PlanoTrabalhoAnual.class, "ano", "ano", accesso, false, filtro.getPlanoTrabalhoAnual());
	}

	public SelectModel getDivisaoModel() {

		// Every division is listed, labelled and keyed by its code, with the filter's division
		// preselected.
		return new GenericSelectModel(divisaoManager.buscarTodos(), Divisao.class, "code", "code", accesso, true, filtro.getDivisao());
	}

	public FiltroSelecionarTarefa getFiltro() {

		return filtro;
	}

	public void setFiltro(FiltroSelecionarTarefa filtro) {

		this.filtro = filtro;
	}

	public List<Tarefa> getTarefas() {

		return tarefas;
	}

	public void setTarefas(List<Tarefa> tarefas) {

		this.tarefas = tarefas;
	}

	public Tarefa getTarefaAtual() {

		return tarefaAtual;
	}

	public void setTarefaAtual(Tarefa tarefaAtual) {

		this.tarefaAtual = tarefaAtual;
	}

	public ChooseListener<Tarefa> getListener() {

		return listener;
	}

	public void setListener(ChooseListener<Tarefa> listener) {

		this.listener = listener;
	}

	public Asset getCss() {

		return css;
	}

	public void setCss(Asset css) {

		this.css = css;
	}

	/**
	 * Needs tarefas to be non-null, which inicializar ensures before rendering.
	 */
	public boolean isSemResultado() {

		return tarefas.isEmpty();
	}

	/**
	 * Static, so it does not capture the enclosing component. A null result, meaning nothing was
	 * chosen, leaves the filter unchanged but still returns to the page.
	 */
	private static class SelecionarPlanoOrcamentarioListener implements ChooseListener<PlanoOrcamentario> {

		private static final long serialVersionUID = -656150636814558981L;

		private FiltroSelecionarTarefa filtroTarefa;

		private Object pagina;

		public SelecionarPlanoOrcamentarioListener(FiltroSelecionarTarefa filtroTarefa, Object pagina) {

			this.filtroTarefa = filtroTarefa;
			this.pagina = pagina;
		}

		public Object invokeResult(PlanoOrcamentario result, ComponentResources resources) {

			if (result != null) {

				filtroTarefa.setPlanoOrcamentario(result);
			}
			return pagina;
		}

	}

	/**
	 * Follows the same pattern for goals: a non-null Meta is written into the filter, and the
	 * stored page is returned in every case.
	 */
	private static class SelecionarMetaListener implements ChooseListener<Meta> {

		private static final long serialVersionUID = 160011332810409787L;

		private FiltroSelecionarTarefa filtro;

		private Object pagina;

		public SelecionarMetaListener(FiltroSelecionarTarefa filtroTarefa, Object pagina) {

			this.filtro = filtroTarefa;
			this.pagina = pagina;
		}

		public Object invokeResult(Meta result, ComponentResources resources) {

			if (result != null) {

				filtro.setMeta(result);
			}
			return pagina;
		}

	}
}
