/*
 * Form that creates a Marca from a description and a set of client systems. It rejects a
 * description already in use, or a submit with no client system ticked. The opener sets the
 * persisted listener and return target before sending the user here. On success the saved Marca
 * goes either to a confirmation screen, when the return target equals marca/search, or to the
 * listener, whose result becomes the next page.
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

public class Create {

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

	/**
	 * The four flags back the form checkboxes, and each maps to one SistemaClienteEnum value on
	 * submit; clienteSisub stands for ESTOQUE_INTERNO.
	 */
	@Persist
	private boolean clienteSisub;

	@Persist
	private boolean clienteSifare;

	@Persist
	private boolean clienteProvisao;

	@Persist
	private boolean clienteConsumo;

	@Persist
	private Object returnPage;

	@Persist
	private ChooseListener<Marca> listener;

	@Component(id = "createObjetoAquisicaoForm")
	private Form form;

	public Object onActionFromCancel() {
		return returnPage;
	}

	/**
	 * Activation context true pre-ticks consumo; false or no context leaves the flags as they are.
	 */
	public void onActivate(boolean setConsumo) {
		if (setConsumo) {
			this.setClienteConsumo(true);
		}
	}

	/**
	 * Resets only the entered data and form errors; returnPage and listener stay, so the same
	 * opener is served by the next submit.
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

	public Object onSubmitFromCreateObjetoAquisicaoForm() {
		// Duplicate check by description. A match records an error and falls through to return
		// null, which re-renders the form with the message.
		if (this.objetoAquisicaoManager.findMarca(descricao) == null) {

			// At least one client system is required; with none ticked, the required message is
			// recorded instead.
			if (clienteSisub || clienteSifare || clienteProvisao || this.clienteConsumo) {
				SistemaCliente sistemaCliente;

				Set<SistemaCliente> sistemasCliente = new HashSet<SistemaCliente>();

				if (clienteSisub) {
					// A lookup that returns null is skipped, so the saved set can hold fewer
					// systems than were ticked.
					sistemaCliente = this.catalogoManager.buscarSistemaCliente(SistemaClienteEnum.ESTOQUE_INTERNO);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}
				}
				if (clienteSifare) {
					sistemaCliente = this.catalogoManager.buscarSistemaCliente(SistemaClienteEnum.SIFARE);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}
				}
				if (clienteProvisao) {
					sistemaCliente = this.catalogoManager.buscarSistemaCliente(SistemaClienteEnum.PROVISAO);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}

				}
				if (clienteConsumo) {
					sistemaCliente = this.catalogoManager.buscarSistemaCliente(SistemaClienteEnum.CONSUMO);
					if (sistemaCliente != null) {
						sistemasCliente.add(sistemaCliente);
					}
				}

				Marca marca = this.objetoAquisicaoManager.createMarca();
				marca.setDescricao(descricao);
				marca.setSistemasCliente(sistemasCliente);

				// The instance returned by saveMarca replaces the field, so the listener receives
				// the saved one.
				this.marca = this.objetoAquisicaoManager.saveMarca(marca);

				if (returnPage.equals("marca/search")) {
					messageScreen.setMessage(messages.get("message-marca") + this.descricao + " " + messages.get("message-created"));
					// The context value true reaches onActivate(boolean), so the confirmation
					// screen's return link reopens this form with consumo ticked.
					Link nextPage = resources.createPageLink("marca/create", false, new Object[] { true });
					messageScreen.setTitle(messages.get("window-title"));
					messageScreen.setReturnPage(nextPage);
					// Cleared only after the message is built, because the message reads
					// this.descricao.
					clearSession();
					return resources.createPageLink("messageScreen", false);
				} else {
					// This branch needs a listener set by the opener; the listener decides the
					// next page from the saved Marca.
					Object invokeResult = listener.invokeResult(this.marca, this.resources);
					clearSession();
					return invokeResult;
				}

			} else {
				form.recordError(messages.get("message-required"));
			}
		} else {
			form.recordError(messages.get("message-marca") + this.descricao + " " + messages.get("message-fail"));
		}
		return null;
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

	public ChooseListener<Marca> getListener() {
		return listener;
	}

	public void setListener(ChooseListener<Marca> listener) {
		this.listener = listener;
	}

	public Object getReturnPage() {
		return returnPage;
	}

	public void setReturnPage(Object returnPage) {
		this.returnPage = returnPage;
	}

	public MessageScreen getMessageScreen() {
		return messageScreen;
	}

	public void setMessageScreen(MessageScreen messageScreen) {
		this.messageScreen = messageScreen;
	}

}
