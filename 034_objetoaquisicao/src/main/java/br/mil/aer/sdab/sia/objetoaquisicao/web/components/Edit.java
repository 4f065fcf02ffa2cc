/*
 * Form for changing an existing Marca's description and client systems. The Marca is loaded either
 * by inicializar, which also records where cancel and save lead, or by onActivate with an id. Both
 * paths copy its values into the persisted form fields through popularDados. Saving runs in the
 * Save button's selected handler, which stores its outcome in nextPage. The form's submit handler,
 * which Tapestry fires after the button's deferred event in the same request, returns that
 * outcome.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import java.util.HashSet;
import java.util.Set;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public abstract class Edit {

	@Inject
	@Naming
	private ObjetoAquisicaoManager objetoAquisicaoManager;

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@Inject
	private Messages messages;

	@Inject
	private ComponentResources resources;

	@InjectPage("messageScreen")
	private MessageScreen messageScreen;

	@Persist
	private Marca marca;

	@Persist
	private String descricao;

	@Persist
	private boolean clienteSisub;

	@Persist
	private boolean clienteSifare;

	@Persist
	private boolean clienteProvisao;

	@Persist
	private boolean clienteConsumo;

	/**
	 * Not persisted: it only carries the save outcome from onSelectedFromSaveMarca to
	 * onSubmitFromEditMarcaForm within one request. If the save handler did not run, submit
	 * returns null and the form re-renders.
	 */
	private Object nextPage;

	@Persist
	private String returnPage;

	@Persist
	private ChooseListener<Marca> listener;

	@Persist
	private Object paginaRetorno;

	@Component(id = "editMarcaForm")
	private Form form;

	/**
	 * Leaves returnPage, listener and paginaRetorno untouched, so navigation after the save still
	 * works.
	 */
	public void clearSession() {
		marca = null;
		descricao = null;
		clienteSisub = false;
		clienteConsumo = false;
		clienteSifare = false;
		clienteProvisao = false;
		form.clearErrors();
	}

	/**
	 * Drops form errors but not the edited values; the next inicializar or onActivate overwrites
	 * those through popularDados.
	 */
	public Object onActionFromCancel() {
		form.clearErrors();
		return paginaRetorno;
	}

	public void inicializar(Marca marca, Object paginaRetorno) {
		this.marca = marca;
		this.paginaRetorno = paginaRetorno;
		// marca must be non-null, since popularDados reads its description and client systems
		// directly.
		popularDados();
	}

	public void onActivate(Long id) {
		// When the page is activated with an id, the Marca is reloaded and the form fields are
		// overwritten from it.
		marca = this.objetoAquisicaoManager.findMarcaById(id);
		popularDados();
	}

	/**
	 * Flags are cleared first, so ticks from a previously loaded marca do not carry over.
	 */
	private void popularDados() {
		Set<SistemaCliente> sistemasCliente = marca.getSistemasCliente();
		descricao = marca.getDescricao();
		clienteSisub = false;
		clienteSifare = false;
		clienteProvisao = false;
		clienteConsumo = false;
		// Each client system of the Marca ticks the flag for its enum value, with ESTOQUE_INTERNO
		// mapping to clienteSisub. A system with any other value ticks none.
		for (SistemaCliente sistemaCliente : sistemasCliente) {
			if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.ESTOQUE_INTERNO)) {
				clienteSisub = true;
			}
			if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.SIFARE)) {
				clienteSifare = true;
			}
			if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.PROVISAO)) {
				clienteProvisao = true;
			}
			if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.CONSUMO)) {
				clienteConsumo = true;
			}

		}
	}

	public void onSelectedFromSaveMarca() {
		// Duplicates are judged by marcaExists, which ignores the Marca being edited, so saving
		// with an unchanged description is allowed.
		if (!this.marcaExists()) {
			if (clienteSisub || clienteSifare || clienteProvisao || clienteConsumo) {
				SistemaCliente sistemaCliente;

				Set<SistemaCliente> sistemasCliente = new HashSet<SistemaCliente>();

				if (clienteSisub) {
					sistemaCliente = this.catalogoManager.buscarSistemaCliente(SistemaClienteEnum.ESTOQUE_INTERNO);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}
				}
				if (clienteSifare) {
					sistemaCliente = catalogoManager.buscarSistemaCliente(SistemaClienteEnum.SIFARE);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}
				}
				if (clienteProvisao) {
					sistemaCliente = catalogoManager.buscarSistemaCliente(SistemaClienteEnum.PROVISAO);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}
				}
				if (clienteConsumo) {
					sistemaCliente = catalogoManager.buscarSistemaCliente(SistemaClienteEnum.CONSUMO);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}
				}

				marca.setDescricao(descricao);
				// The rebuilt set goes through addAllSistemasCliente, not a setter as in Create;
				// how it combines with the Marca's current systems is up to Marca.
				marca.addAllSistemasCliente(sistemasCliente);
				this.marca = this.objetoAquisicaoManager.updateMarca(marca);

				// Comparing from the literal side tolerates a null returnPage, which takes the
				// else branch to paginaRetorno.
				if ("marca/search".equals(returnPage)) {
					messageScreen.setMessage(messages.get("message-marca") + this.descricao + " " + messages.get("message-created"));
					// Here the confirmation screen returns to marca/search, while Create returns
					// to a fresh create form.
					Link nextPage = resources.createPageLink("marca/search", false);
					messageScreen.setTitle(messages.get("window-title"));
					messageScreen.setReturnPage(nextPage);
					form.clearErrors();
					clearSession();
					this.nextPage = resources.createPageLink("messageScreen", false);
				} else {
					clearSession();
					this.nextPage = paginaRetorno;
				}
			} else {
				form.recordError(messages.get("message-required"));
				this.nextPage = null;
			}
		} else {
			this.form.recordError(messages.get("message-marca") + this.descricao + " " + messages.get("message-fail"));
			this.nextPage = null;
		}
	}

	private boolean marcaExists() {
		Marca marcaExistente = this.objetoAquisicaoManager.findMarca(descricao);
		// Example: when editing id 5, a match on id 5 gives false and a match on id 7 gives true.
		// Comparing with compareTo needs both ids non-null whenever a match is found.
		if (marcaExistente != null && marcaExistente.getId().compareTo(this.marca.getId()) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public Object onSubmitFromEditMarcaForm() {
		return nextPage;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public ObjetoAquisicaoManager getObjetoAquisicaoManager() {
		return objetoAquisicaoManager;
	}

	public void setObjetoAquisicaoManager(ObjetoAquisicaoManager objetoAquisicaoManager) {
		this.objetoAquisicaoManager = objetoAquisicaoManager;
	}

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	public ComponentResources getResources() {
		return resources;
	}

	public void setResources(ComponentResources resources) {
		this.resources = resources;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isClienteSifare() {
		return clienteSifare;
	}

	public void setClienteSifare(boolean clienteSifare) {
		this.clienteSifare = clienteSifare;
	}

	public boolean isClienteSisub() {
		return clienteSisub;
	}

	public void setClienteSisub(boolean clienteSisub) {
		this.clienteSisub = clienteSisub;
	}

	public boolean isClienteProvisao() {
		return clienteProvisao;
	}

	public void setClienteProvisao(boolean clienteProvisao) {
		this.clienteProvisao = clienteProvisao;
	}

	public boolean isClienteConsumo() {
		return clienteConsumo;
	}

	public void setClienteConsumo(boolean clienteConsumo) {
		this.clienteConsumo = clienteConsumo;
	}

	public String getReturnPage() {
		return returnPage;
	}

	public void setReturnPage(String returnPage) {
		this.returnPage = returnPage;
	}

	public ChooseListener<Marca> getListener() {
		return listener;
	}

	public void setListener(ChooseListener<Marca> listener) {
		this.listener = listener;
	}

	public MessageScreen getMessageScreen() {
		return messageScreen;
	}

	public void setMessageScreen(MessageScreen messageScreen) {
		this.messageScreen = messageScreen;
	}

}
