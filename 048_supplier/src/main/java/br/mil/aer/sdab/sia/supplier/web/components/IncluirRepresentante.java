/*
 * Adds a representative to a legal entity supplier. inicializar must be called first: it creates
 * the draft through SupplierManager, keeps the listener and clears the phone and e-mail fields.
 * Those two fields are persisted apart from the draft and are added to its contact only at save
 * time. After a successful save the representative goes to the listener, and the listener's return
 * page is shown. Cancel goes to that same page without saving.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.contact.EmailAddressType;
import br.mil.aer.sdab.sia.contact.PhoneType;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.exceptions.NomeRepresentanteDuplicadoException;
import br.mil.aer.sdab.sia.supplier.listeners.IncluirRepresentanteListener;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;

import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente para inclusão de um Representante de Fornecedor Pessoa Jurídica.
 */
public abstract class IncluirRepresentante {

	/*-------------------------------------------------------------------
	 * 		ATTRIBUTES
	 *-----------------------------------------------------------------*/

	private Object nextPage;

	/**
	 * Draft created by inicializar and bound to the supplier passed there.
	 */
	@Persist
	private SupplierRepresentative representante;
	/**
	 * Optional phone number. It is added to the contact only when it is not blank at save time.
	 */
	@Persist
	private String numeroTelefone;
	@Persist
	private PhoneType tipoTelefone;
	/**
	 * Optional e-mail address, added to the contact only when it is not blank at save time.
	 */
	@Persist
	private String enderecoEmail;
	@Persist
	private EmailAddressType tipoEmail;
	/**
	 * Persisted so that the listener given to inicializar is still there when a later request
	 * submits the form or cancels.
	 */
	@Persist
	private IncluirRepresentanteListener listener;

	@Inject
	private Messages messages;

	@Component(id = "incluirRepresentanteForm")
	private Form form;

	@Inject
	@Naming
	private SupplierManager supplierManager;

	/*-------------------------------------------------------------------
	 * 		PUBLIC METHODS
	 *-----------------------------------------------------------------*/

	/**
	 * Prepara o componente para uso.
	 *
	 * @param fornecedor Fornecedor Pessoa Jurídica que detém o representante.
	 * @param listener IncluirRepresentanteListener
	 */
	public void inicializar(SupplierLegalEntity fornecedor, IncluirRepresentanteListener listener) {
		// Every call replaces any earlier draft with a new one for the given supplier.
		representante = supplierManager.createSupplierRepresentative(fornecedor);
		this.listener = listener;
		limpar();
	}

	/*-------------------------------------------------------------------
	 * 		PRIVATE METHODS
	 *-----------------------------------------------------------------*/

	/**
	 * Limpa os dados do formulário.
	 */
	private void limpar() {
		// Clears the errors and the four input fields but leaves the draft and the listener
		// untouched.
		form.clearErrors();
		this.numeroTelefone = null;
		this.tipoTelefone = null;
		this.enderecoEmail = null;
		this.tipoEmail = null;
	}

	/*-------------------------------------------------------------------
	 * 		EVENT HANDLERS
	 *-----------------------------------------------------------------*/

	public Object onSubmitFromIncluirRepresentanteForm() {
		// Returns the page set by onSelectedFromSalvar. It is null after any error, which keeps
		// the form on screen.
		return nextPage;
	}

	/**
	 * Nothing is saved, and the draft and fields stay as they are.
	 */
	public Object onActionFromCancelar() {
		return listener.getPaginaRetorno();
	}

	public void onSelectedFromSalvar() {
		validar();
		// Reset before anything else, so a failed validation or save returns no page.
		this.nextPage = null;

		if (!form.getHasErrors()) {
			try {

				// A blank number is skipped, so the phone stays optional even though the pairing
				// checks in validar passed.
				if (numeroTelefone != null && !numeroTelefone.trim().isEmpty()) {
					representante.getContact().addPhone(numeroTelefone, tipoTelefone);
				}

				if (enderecoEmail != null && !enderecoEmail.trim().isEmpty()) {
					representante.getContact().addEmailAddress(enderecoEmail, tipoEmail);
				}

				// The save comes before the listener call, so the listener gets the representative
				// as saved.
				supplierManager.salvarRepresentante(representante);
				this.listener.invokeResult(this.representante);
				this.nextPage = this.listener.getPaginaRetorno();
			} catch (NomeRepresentanteDuplicadoException e) {
				// The phone and e-mail added for this attempt are taken back, so a retry does not add
				// them twice.
				if (numeroTelefone != null && !numeroTelefone.trim().isEmpty()) {
					representante.getContact().removePhone(representante.getContact().getPhones().size() - 1);
				}
				if (enderecoEmail != null && !enderecoEmail.trim().isEmpty()) {
					representante.getContact().removeEmail(representante.getContact().getEmailAddresses().size() - 1);
				}
				// The representative's name is put into the duplicate-name message.
				form.recordError(messages.format("erro.nomeRepresentanteDuplicado", representante.getContact().getName()));
			}
		}
	}

	/*-------------------------------------------------------------------
	 * 		MODEL & VALIDATION
	 *-----------------------------------------------------------------*/

	/**
	 * Valida o formulário.
	 */
	private void validar() {
		// Starts from an empty error list. A number or e-mail without its type, or a type without
		// its value, is an error, while both null passes. The checks compare with null only, so a
		// number of spaces with no type still reports the missing type.
		form.clearErrors();

		String nome = representante.getContact().getName();

		if (nome == null || nome.trim().isEmpty()) {
			form.recordError(messages.get("erro.nome.preenchimentoObrigatorio"));
		}

		if (getNumeroTelefone() != null && getTipoTelefone() == null) {
			form.recordError(messages.get("erro.tipoTelefone.preenchimentoObrigatorio"));
		}

		if (getEnderecoEmail() != null && getTipoEmail() == null) {
			form.recordError(messages.get("erro.tipoEmail.preenchimentoObrigatorio"));
		}

		if (getTipoTelefone() != null && getNumeroTelefone() == null) {
			form.recordError(messages.get("erro.numeroTelefone.preenchimentoObrigatorio"));
		}

		if (getTipoEmail() != null && getEnderecoEmail() == null) {
			form.recordError(messages.get("erro.enderecoEmail.preenchimentoObrigatorio"));
		}

	}

	/*-------------------------------------------------------------------
	 * 		GETTERS AND SETTERS
	 *-----------------------------------------------------------------*/

	public SupplierRepresentative getRepresentante() {
		return representante;
	}

	public void setRepresentante(SupplierRepresentative representante) {
		this.representante = representante;
	}

	/**
	 * Reads the supplier through the draft created by inicializar.
	 */
	public SupplierLegalEntity getFornecedor() {
		return this.representante.getSupplierLegalEntity();
	}

	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	public PhoneType getTipoTelefone() {
		return tipoTelefone;
	}

	public void setTipoTelefone(PhoneType tipoTelefone) {
		this.tipoTelefone = tipoTelefone;
	}

	public SelectModel getTipoTelefoneModel() {
		// Rebuilt on every call from all PhoneType values and the type chosen so far.
		return new EnumOptionalSelectEncoderModel(PhoneType.class, messages, PhoneType.values(), tipoTelefone);
	}

	public String getEnderecoEmail() {
		return enderecoEmail;
	}

	public void setEnderecoEmail(String enderecoEmail) {
		this.enderecoEmail = enderecoEmail;
	}

	public EmailAddressType getTipoEmail() {
		return tipoEmail;
	}

	public void setTipoEmail(EmailAddressType tipoEmail) {
		this.tipoEmail = tipoEmail;
	}

	public SelectModel getTipoEmailModel() {
		// Rebuilt on every call from all EmailAddressType values and the type chosen so far.
		return new EnumOptionalSelectEncoderModel(EmailAddressType.class, messages, EmailAddressType.values(), tipoEmail);
	}
}
