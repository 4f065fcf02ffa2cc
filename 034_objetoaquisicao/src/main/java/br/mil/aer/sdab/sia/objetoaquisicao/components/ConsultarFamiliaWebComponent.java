/*
 * Abstract Tapestry base for a page that searches product families (Familia) by destination
 * system, expense nature, expense nature item and group. Several pieces of persisted state are
 * shared by the form events: filtro holds the search criteria, arvore holds the chain of combo
 * selections, and resultados holds the last search output. A subclass calls inicializar to fix the
 * allowed destinations and reset the page. Choosing a destination rebuilds the tree and decides
 * whether the code column is shown. Consultar copies the tree into the filter and queries
 * CatalogoManager. The form submit then returns nextPage, which every selection handler here
 * resets to null.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDaFamilia;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.grupo.GrupoObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos.ArvoreGruposEmCombos;
import br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos.GrupoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.util.arvoregrupos.PaginaContendoArvoreEmCombos;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.Arrays;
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
 * Base para WebComponents de {@linkplain Familia}
 *
 */
public abstract class ConsultarFamiliaWebComponent implements PaginaContendoArvoreEmCombos {

	@Inject
	private ComponentResources resources;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	private PropertyAccess acesso;

	@Inject
	private Messages messages;

	@Inject
	@Path("classpath:styles/familiawebcomponent.css")
	private Asset css;

	@Inject
	@Path("classpath:styles/arvore.css")
	private Asset cssArvore;

	@Inject
	@Path("classpath:images/details.png")
	private Asset imgVisualizar;

	@Inject
	@Path("classpath:images/alterar-22.png")
	private Asset imgAlterar;

	@Inject
	@Path("classpath:images/especificacao-24x24.png")
	private Asset imgAnexo;

	@Inject
	@Path("classpath:js/arvoreDeGrupos.js")
	private Asset javaScriptArvore;

	@Component(id = "consultarFamiliaForm")
	private Form form;

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@Inject
	@Naming
	private AccountManager accountManager;

	@Inject
	@Naming
	private GrupoObjetoAquisicaoManager grupoManager;

	/**
	 * Persisted criteria object, created only by limpar, so inicializar must run before any
	 * handler that dereferences it, such as onSelectedFromSelecionarDestino or
	 * getDestinoSistemaClienteModel.
	 */
	@Persist
	private FiltroConsultaDaFamilia filtro;

	/**
	 * Null means no search has run yet, which fezConsulta relies on; an empty list means a search
	 * ran and matched nothing.
	 */
	@Persist
	private List<Familia> resultados;

	@Persist
	private int posicaoSelecionada;

	@Persist
	private Familia resultadoAtual;

	/**
	 * Holds the combo selections and is rebuilt with this page as its owner, so a destination
	 * change or limpar discards every nature, item and group chosen so far.
	 */
	@Persist
	private ArvoreGruposEmCombos arvore;

	/**
	 * Not persisted: getModelGrupoAtualCombo reads the wrapper last passed to setGrupoAtualCombo
	 * and throws NullPointerException if none was set in the current request.
	 */
	private GrupoWrapper grupoAtualCombo;

	/**
	 * Read by getResultadosModel to decide whether the codigoSifare column comes first in the
	 * results grid.
	 */
	@Persist
	private boolean exibirColunaCodigo;

	/**
	 * Position of the group combo being labelled; 0 is the top group and any higher value is a
	 * subgroup level.
	 */
	private int index;

	/**
	 * Not persisted, so it starts each request as null and is whatever
	 * onSubmitFromConsultarFamiliaForm returns.
	 */
	private Object nextPage;

	/**
	 * Destinos validos para a consulta, oferecidos na combo de destino.
	 */
	@Persist
	private SistemaClienteEnum[] destinos;

	/**
	 * Stores the destinations before limpar, since getDestinoSistemaClienteModel offers only
	 * these; an empty array leaves the destination combo with no options.
	 */
	protected void inicializar(SistemaClienteEnum... destinos) {
		this.destinos = destinos;
		limpar();
	}

	/**
	 * Offers every SistemaClienteEnum value; onActionFromMenu uses this to fully reset the page.
	 */
	public void inicializar() {
		inicializar(SistemaClienteEnum.values());
	}

	public abstract List<TipoObjetoLicitacao> getTiposConsulta();

	public abstract boolean isPermitidoManter();

	public abstract Object onActionFromVisualizar(Long id);

	public abstract Object onActionFromAlterar(Long id);

	public abstract Object onActionFromManterEspecificacao(Long id);

	public abstract boolean isPodeAlterar();

	public abstract boolean isProdutoDistribuicao();

	/**
	 * Monta o filtro a partir da arvore e retorna a proxima pagina
	 * definida pelos eventos do formulario.
	 *
	 * @return o redirecionamento, ou null para permanecer na pagina.
	 */
	public Object onSubmitFromConsultarFamiliaForm() {
		// The tree is copied into the filter on every submit, so filtro matches the combos even
		// when no search ran in this request.
		montarFiltroArvore();
		return nextPage;
	}

	public Object onActionFromMenu() {
		inicializar();
		return null;
	}

	/**
	 * O usuario escolheu um destino para o produto.
	 *
	 * Limpa os resultados, o codigo parcial e a arvore de grupos, e define
	 * se a coluna de codigo sera exibida (apenas para o destino SIFARE).
	 */
	public void onSelectedFromSelecionarDestino() {
		// Earlier results and the partial code may belong to the previous destination, so they are
		// dropped along with the whole group tree.
		resultados = null;
		resultadoAtual = null;
		filtro.setCodigoParcial(null);
		arvore = new ArvoreGruposEmCombos(this);

		// The null check comes first because no destination may be chosen; only SIFARE shows the
		// code column, and any other value or null hides it.
		if (filtro.getDestino() != null
				&& filtro.getDestino().equals(SistemaClienteEnum.SIFARE)) {
			exibirColunaCodigo = true;
		} else {
			exibirColunaCodigo = false;
		}

		nextPage = null;
	}

	public void onSelectedFromConsultar() {
		// Errors from an earlier submit are cleared, so only this attempt's messages are shown.
		form.clearErrors();
		nextPage = null;

		// Destination is mandatory: without it an error is recorded and resultados keeps its
		// previous value, with no query run.
		if (filtro.getDestino() == null) {
			form.recordError(messages.get("preencherDestino"));
			return;
		}
		// The filter is rebuilt from the tree right before the query so that the latest combo
		// choices are included.
		montarFiltroArvore();
		resultados = catalogoManager.buscarFamiliaComFiltro(filtro);
	}

	public void refazerConsulta() {
		form.clearErrors();
		// Reruns the search only when a destination is already set, so calling this on a fresh
		// page records no "preencherDestino" error.
		if (filtro.getDestino() != null){
			onSelectedFromConsultar();
		}
	}

	public void onSelectedFromSelecionarNaturezaDespesa() {
		// The tree updates its own dependent combos; clearing nextPage keeps the submit on this
		// page.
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

	// action
	public void onSelectedFromLimpar() {
		limpar();
		nextPage = null;
	}

	/**
	 * Resets results and criteria but leaves exibirColunaCodigo and posicaoSelecionada as they
	 * were; the new filter takes its types from the subclass's getTiposConsulta.
	 */
	private void limpar() {
		form.clearErrors();
		resultados = null;
		resultadoAtual = null;
		filtro = new FiltroConsultaDaFamilia(getTiposConsulta());
		arvore = new ArvoreGruposEmCombos(this);
	}

	/**
	 * Compoem o {@linkplain FiltroConsultaDaFamilia#setNaturezaDespesa(ExpenditureNature)}
	 * , {@linkplain FiltroConsultaDaFamilia#setItemNaturezaDespesa(ExpenditureNatureItem)}
	 * , e
	 * {@linkplain FiltroConsultaDaFamilia#setGrupoObjetoAquisicao(GrupoObjetoAquisicao)}
	 * com base na montagem da arvore feita pelas combos
	 */
	private void montarFiltroArvore() {
		filtro.setNaturezaDespesa(arvore.getNaturezaDespesa());
		filtro.setItemNaturezaDespesa(arvore.getItemNaturezaDespesa());
		filtro.setGrupoObjetoAquisicao(arvore.getUltimoGrupoSelecionado());
	}

	public String formatarLabelGrupoSubgrupo() {
		// Example: index 0 gives the "grupo-label" message, while index 2 gives the
		// "subgrupo-label" message followed by " 2".
		return index == 0 ? messages.get("grupo-label") : messages.get("subgrupo-label") + " " + index;
	}

	public SelectModel getDestinoSistemaClienteModel() {
		// Options are limited to the stored destinos, and the filter's current destination is
		// passed as the selected value.
		return new EnumOptionalSelectEncoderModel(SistemaClienteEnum.class,
				messages, destinos, filtro.getDestino());
	}

	public SelectModel getModelGrupoAtualCombo(){
		return grupoAtualCombo.getModel(acesso);
	}

	public BeanModel getResultadosModel() {
		// Columns in order are codigoSifare (only when the flag is set), descricao, gruposEmTexto
		// (sortable), sistemasClienteEmTexto, and acoes (not sortable).
		BeanModel model = ModelUtils.createEmptyModel(beanModelSource, Familia.class, resources);

		if (exibirColunaCodigo) {
			model.add("codigoSifare");
		}

		model.add("descricao");
		ModelUtils.add(model, "gruposEmTexto", messages).sortable(true);
		model.add("sistemasClienteEmTexto");
		ModelUtils.add(model, "acoes", messages).sortable(false);

		return model;
	}

	public Asset getCssArvore() {
		return cssArvore;
	}

	public FiltroConsultaDaFamilia getFiltro() {
		return filtro;
	}

	public void setFiltro(FiltroConsultaDaFamilia filtro) {
		this.filtro = filtro;
	}

	public List<Familia> getResultados() {
		return resultados;
	}

	public void setResultados(List<Familia> resultados) {
		this.resultados = resultados;
	}

	public Familia getResultadoAtual() {
		return resultadoAtual;
	}

	public void setResultadoAtual(Familia resultadoAtual) {
		this.resultadoAtual = resultadoAtual;
	}

	public boolean fezConsulta() {
		return resultados != null;
	}

	/**
	 * Decided from the filter's destination rather than from exibirColunaCodigo: true only for
	 * SIFARE, and false when the filter or its destination is null.
	 */
	public boolean isDestinoValidoParaCodigo() {
		if (filtro != null && filtro.getDestino() != null) {
			List<SistemaClienteEnum> destinoList = Arrays
					.asList(SistemaClienteEnum.SIFARE);
			return destinoList.contains(this.filtro.getDestino());
		}
		return false;
	}

	public List<GrupoWrapper> getGrupos() {
		// Builds the full combo chain on each call from the tree's current selections.
		return arvore.criarArvoreGruposCompleta();
	}

	public ArvoreGruposEmCombos getArvore() {
		return arvore;
	}

	public void setArvore(ArvoreGruposEmCombos arvore) {
		this.arvore = arvore;
	}

	public void setGrupoManager(GrupoObjetoAquisicaoManager grupoManager) {
		this.grupoManager = grupoManager;
	}

	public GrupoWrapper getGrupoAtualCombo() {
		return grupoAtualCombo;
	}

	public void setGrupoAtualCombo(GrupoWrapper grupoAtualCombo) {
		this.grupoAtualCombo = grupoAtualCombo;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPosicaoSelecionada() {
		return posicaoSelecionada;
	}

	public void setPosicaoSelecionada(int posicaoSelecionada) {
		this.posicaoSelecionada = posicaoSelecionada;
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

	protected Form getForm() {
		return form;
	}

	public Asset getCss() {
		return css;
	}

	public Asset getJavaScriptArvore() {
		return javaScriptArvore;
	}

	public Asset getImgVisualizar() {
		return imgVisualizar;
	}

	public Asset getImgAlterar() {
		return imgAlterar;
	}

	public Asset getImgAnexo() {
		return imgAnexo;
	}

}
