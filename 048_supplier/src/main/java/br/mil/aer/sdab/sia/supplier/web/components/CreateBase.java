/*
 * Drives the creation of a supplier as either a legal entity or a natural person. It keeps one
 * persisted draft for each kind, and supplierCategory chooses which draft, form and select models
 * are in use. A save handler validates the form and adds the typed e-mail to the draft's contact.
 * It then saves through SupplierManager, fills in the MessageScreen from the subclass and stores
 * it in proximaPagina, which the form's submit handler returns. Subclasses supply the message
 * screen, the return and cancel links, and a callback that receives the saved supplier.
 */
package br.mil.aer.sdab.sia.supplier.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.address.AddressManager;
import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.contact.EmailAddress;
import br.mil.aer.sdab.sia.contact.EmailAddressType;
import br.mil.aer.sdab.sia.supplier.DocumentAlreadyExistsException;
import br.mil.aer.sdab.sia.supplier.InvalidDocumentNumberException;
import br.mil.aer.sdab.sia.supplier.MarketSegment;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierNaturalPerson;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;
import org.apache.tapestry.util.EnumSelectModel;

/**
 * Componente base para criação de um fornecedor.
 */
public abstract class CreateBase {

	/**
	 * Called several times in one save (title, return page, message, then as the next page), so it
	 * has to return the same screen on each call or the earlier settings are lost.
	 */
	public abstract MessageScreen getMessageScreen();

	/**
	 * Called right after saveSupplier, so the id passed in is the one the saved supplier now
	 * carries.
	 */
	public abstract Link getPaginaRetorno(ComponentResources resources, Long id);

	/**
	 * Método de callback para verificar se existe uma página com interesse no fornecedor criado.
	 * @param supplier Fornecedor
	 */
	public abstract void preencheCredorPaginaChamada(Supplier supplier);

	/**
	 * Set only by a successful save. It is not persisted, so in a request where no save succeeded
	 * the submit handlers return it unset and the current page is shown again.
	 */
	private Object proximaPagina;

	/**
	 * Used by every GenericSelectModel built here to read the label and value properties of the
	 * listed objects.
	 */
	@Inject
	private PropertyAccess access;

	/**
	 * Creates the empty drafts, lists market segments and saves the finished supplier.
	 */
	@Inject
	@Naming
	private SupplierManager supplierManager;

	@Inject
	@Naming
	private AddressManager addressManager;

	@Inject
	private ComponentResources resources;

	@Inject
	private Messages messages;

	@Component(id = "legalEntityForm")
	private Form legalEntityForm;

	@Component(id = "naturalPersonForm")
	private Form naturalPersonForm;

	/**
	 * Not persisted, so each request restores it through inicializar or onActivate(String). While
	 * it is null, isLe is false.
	 */
	private SupplierCategory supplierCategory;
	/**
	 * Draft being edited in the legal entity form. It is set to null after a successful save or a
	 * cancel, and is recreated by inicializar or onActivate(String).
	 */
	@Persist
	private SupplierLegalEntity legalEntity;
	@Persist
	private SupplierNaturalPerson naturalPerson;
	/**
	 * Cleared on every inicializar call.
	 */
	@Persist
	private EmailAddress currentEmailAddress;
	/**
	 * E-mail typed into the legal entity form. It is kept apart from the contact and added only at
	 * save time, together with leEmailAddressType.
	 */
	@Persist
	private String leAddress;
	@Persist
	private EmailAddressType leEmailAddressType;
	@Persist
	private String npAddress;
	@Persist
	private EmailAddressType npEmailAddressType;

	@Inject
	@Path("classpath:js/autocompleteCidade.js")
	private Asset javaScript;

	@Inject
	@Path("classpath:styles/createbase.css")
	private Asset css;
	
	/**
	 * Picks the legal entity category and creates its draft only when no category has been set
	 * yet, so an existing choice and draft survive repeated calls.
	 */
	public void inicializar() {
		if (supplierCategory == null) {
			supplierCategory = SupplierCategory.LEGAL_ENTITY;
			legalEntity = supplierManager.createSupplierLegalEntity();
		}
		currentEmailAddress = null;
	}

	void onActivate() {
		inicializar();
	}

	/**
	 * Parses the category case-insensitively: "natural_person" upper-cases to NATURAL_PERSON. A
	 * name that is not a constant makes valueOf throw. Only the chosen category's draft is
	 * created, and only if it is missing.
	 */
	void onActivate(String supplierCategory) {
		this.supplierCategory = SupplierCategory.valueOf(supplierCategory
				.toUpperCase());

		if (this.supplierCategory == SupplierCategory.LEGAL_ENTITY && legalEntity == null) {
			legalEntity = supplierManager.createSupplierLegalEntity();
		} else if (this.supplierCategory == SupplierCategory.NATURAL_PERSON && naturalPerson == null) {
			naturalPerson = supplierManager.createSupplierNaturalPerson();
		}
	}

	/**
	 * Returns the constant's name, for example "LEGAL_ENTITY", which onActivate(String) turns back
	 * into the same category.
	 */
	String onPassivate() {
		return supplierCategory.toString();
	}

	public boolean isLe() {
		return supplierCategory == SupplierCategory.LEGAL_ENTITY;
	}

	public SupplierLegalEntity getLegalEntity() {
		return legalEntity;
	}

	public void setLegalEntity(SupplierLegalEntity legalEntity) {
		this.legalEntity = legalEntity;
	}

	public SupplierNaturalPerson getNaturalPerson() {
		return naturalPerson;
	}

	public void setNaturalPerson(SupplierNaturalPerson naturalPerson) {
		this.naturalPerson = naturalPerson;
	}

	private List<MarketSegment> getAvailableMarketSegments() {
		return supplierManager.findAllMarketSegments();
	}

	/**
	 * Rebuilt on every call from the manager's current list, labelled by description and keyed by
	 * id.
	 */
	public GenericSelectModel<MarketSegment> getMarketSegmentsModel() {
		return new GenericSelectModel<MarketSegment>(getAvailableMarketSegments(), MarketSegment.class, "description", "id", access);
	}

	public EmailAddress getCurrentEmailAddress() {
		return currentEmailAddress;
	}

	public void setCurrentEmailAddress(EmailAddress currentEmailAddress) {
		this.currentEmailAddress = currentEmailAddress;
	}

	public EnumSelectModel getEmailAddressTypeModel() {
		return new EnumSelectModel(EmailAddressType.class, messages);
	}

	/**
	 * Cities of the chosen state. The natural person draft is used when the current category is
	 * natural person and that draft exists.
	 */
	private List<City> getAvailableCities() {
		State state;

		if (!isLe() && naturalPerson != null) {
			state = naturalPerson.getContact().getAddress().getState();
		} else {
			state = legalEntity.getContact().getAddress().getState();
		}

		// The state is read from the draft on every call, so the city list follows whichever state
		// the draft holds at that moment.
		return addressManager.findCities(state);
	}

	/**
	 * Uses the same draft choice as getAvailableCities, so the list and the current city passed
	 * along always come from one draft.
	 */
	public GenericSelectModel<City> getCitiesModel() {
		if (!isLe() && naturalPerson != null) {
			return new GenericSelectModel<City>(getAvailableCities(), City.class, "description", "code", access, true, naturalPerson
					.getContact().getAddress().getCity());
		}

		return new GenericSelectModel<City>(getAvailableCities(), City.class, "description", "code", access, true, legalEntity.getContact()
				.getAddress().getCity());
	}

	private List<State> getAvailableStates() {
		return addressManager.findAllStates();
	}

	/**
	 * States are keyed by acronym, and the draft's current state is passed along with the list.
	 */
	public GenericSelectModel<State> getStatesModel() {
		if (!isLe() && naturalPerson != null) {
			return new GenericSelectModel<State>(getAvailableStates(), State.class, "description", "acronym", access, naturalPerson.getContact()
					.getAddress().getState());
		}

		return new GenericSelectModel<State>(getAvailableStates(), State.class, "description", "acronym", access, legalEntity.getContact()
				.getAddress().getState());
	}

	/**
	 * Returns whatever the save handler left in proximaPagina.
	 */
	public Object onSubmitFromLegalEntityForm() {
		return proximaPagina;
	}

	/**
	 * Validation runs first, and nothing is added or saved while the form holds any error.
	 */
	public void onSelectedFromSalvarPessoaJuridica() {
		validarLegalEntityForm();

		if (!legalEntityForm.getHasErrors()) {
			try {
				// The e-mail goes into the contact only now, so the validation above checks
				// leAddress, not the contact's list.
				legalEntity.getContact().addEmailAddress(leAddress, leEmailAddressType);
				supplierManager.saveSupplier(legalEntity);
				getMessageScreen().setTitle(messages.get("window-title"));
				getMessageScreen().setReturnPage(getPaginaRetorno(resources, legalEntity.getId()));
				getMessageScreen().setMessage(messages.get("message-created"));
				// The callback receives the saved draft before the field is cleared.
				preencheCredorPaginaChamada(legalEntity);
				// With the draft cleared, the next onActivate(String) for this category creates a
				// fresh one.
				legalEntity = null;
				proximaPagina = getMessageScreen();
			} catch (DocumentAlreadyExistsException daee) {
				// The e-mail added for this attempt is taken back, so a retry does not add it twice.
				legalEntity.getContact().removeEmail(legalEntity.getContact().getEmailAddresses().size() - 1);
				// Recording an error leaves proximaPagina unset, so the user stays on the form
				// with the draft intact.
				legalEntityForm.recordError(messages.get("document-exists"));
			} catch (InvalidDocumentNumberException idne) {
				legalEntity.getContact().removeEmail(legalEntity.getContact().getEmailAddresses().size() - 1);
				legalEntityForm.recordError(messages.get("document-invalid"));
			}
		}
	}

	/**
	 * Runs only when field validation found nothing. All checks record their errors without
	 * stopping, so every missing field is reported at once.
	 */
	private void validarLegalEntityForm() {
		if (!legalEntityForm.getHasErrors()) {
			legalEntityForm.clearErrors();

			String name = legalEntity.getContact().getName();

			if (name == null || name.trim().isEmpty()) {
				legalEntityForm.recordError(messages.get("error.nameRequired"));
			}

			String fantasyName = legalEntity.getFantasyName();

			// Blank text counts as missing after trimming. The length limit applies to the
			// untrimmed value: 19 characters pass and 20 are rejected.
			if (fantasyName == null || fantasyName.trim().isEmpty()) {
				legalEntityForm.recordError(messages.get("error.fantasyNameRequired"));
			} else if (fantasyName.length() > 19) {
				// The length of fantasy_name (SupplierBean).
				legalEntityForm.recordError(messages.get("error.fantasyNameTooLong"));
			}

			String documentNumber = legalEntity.getDocumentNumber();

			if (documentNumber == null || documentNumber.trim().isEmpty()) {
				// The document label is put into the shared message, so one key serves both
				// supplier kinds.
				legalEntityForm.recordError(messages.format("error.documentNumberRequired", messages.get("leDocument-label")));
			}

			if (legalEntity.getContact().getAddress().getCity() == null) {
				legalEntityForm.recordError(messages.get("error.cityRequired"));
			}

			// Only presence is checked here. The address is added to the contact later, at save
			// time.
			if (leAddress == null || leAddress.trim().isEmpty()) {
				legalEntityForm.recordError(messages.get("error.emailRequired"));
			}

			if (legalEntity.getContact().getAddress().getState() == null) {
				legalEntityForm.recordError(messages.get("error.stateRequired"));
			}

			if (!legalEntity.possuiAreaDeAtuacao()) {
				legalEntityForm.recordError(messages.get("error.marketSegmentsRequired"));
			}
		}
	}

	/**
	 * Returns whatever the natural person save handler left in proximaPagina.
	 */
	public Object onSubmitFromNaturalPersonForm() {
		return proximaPagina;
	}

	/**
	 * Same order as the legal entity save: validate, then add the e-mail, save, fill the message
	 * screen and clear the draft.
	 */
	public void onSelectedFromSalvarPessoaFisica() {
		validarNaturalPersonForm();

		if (!naturalPersonForm.getHasErrors()) {
			try {
				naturalPerson.getContact().addEmailAddress(npAddress, npEmailAddressType);
				supplierManager.saveSupplier(naturalPerson);
				getMessageScreen().setTitle(messages.get("window-title"));
				// Read after saveSupplier, so the id is the one given to the saved person.
				getMessageScreen().setReturnPage(getPaginaRetorno(resources, naturalPerson.getId()));
				getMessageScreen().setMessage(messages.get("message-created"));
				preencheCredorPaginaChamada(naturalPerson);
				// Clearing lets the next onActivate(String) for this category create a new draft.
				naturalPerson = null;
				proximaPagina = getMessageScreen();
			} catch (DocumentAlreadyExistsException e) {
				// The e-mail added for this attempt is taken back, so a retry does not add it twice.
				naturalPerson.getContact().removeEmail(naturalPerson.getContact().getEmailAddresses().size() - 1);
				naturalPersonForm.recordError(messages.get("document-exists"));
			} catch (InvalidDocumentNumberException e) {
				naturalPerson.getContact().removeEmail(naturalPerson.getContact().getEmailAddresses().size() - 1);
				naturalPersonForm.recordError(messages.get("document-invalid"));
			}
		}
	}

	/**
	 * These checks only run if the form has no errors yet, so errors from field validation are
	 * shown on their own. The fantasy name is not required for a natural person.
	 */
	private void validarNaturalPersonForm() {
		if (naturalPersonForm.getHasErrors()) {
			return;
		}
		naturalPersonForm.clearErrors();
		String name = naturalPerson.getContact().getName();

		if (name == null || name.trim().isEmpty()) {
			naturalPersonForm.recordError(messages.get("error.nameRequired"));
		}

		String documentNumber = naturalPerson.getDocumentNumber();

		if (documentNumber == null || documentNumber.trim().isEmpty()) {
			// The natural person document label goes into the same required-document message.
			naturalPersonForm.recordError(messages.format("error.documentNumberRequired", messages.get("npDocument-label")));
		}

		if (!naturalPerson.possuiAreaDeAtuacao()) {
			naturalPersonForm.recordError(messages.get("error.marketSegmentsRequired"));
		}

		if (naturalPerson.getContact().getAddress().getState() == null) {
			naturalPersonForm.recordError(messages.get("error.stateRequired"));
		}

		if (naturalPerson.getContact().getAddress().getCity() == null) {
			naturalPersonForm.recordError(messages.get("error.cityRequired"));
		}

		if (npAddress == null || npAddress.trim().isEmpty()) {
			naturalPersonForm.recordError(messages.get("error.emailRequired"));
		}
	}

	/**
	 * Only the category changes, and both drafts stay as they are. Until a natural person draft
	 * exists, the city and state models keep reading the legal entity draft.
	 */
	public void onActionFromToNaturalPerson() {
		supplierCategory = SupplierCategory.NATURAL_PERSON;
	}

	public void onActionFromToLegalEntity() {
		supplierCategory = SupplierCategory.LEGAL_ENTITY;
	}

	/**
	 * Drops the draft and its errors before leaving, so returning later starts from a new draft.
	 */
	Link onActionFromEditCancelLE() {
		legalEntity = null;
		legalEntityForm.clearErrors();
		return getPaginaRetornoOnCancel(resources);
	}

	/**
	 * Same as the legal entity cancel, for the natural person draft.
	 */
	Link onActionFromEditCancelNP() {
		naturalPerson = null;
		naturalPersonForm.clearErrors();
		return getPaginaRetornoOnCancel(resources);
	}

	public abstract Link getPaginaRetornoOnCancel(ComponentResources resources);

	public String getLeAddress() {
		return leAddress;
	}

	public void setLeAddress(String leAddress) {
		this.leAddress = leAddress;
	}

	public EmailAddressType getLeEmailAddressType() {
		return leEmailAddressType;
	}

	public void setLeEmailAddressType(EmailAddressType leEmailAddressType) {
		this.leEmailAddressType = leEmailAddressType;
	}

	public String getNpAddress() {
		return npAddress;
	}

	public void setNpAddress(String npAddress) {
		this.npAddress = npAddress;
	}

	public EmailAddressType getNpEmailAddressType() {
		return npEmailAddressType;
	}

	public void setNpEmailAddressType(EmailAddressType npEmailAddressType) {
		this.npEmailAddressType = npEmailAddressType;
	}

	public Asset getJavaScript() {
		return javaScript;
	}

	public Asset getCss() {
		return css;
	}
}
