/*
 * Lets a user pick a Marca from a search result and hands it back through a ChooseListener kept in
 * the session. Subclasses supply the return target and the edit page. onActivate reruns the search
 * through the embedded SearchMarca component and passes the listener and return page on to that
 * edit page. Select and cancel end by calling the listener. Edit and create forward to other
 * pages, seeding them with the same listener and return target.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class Choose {

	@Inject
	@Naming
	private ObjetoAquisicaoManager objetoAquisicaoManager;

	@Component(id = "searchMarcas")
	private SearchMarca searchMarca;

	@Persist
	private Marca currentMarca;

	@Persist
	private ChooseListener<Marca> listener;

	@Persist
	private Marca marca;

	@InjectPage("marca/create")
	private Create createMarcaPage;

	@Persist
	private Edit editMarcaPage;

	@Inject
	private ComponentResources resources;

	@Inject
	private BeanModelSource beanModelSource;

	@Persist
	private String returnPage;

	@Persist
	private List<Marca> marcas;

	@Inject
	@Path("classpath:styles/consultarmarcas.css")
	private Asset css;

	@Inject
	@Path("classpath:images/alterar-22.png")
	private Asset imgAlterar;

	public abstract Object getPaginaRetorno();

	public abstract Edit getPaginaEdicao();

	public void onActivate() {
		// Only an activation with no stored value fills returnPage, and only when getPaginaRetorno
		// gives a String; a Link or page object is not stored here.
		if (returnPage == null && getPaginaRetorno() instanceof String)
			returnPage = (String) getPaginaRetorno();
		// Rerunning the search on each activation keeps the listing current after edits or
		// creations made on other pages.
		searchMarca.onSelectedFromSearchMarca();
		getPaginaEdicao().setListener(listener);
		getPaginaEdicao().setReturnPage(returnPage);

	}

	public void clearSession() {
		marca = null;
		currentMarca = null;
		marcas = null;
	}

	public BeanModel getMarcaModel() {
		// Builds a new model on each call, starting from ModelUtils.createEmptyModel and adding
		// the four columns in display order, none sortable.
		BeanModel model = ModelUtils.createEmptyModel(beanModelSource, Marca.class, resources);
		model.add("descricao").sortable(false);
		model.add("sistemasClienteEmTexto").sortable(false);
		model.add("id").sortable(false);
		model.add("sistemasCliente").sortable(false);
		return model;
	}

	public Object onActionFromCancel() {
		clearSession();
		if (listener != null) {
			// Passing null tells the listener no Marca was chosen; the listener is then dropped so
			// the next chooser session starts without one.
			Object invokeResult = listener.invokeResult(null, this.resources);
			listener = null;
			return invokeResult;
		} else {
			return null;
		}
	}

	public Object onActionFromSelect(Long id) {
		// An unknown id or a missing listener both end in clearSession and a null return, which
		// re-renders this page instead of navigating.
		this.marca = this.objetoAquisicaoManager.findMarcaById(id);
		if (this.marca != null && listener != null) {
			Object invokeResult = listener.invokeResult(this.marca, this.resources);
			// Cleared only after invokeResult has used this.marca; unlike cancel, the listener is
			// kept.
			clearSession();
			return invokeResult;
		}
		clearSession();
		return null;

	}

	public Object onActionFromEditar(Long id) {
		this.marca = this.objetoAquisicaoManager.findMarcaById(id);
		getPaginaEdicao().inicializar(marca, getPaginaRetorno());
		return getPaginaEdicao();
	}

	public Object onActionFromCreateMarca() {
		// Create is injected, so its persisted listener and return target set here are still there
		// when the redirect to marca/create renders it.
		createMarcaPage.setListener(listener);
		createMarcaPage.setReturnPage(getPaginaRetorno());
		return resources.createPageLink("marca/create", true);
	}

	public boolean isSemResultado() {
		// marcas is set to null by clearSession, so this needs a list stored through setMarcas
		// first.
		return marcas.isEmpty();
	}

	public ChooseListener<Marca> getListener() {
		return listener;
	}

	public void setListener(ChooseListener<Marca> listener) {
		this.listener = listener;
	}

	public boolean isMarcaNotNull() {
		return marca != null;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public void onSelectedFromSearchMarca() {
		clearSession();
		searchMarca.onSelectedFromSearchMarca();
	}

	public ObjetoAquisicaoManager getObjetoAquisicaoManager() {
		return objetoAquisicaoManager;
	}

	public void setObjetoAquisicaoManager(ObjetoAquisicaoManager objetoAquisicaoManager) {
		this.objetoAquisicaoManager = objetoAquisicaoManager;
	}

	public Marca getCurrentMarca() {
		return currentMarca;
	}

	public void setCurrentMarca(Marca currentMarca) {
		this.currentMarca = currentMarca;
	}

	public List<Marca> getMarcas() {
		return marcas;
	}

	public void setMarcas(List<Marca> marcas) {
		this.marcas = marcas;
	}

	public String getReturnPage() {
		return returnPage;
	}

	public void setReturnPage(String returnPage) {
		this.returnPage = returnPage;
	}

	public Create getCreateMarcaPage() {
		return createMarcaPage;
	}

	public void setCreateMarcaPage(Create createMarcaPage) {
		this.createMarcaPage = createMarcaPage;
	}

	public Edit getEditMarcaPage() {
		return editMarcaPage;
	}

	public void setEditMarcaPage(Edit editMarcaPage) {
		this.editMarcaPage = editMarcaPage;
	}

	public Asset getCss() {
		return css;
	}

	public void setCss(Asset css) {
		this.css = css;
	}

	public Asset getImgAlterar() {
		return imgAlterar;
	}

	public void setImgAlterar(Asset imgAlterar) {
		this.imgAlterar = imgAlterar;
	}

}
