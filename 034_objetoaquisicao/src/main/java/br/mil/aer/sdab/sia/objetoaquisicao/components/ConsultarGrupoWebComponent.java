/*
 * Abstract Tapestry base for a page that searches acquisition groups (GrupoObjetoAquisicao) by
 * description and by a chain of combos for expense nature, expense nature item and parent group.
 * The description field and the combo tree (arvore) are persisted across requests. When Consultar
 * runs, a new FiltroGrupoWebComponent is built from them and passed to
 * GrupoObjetoAquisicaoManager, and the result is kept in gruposConsultados. Subclasses choose the
 * page mode through isSelecaoDeGrupo and isPermitidoManter. They can lock the expense nature
 * through inicializar(ExpenditureNature), or reload a search from given values through
 * atualizarConsultaCom. The combo handlers delegate to the tree and clear nextPage, so the submit
 * stays on the page.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroGrupoWebComponent;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.GrupoObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos.ArvoreGruposEmCombos;
import br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos.GrupoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos.PaginaContendoArvoreEmCombos;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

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

/**
 * Base para WebComponents de {@linkplain GrupoObjetoAquisicao}
 *
 */
public abstract class ConsultarGrupoWebComponent implements PaginaContendoArvoreEmCombos {

	@Inject
	private ComponentResources resources;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	private Messages messages;

	@Inject
	@Path("classpath:images/details.png")
	private Asset imgVisualizar;

	@Inject
	@Path("classpath:images/alterar-22.png")
	private Asset imgAlterar;

	@Inject
	@Path("classpath:js/arvoreDeGrupos.js")
	private Asset arvoreDeGruposJavaScript;

	@Inject
	@Path("classpath:styles/consultargrupowebcomponent.css")
	private Asset css;

	@Inject
	@Path("classpath:styles/arvore.css")
	private Asset cssArvore;

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@Component(id = "consultarGrupoForm")
	private Form form;

	@Inject
	@Naming
	private GrupoObjetoAquisicaoManager grupoManager;

	/**
	 * Null until a search runs, which fezConsulta relies on; an empty list means the search
	 * matched nothing.
	 */
	@Persist
	private List<GrupoObjetoAquisicao> gruposConsultados;

	/**
	 * Not persisted; getGruposEmTextoResultadoAtual dereferences it, so it must be set through
	 * setGrupoAtualConsulta before that getter is read.
	 */
	private GrupoObjetoAquisicao grupoAtualConsulta;

	private GrupoWrapper grupoAtualCombo;

	private Object nextPage;

	@Inject
	@Naming
	private AccountManager accountManager;

	@Inject
	private PropertyAccess acesso;

	private int index;

	@Persist
	private int posicaoSelecionada;

	@Persist
	private String descricaoFiltro;

	@Persist
	private ArvoreGruposEmCombos arvore;

	/**
	 * Persisted lock flag; only inicializar(ExpenditureNature) with a non-null nature sets it to
	 * true, and the page reads it through isTravarNaturezaDespesa.
	 */
	@Persist
	private boolean travarNaturezaDespesa;

	protected void inicializar() {
		// The lock is cleared before limpar, so the plain initialisation always leaves the nature
		// combo editable.
		travarNaturezaDespesa = false;
		limpar();
	}

	protected void inicializar(ExpenditureNature naturezaDespesa) {
		// The flag is set after inicializar, which unlocks it. The nature is set after limpar,
		// because limpar replaces the tree and would drop a nature set earlier. A null nature
		// leaves the combo unlocked.
		inicializar();
		travarNaturezaDespesa = (naturezaDespesa != null);
		arvore.setNaturezaDespesa(naturezaDespesa);
	}

	/*********************************************************************/
	/**************** EVENTOS DA PAGINA **********************************/
	/*********************************************************************/

	public Object onActionFromMenu() {
		// Calls limpar rather than inicializar, so travarNaturezaDespesa keeps its current value
		// when the menu action resets the page.
		limpar();
		return null;
	}

	// action
	public void onSelectedFromLimpar() {
		limpar();
	}

	/**
	 * Retira as validações realizadas no form;
	 * Limpa a descricao do filtro e os grupos consultados;
	 * Coloca a posicao selecionada em zero;
	 * Recria a arvore de grupos e limpa a proxima pagina
	 */
	private void limpar(){
		form.clearErrors();
		descricaoFiltro = null;
		gruposConsultados = null;
		posicaoSelecionada = 0;
		// The new tree has no nature, item or group selected, so callers must set tree values
		// after limpar, as atualizarConsultaCom and inicializar(ExpenditureNature) do.
		arvore = new ArvoreGruposEmCombos(this);
        nextPage = null;
	}

	public Object onSubmitFromConsultarGrupoForm(){
		// Unlike the family search, the submit does not rebuild any filter; criteria are read from
		// the tree only when Consultar fires.
		return nextPage;
	}

	public void onSelectedFromConsultar(){
		// Each search builds a new filter object, and unlike the family search no field is
		// required before querying.
		FiltroGrupoWebComponent filtro = criarFiltroComBaseNaArvore();
		gruposConsultados = grupoManager.buscarPorFiltro(filtro);
		nextPage = null;
	}

	/**
	 * Cria a o objeto para representar o filtro utilizado na busca
	 *
	 * A descricao vem do campo do formulario; o grupo pai, a natureza de
	 * despesa e o item de natureza de despesa sao obtidos a partir da arvore
	 *
	 * @return a representacao do filtro
	 */
	private FiltroGrupoWebComponent criarFiltroComBaseNaArvore(){
		FiltroGrupoWebComponent filtro = new FiltroGrupoWebComponent();
		filtro.setDescricaoGrupo(descricaoFiltro);

		// The deepest group chosen in the combos becomes the parent-group criterion.
		filtro.setGrupoPai(arvore.getUltimoGrupoSelecionado());
		filtro.setNaturezaDespesa(arvore.getNaturezaDespesa());
		filtro.setItemNaturezaDespesa(arvore.getItemNaturezaDespesa());

		return filtro;
	}

	/**
	 * @return true se a pagina sera renderizada como opcao de escolha de
	 * 		Grupo;
	 * 		false se sera pagina de manutenção de Grupos
	 */
	public abstract boolean isSelecaoDeGrupo();

	/**
	 * @return Define se o usuario pode efetuar manutencao de grupos
	 */
	public abstract boolean isPermitidoManter();

	/**
	 * @return o titulo da pagina corrente
	 */
	public abstract String getTituloPagina();

	protected ComponentResources getResources() {
		return resources;
	}

	protected Form getForm(){
		return form;
	}

	protected Messages getMessages() {
		return messages;
	}

	public GrupoObjetoAquisicao getGrupoAtualConsulta() {
		return grupoAtualConsulta;
	}

	public void setGrupoAtualConsulta(GrupoObjetoAquisicao grupoAtual) {
		this.grupoAtualConsulta = grupoAtual;
	}

	public List<GrupoObjetoAquisicao> getGruposConsultados(){
		return gruposConsultados;
	}

	public boolean fezConsulta(){
		return gruposConsultados != null;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String formatarLabelGrupoSubgrupo(){
		return index == 0 ? messages.get("grupo-label") : messages.get("subgrupo-label") + " " + index;
	}

	public GrupoWrapper getGrupoAtualCombo() {
		return grupoAtualCombo;
	}

	public void setGrupoAtualCombo(GrupoWrapper grupoWrapper) {
		this.grupoAtualCombo = grupoWrapper;
	}

	public int getPosicaoSelecionada() {
		return posicaoSelecionada;
	}

	public void setPosicaoSelecionada(int posicaoSelecionada) {
		this.posicaoSelecionada = posicaoSelecionada;
	}

	protected void atualizarConsultaCom(ExpenditureNature naturezaDespesa,
			ExpenditureNatureItem itemNaturezaDespesa,
			GrupoObjetoAquisicao ultimoGrupoSelecionado) {

		// limpar runs first because it replaces the tree; the three values are then set on the new
		// tree.
		limpar();
		arvore.setNaturezaDespesa(naturezaDespesa);
		arvore.setItemNaturezaDespesa(itemNaturezaDespesa);
		arvore.setUltimoGrupoSelecionado(ultimoGrupoSelecionado);

		// Applies the group selection as if the user had picked it in the combo, so the tree can
		// update itself before the search reads it.
		onSelectedFromSelecionarGrupo();
		onSelectedFromConsultar();
	}

	public List<GrupoWrapper> getGrupos() {
		return arvore.criarArvoreGruposCompleta();
	}

	// ACTIONS DA ARVORE

    public void onSelectedFromSelecionarNaturezaDespesa() {
        arvore.onSelectedFromSelecionarNaturezaDespesa();
        nextPage = null;
    }

    public void onSelectedFromSelecionarItemNaturezaDespesa() {
        arvore.onSelectedFromSelecionarItemNaturezaDespesa();
        nextPage = null;
    }

    public void onSelectedFromSelecionarGrupo() {
        arvore.onSelectedFromSelecionarGrupo();
        nextPage = null;
    }

		// MODELS
		public SelectModel getNaturezaDespesaModel() {
				// Lists every expense nature, using the code property for both label and value,
				// with the tree's current nature passed as the selection.
				return new GenericSelectModel(
						this.accountManager.findAllExpenditureNatures(), ExpenditureNature.class,
						"code", "code", this.acesso, true, arvore.getNaturezaDespesa());
		}

		public SelectModel getItemNaturezaDespesaModel() {
				// Items are fetched for the nature currently selected in the tree, so this list
				// follows the nature combo.
				List<ExpenditureNatureItem> items = this.accountManager
						.findExpenditureNatureItems(arvore.getNaturezaDespesa());
				return new GenericSelectModel(items, ExpenditureNatureItem.class,
						"description", "code", this.acesso, true, arvore.getItemNaturezaDespesa());
		}

	public BeanModel getGruposConsultadosModel(){
		// Columns in order are gruposEmTexto, descricao and acoes; gruposEmTexto and acoes take
		// their labels from messages.
		BeanModel model = ModelUtils.createEmptyModel(beanModelSource, GrupoObjetoAquisicao.class, resources);
		ModelUtils.add(model, "gruposEmTexto", messages);
		model.add("descricao");
		ModelUtils.add(model, "acoes", messages);
		return model;
	}

	public Asset getImgVisualizar() {
		return imgVisualizar;
	}

	public Asset getArvoreDeGruposJavaScript() {
		return arvoreDeGruposJavaScript;
	}

	public Asset getCss() {
		return css;
	}

	public GrupoObjetoAquisicaoManager getGrupoManager() {
		return grupoManager;
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}

	public CatalogoManager getCatalogoManager() {
		return catalogoManager;
	}

	public PropertyAccess getAcesso() {
		return acesso;
	}

	public ArvoreGruposEmCombos getArvore() {
		return arvore;
	}

	public String getDescricaoFiltro(){
		return descricaoFiltro;
	}

	public Asset getCssArvore() {
		return cssArvore;
	}

	public void setDescricaoFiltro(String descricaoFiltro) {
		this.descricaoFiltro = descricaoFiltro;
	}

	public String getGruposEmTextoResultadoAtual() {
		return grupoAtualConsulta.getArvorePredecessoraEmTexto();
	}

	public Asset getImgAlterar() {
		return imgAlterar;
	}

	public SelectModel getModelGrupoAtualCombo(){
		return grupoAtualCombo.getModel(acesso);
	}

	public boolean deveExibirBotoes(){
		// Buttons show when the page is used to pick a group or when the user may maintain groups.
		return isSelecaoDeGrupo() || isPermitidoManter();
	}

	public boolean isTravarNaturezaDespesa() {
		return travarNaturezaDespesa;
	}

	public void setTravarNaturezaDespesa(boolean travarNaturezaDespesa) {
		this.travarNaturezaDespesa = travarNaturezaDespesa;
	}

}
