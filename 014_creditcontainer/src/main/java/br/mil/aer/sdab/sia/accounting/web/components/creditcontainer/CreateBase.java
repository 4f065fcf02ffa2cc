package br.mil.aer.sdab.sia.accounting.web.components.creditcontainer;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.CreditNoteItemExample;
import br.mil.aer.sdab.sia.accounting.DuplicatedCreditNoteNumberException;
import br.mil.aer.sdab.sia.accounting.InvalidCreditNoteItemException;
import br.mil.aer.sdab.sia.accounting.InvalidNoteOrderException;
import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;

/**
 * Cria uma nota de crédito, com a lista de itens de nota de crédito.
 * 
 */
public abstract class CreateBase {

	@Inject
	private Messages messages;

	@Component(id = "createCreditNote")
	private Form form;

	@Inject
	private PropertyAccess access;

	@Inject
	private ComponentResources resources;

	/**
	 * Set by the button handlers and returned on form submit. Being unpersisted, it is null in
	 * each new request, and null re-renders this page.
	 */
	private Object formEventReturn;

	@Inject
	@Naming
	private AccountManager accountManager;

	@Persist
	private CreditNote creditNote;

	/**
	 * The draft's items, kept between requests. A new draft starts with one empty item.
	 */
	@Persist
	private List<CreditNoteItemExample> noteItemExamples;

	/**
	 * Set by the template for each row while rendering and submitting. These fields are not
	 * persisted.
	 */
	private CreditNoteItemExample currentItem;

	private int itemIndex;

	public abstract MessageScreen getMessageScreen();

	public abstract String getPaginaRetorno();

	/**
	 * Creates the draft only when none exists, so a persisted draft survives reloads. Cancel and a
	 * successful create reset it.
	 */
	public void onActivate() {
		if (noteItemExamples == null) {
			noteItemExamples = new ArrayList<CreditNoteItemExample>();
			noteItemExamples.add(new CreditNoteItemExample());
		}
		if (creditNote == null) {
			creditNote = accountManager.createCreditNote();
		}
	}

	public void onSelectedFromAddCreditNoteItem() {
		// Clears errors left by an earlier submit so they are not shown again.
		form.clearErrors();
		noteItemExamples.add(new CreditNoteItemExample());
		formEventReturn = null;
	}

	public void onActionFromRemoveCreditNoteItem(int index) {
		form.clearErrors();
		// The index is a position in noteItemExamples. Later items shift down by one, which
		// changes the row numbers used in error messages.
		noteItemExamples.remove(index);
		formEventReturn = null;
	}

	/**
	 * Drops the draft so the next activation starts a fresh note.
	 */
	public Link onActionFromCancel() {
		this.creditNote = null;
		this.noteItemExamples = null;
		form.clearErrors();
		return resources.createPageLink(getPaginaRetorno(), true, false);
	}

	public void onSelectedFromCreate() {
		// The fields' own errors (a required or unreadable date) stay; the number is checked
		// next. Saving happens only if no error was recorded, including a duplicated number.
		validateNoteNumber();
		if (!form.getHasErrors()) {
			try {
				accountManager.saveCreditNote(creditNote, noteItemExamples);
				// On success the draft is cleared and the message screen links back to the return
				// page.
				formEventReturn = getMessageScreen();
				this.creditNote = null;
				this.noteItemExamples = null;
				getMessageScreen().setMessage(messages.get("sucess"));
				getMessageScreen().setTitle(messages.get("sucess-title"));
				getMessageScreen().setReturnPage(resources.createPageLink(getPaginaRetorno(), true, false));
			} catch (InvalidNoteOrderException e) {
				createErrorMessages(e);
			}
		}
	}

	/**
	 * Cria mensagens de erro apartir das exceptions encontradas. A exception
	 * não é mostrada na tela, no entanto deve-se informar para o usuário o
	 * motivo do erro.
	 * 
	 * @param e
	 *            Exception que contém todos os erros encontrados.
	 */
	private void createErrorMessages(InvalidNoteOrderException e) {
		List<InvalidCreditNoteItemException> errors = e.getErrors();
		for (InvalidCreditNoteItemException error : errors) {
			// Errors for items not in this list are skipped, but for the balance, which has no item.
			// The one-based position is the message argument, so the first row is reported as 1,
			// and one item may record several messages.
			if (!error.isInvalidBalance() && noteItemExamples.indexOf(error.getCreditNoteItemExample()) < 0) {
				continue;
			}
			if (error.isMissingAccountExpenditureNature()) {
				form.recordError(messages.format("expenditureNatureNotFound", noteItemExamples.indexOf(error
						.getCreditNoteItemExample()) + 1));
			}
			if (error.isMissingAccountInternalPlan()) {
				form.recordError(messages.format("internalPlanNotFound", noteItemExamples.indexOf(error
						.getCreditNoteItemExample()) + 1));
			}
			if (error.isMissingAccountMilitaryOrganization()) {
				form.recordError(messages.format("militaryOrganizationNotFound", noteItemExamples.indexOf(error
						.getCreditNoteItemExample()) + 1));
			}
			if (error.isMissingAccountResourceSource()) {
				form.recordError(messages.format("resourceSourceNotFound", noteItemExamples.indexOf(error
						.getCreditNoteItemExample()) + 1));
			}
			if(error.isInvalidEvent()){
				form.recordError(messages.format("eventNotFound", noteItemExamples.indexOf(error.getCreditNoteItemExample()) + 1));
			}
			if(error.isInvalidBalance()){
				// This message takes no row index.
				form.recordError(messages.format("invalidaBalance"));
			}
		}
	}

	/**
	 * Valida se o número da nota de crédito já existe.
	 */
	private void validateNoteNumber() {
		try {
			accountManager.validateCreditNoteNumber(this.creditNote);
		} catch (DuplicatedCreditNoteNumberException e) {
			form.recordError(messages.get("duplicatedNumber"));
		}
	}

	public Object onSubmitFromCreateCreditNote() {
		return formEventReturn;
	}

	/**
	 * 
	 * @return Retorna o código da fonte de recurso.
	 */
	public String getResourceSource() {
		// Returns null when no row is current.
		return currentItem != null ? currentItem.getResourceSourceCode() : null;
	}

	/**
	 * Seta o código da fonte de recurso.
	 * 
	 * @param resourceSource
	 *            Código da fonte de recurso.
	 */
	public void setResourceSource(String resourceSource) {
		if (currentItem != null) {
			this.currentItem.setResourceSourceCode(resourceSource);
		}
	}

	/**
	 * @return Indica se há mais de um item na nota.
	 */
	public boolean isItemsSizeGreatherThanOne() {
		// True from two items up. The list must be initialised by onActivate first.
		return noteItemExamples.size() > 1;
	}

	public CreditNote getCreditNote() {
		return creditNote;
	}

	private List<MilitaryOrganization> getAvailableMilitaryOrganizations() {
		return accountManager.findAllMilitaryOrganizations();
	}

	/**
	 * @return Retorna o modelo de seleção de OMs.
	 */
	public GenericSelectModel<MilitaryOrganization> getMilitaryOrganizationIssuerModel() {
		// Labels by acronym and values by code. Each call queries all organizations, and the
		// favored model is built the same way.
		return new GenericSelectModel<MilitaryOrganization>(getAvailableMilitaryOrganizations(),
				MilitaryOrganization.class, "acronym", "code", access);
	}

	public GenericSelectModel<MilitaryOrganization> getMilitaryOrganizationFavoredModel() {
		return new GenericSelectModel<MilitaryOrganization>(getAvailableMilitaryOrganizations(),
				MilitaryOrganization.class, "acronym", "code", access);
	}

	private List<CreditAccount> getAvailableCreditAccounts() {
		return accountManager.findAllCreditAccounts();
	}

	public GenericSelectModel<CreditAccount> getCreditAccountModel() {
		// Labels by description and values by id. Each call queries all credit accounts.
		return new GenericSelectModel<CreditAccount>(getAvailableCreditAccounts(), CreditAccount.class, "description",
				"id", access);
	}

	public void setCreditNote(CreditNote creditNote) {
		this.creditNote = creditNote;
	}

	public CreditNoteItemExample getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(CreditNoteItemExample note) {
		this.currentItem = note;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int index) {
		this.itemIndex = index;
	}

	public List<CreditNoteItemExample> getNoteItemExamples() {
		return noteItemExamples;
	}

	public void setNoteItemExamples(List<CreditNoteItemExample> noteItemExamples) {
		this.noteItemExamples = noteItemExamples;
	}

}
