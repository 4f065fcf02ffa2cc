/*
 * Stateless accounting service that builds blank accounting objects, hands lookups and saves to
 * injected DAOs, and loads lazy collections before results are returned. The item-based
 * saveCreditNote turns each item example into a credit note item: it resolves the event, finds or
 * creates the matching credit account, validates the item, and saves the note only when no error
 * was collected. The balance searches start from a list of accounts or deposit boxes and can add
 * related costs from the year's tenders without note orders (the NUP option) and from unassociated
 * purchase requests (the PAM option). They then drop zero or positive balances up to that year.
 * Saving a credit note also mails every user holding the encarregado_licitacao role.
 */
package br.mil.aer.sdab.sia.accounting.ejb;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.ContaCreditoVO;
import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.CreditContainerSearchOptions;
import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.CreditNoteItemExample;
import br.mil.aer.sdab.sia.accounting.CreditNoteSearchOptions;
import br.mil.aer.sdab.sia.accounting.DepositBox;
import br.mil.aer.sdab.sia.accounting.DuplicatedCreditNoteNumberException;
import br.mil.aer.sdab.sia.accounting.Event;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.ExpenditurePurpose;
import br.mil.aer.sdab.sia.accounting.ExtractAccount;
import br.mil.aer.sdab.sia.accounting.InternalPlan;
import br.mil.aer.sdab.sia.accounting.InvalidCreditNoteItemException;
import br.mil.aer.sdab.sia.accounting.InvalidNoteOrderException;
import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.accounting.RecordNoteItem;
import br.mil.aer.sdab.sia.accounting.RecordNoteSearchOptions;
import br.mil.aer.sdab.sia.accounting.ResourceSource;
import br.mil.aer.sdab.sia.accounting.TransactionNote;
import br.mil.aer.sdab.sia.dao.AccountDao;
import br.mil.aer.sdab.sia.dao.CreditAccountDao;
import br.mil.aer.sdab.sia.dao.CreditNoteDao;
import br.mil.aer.sdab.sia.dao.DepositBoxDao;
import br.mil.aer.sdab.sia.dao.PurchaseRequisitionDao;
import br.mil.aer.sdab.sia.dao.RecordNoteDao;
import br.mil.aer.sdab.sia.dao.TenderDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.NoteOrderTransactionNote;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessStatus;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBaseBean;
import br.mil.aer.sdab.sia.user.Role;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless session bean bound locally under the given JNDI name; apart from the injected
 * references it keeps no state between calls, so each method works only from its arguments and the
 * DAOs.
 */
@Stateless
@LocalBinding(jndiBinding = "AccountManagerBean/local")
public class AccountManagerBean implements AccountManager, Serializable {

    private static final long serialVersionUID = 7006277327372466301L;

    @EJB
    private AccountDao accountDao;

    @EJB
    private CreditNoteDao creditNoteDao;

    @EJB
    private RecordNoteDao recordNoteDao;

    @EJB
    private CreditAccountDao creditAccountDao;

    @EJB
    private DepositBoxDao depositBoxDao;

    @EJB
    protected TenderDao tenderDao;

    @EJB
    protected PurchaseRequisitionDao purchaseRequisitionDao;

    @EJB
    private MailManager mailManager;

    /**
     * Looked up by mapped name on the remote user service; in this bean it is used only to find
     * the recipients of the credit-note mail.
     */
    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;

    public List<ExpenditureNature> findAllExpenditureNatures() {
        List<ExpenditureNature> expenditureNatures = this.accountDao.findAllExpenditureNatures();
        // The items collection is touched here so callers can read it after the list leaves the
        // bean.
        resolveLazyExpenditureNature(expenditureNatures);
        return expenditureNatures;
    }

    public List<ExpenditurePurpose> findAllExpenditurePurposes() {
        return this.accountDao.findAllExpenditurePurposes();
    }

    /**
     * Every nested reference gets a fresh empty bean and the text fields get empty strings, so
     * callers can set codes on the nested objects without null checks; createCreditAccountExample
     * depends on this.
     */
    public CreditAccount createCreditAccount() {
        CreditAccount c = new CreditAccountBean();
        c.setNationalLevel("");
        c.setWorkPlanSummary("");
        c.setSource(new ResourceSourceBean());
        c.setExpenditureNature(new ExpenditureNatureBean());
        c.setMilitaryOrganization(new MilitaryOrganizationBean());
        c.setInternalPlan(new InternalPlanBean());
        return c;
    }

    public CreditNote createCreditNote() {
        return new CreditNoteBean();
    }

    /**
     * Code and description start as empty strings rather than null.
     */
    public ExpenditurePurpose createExpenditurePurpose() {
        ExpenditurePurpose expenditurePurpose = new ExpenditurePurposeBean();
        expenditurePurpose.setCode("");
        expenditurePurpose.setDescription("");
        return expenditurePurpose;
    }

    public ExpenditureNature createExpenditureNature() {
        return new ExpenditureNatureBean();
    }

    public List<CreditNote> findCreditNotes(CreditNoteSearchOptions creditNoteSearchOptions) {
        return this.creditNoteDao.findCreditNotes(creditNoteSearchOptions);
    }

    public List<RecordNoteItem> findRecordNotes(RecordNoteSearchOptions recordNoteSearchOptions) {
        return this.recordNoteDao.findRecordNotes(recordNoteSearchOptions);
    }

    /**
     * The item must carry a deposit box, or reading its description fails; createRecordNote
     * supplies a placeholder box for this.
     */
    public void saveRecordNote(RecordNoteItem recordNoteItem) {

        // The box is matched by description; when one is stored under that description the note is
        // pointed at it, otherwise the note keeps the box it already holds.
        DepositBox dep = this.depositBoxDao.findDepositBox(recordNoteItem.getDepositBox().getDescription());
        if (dep != null) {
            recordNoteItem.setCreditContainer(dep);
        }
        this.recordNoteDao.saveRecordNote(recordNoteItem);
    }

    /**
     * Searches with only the number set and throws as soon as the search returns any note at all.
     */
    public void validateCreditNoteNumber(CreditNote creditNote) throws DuplicatedCreditNoteNumberException {
        CreditNoteSearchOptions searchOptions = new CreditNoteSearchOptions();
        searchOptions.setNumber(creditNote.getNumber());
        List<CreditNote> notes = this.creditNoteDao.findCreditNotes(searchOptions);
        if (!notes.isEmpty()) {
            throw new DuplicatedCreditNoteNumberException();
        }
    }

    public CreditNote saveCreditNote(CreditNote creditNote) {
        CreditNote updatedCreditNote;
        if (creditNote.getId() != null) {
            updatedCreditNote = this.creditAccountDao.saveCreditNote(creditNote);
        } else {
            updatedCreditNote = this.creditAccountDao.saveCreditNote(creditNote);
        }
        // The mail goes out on every call, for new and existing notes alike, and carries the note
        // that was passed in rather than the one the DAO returned.
        notifyCreditNoteCreation(creditNote);
        return updatedCreditNote;
    }

    /**
     * Notifica a criação das Notas de Créditos
     *
     * @param creditNote
     */
    private void notifyCreditNoteCreation(CreditNote creditNote) {
        // All users holding encarregado_licitacao receive the mail.
        List<User> users = this.userService.findUserByRoles(new Role[]{Role.encarregado_licitacao});
        // The mail template "savecreditnote" receives the note under the key "creditNote".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("creditNote", creditNote);
        Mail mail = this.mailManager.createMail("savecreditnote", params);
        mail.addDestinations(users);
        this.mailManager.sendMail(mail);
    }

    public void saveExpenditurePurpose(ExpenditurePurpose expenditurePurpose) {
        this.accountDao.saveExpenditurePurpose(expenditurePurpose);
    }

    public List<CreditAccount> findAllCreditAccounts() {
        List<CreditAccount> creditAccountList = this.creditAccountDao.findAllCreditAccounts();
        return resolverLaziesCreditAccount(creditAccountList);

    }

    /**
     * Works in place and returns the same list, so callers can chain it on a DAO result.
     */
    private List<CreditAccount> resolverLaziesCreditAccount(List<CreditAccount> creditAccountList) {
        for (CreditAccount creditAccount : creditAccountList) {
            resolveLazyCreditAccount(creditAccount);
        }

        return creditAccountList;
    }

    /**
     * Static so other code can load the collections of natures it fetched on its own.
     */
    public static void resolveLazyExpenditureNature(List<ExpenditureNature> expenditureNatures) {
        for (ExpenditureNature expenditureNature : expenditureNatures) {
            resolveLazyExpenditureNature(expenditureNature);
        }
    }

    public static void resolveLazyExpenditureNature(ExpenditureNature expenditureNature) {
        // forces the loading of the collections.
        expenditureNature.getExpenditureNatureItems().size();
    }

    /**
     * Loads the notes, then, for each note backed by a note order, loads that order's items; if
     * loading the items throws, it reads the balance instead, and an exception from that call
     * propagates. Returns the same account for chaining.
     */
    public static CreditAccount resolveLazyCreditAccount(CreditAccount creditAccount) {
        // forces the loading of the collections.
        List<TransactionNote> notes = creditAccount.getNotes();
        notes.size();

        for (TransactionNote note : notes) {
            if (note instanceof NoteOrderTransactionNote) {
                NoteOrder noteOrder = ((NoteOrderTransactionNote) note).getNoteOrder();

                try {
                    noteOrder.getNoteOrderItems().size();
                } catch (Exception e) {
                    // fall back to the balance when the getNoteOrderItems
                    // call fails
                    noteOrder.getBalance();
                }
            }
        }
        return creditAccount;
    }

    public List<DepositBox> findAllDepositBoxes() {
        List<DepositBox> depositBoxList = this.depositBoxDao.findAllDepositBoxes();
        for (DepositBox depositBox : depositBoxList) {
            resolveLazyDepositBox(depositBox);
        }

        return depositBoxList;
    }

    /**
     * Touches the notes collection so it is loaded, and returns the same box.
     */
    public static DepositBox resolveLazyDepositBox(DepositBox depositBox) {
        depositBox.getNotes().size();
        return depositBox;
    }

    public List<Event> findAllEvents() {
        return this.accountDao.findAllEvents();
    }

    public List<MilitaryOrganization> findAllMilitaryOrganizations() {
        return this.accountDao.findAllMilitaryOrganizations();
    }

    /**
     * The record note starts with an empty DepositBoxBean as its container, so saveRecordNote can
     * read the box description without a null check.
     */
    public RecordNoteItem createRecordNote() {
        RecordNoteItem rn = new RecordNoteItemBean();
        rn.setCreditContainer(new DepositBoxBean());
        return rn;
    }

    public CreditAccount findCreditAccountById(Long id) {
        return this.creditAccountDao.findCreditAccountById(id);
    }

    public DepositBox findDepositBoxById(Long id) {
        return this.depositBoxDao.findDepositBoxById(id);
    }

    public CreditContainer findCreditContainerById(Long id) {
        return this.accountDao.findCreditContainerById(id);
    }

    public void updateCreditAccount(CreditAccount creditAccount) {
        this.creditAccountDao.updateCreditAccount(creditAccount);
    }

    public CreditContainer updateCreditContainer(CreditContainer creditContainer) {
        return this.accountDao.updateCreditContainer(creditContainer);
    }

    /**
     * The list starts empty and is filled only by the NUP step. The filters then run in this
     * order: drop zero balances unless empty accounts are requested, then drop positive balances
     * when negative-only is set.
     */
    public List<DepositBox> findDepositBoxes(CreditContainerSearchOptions searchOptions) {
        List<DepositBox> depositBoxes = new ArrayList<DepositBox>();

        if (searchOptions.isConsiderNUPs()) {
            updateSearchOptionsConsiderNUPsDepositBoxes(depositBoxes, searchOptions.getYear());
        }

        if (!searchOptions.isEmptyAccounts()) {
            removeEmptyAccounts(depositBoxes, searchOptions.getYear());
        }

        if (searchOptions.isNegativeAccountsOnly()) {
            removePositiveAccounts(depositBoxes, searchOptions.getYear());
        }

        for (DepositBox depositBox : depositBoxes) {
            resolveLazyDepositBox(depositBox);
        }

        return depositBoxes;
    }

    /**
     * Cost steps run before the balance filters, first PAMs, then NUPs. Accounts the cost steps
     * add to the list are filtered and resolved along with the others.
     */
    public List<CreditAccount> findCreditAccounts(CreditContainerSearchOptions searchOptions) {
        List<CreditAccount> creditAccounts = this.creditAccountDao.findAllCreditAccounts();

        if (searchOptions.isConsiderPAMs()) {
            updateAccountsConsiderPAMs(creditAccounts, searchOptions.getYear());
        }

        if (searchOptions.isConsiderNUPs()) {
            updateAccountsConsiderNUPs(creditAccounts, searchOptions.getYear());
        }

        if (!searchOptions.isEmptyAccounts()) {
            removeEmptyAccounts(creditAccounts, searchOptions.getYear());
        }

        if (searchOptions.isNegativeAccountsOnly()) {
            removePositiveAccounts(creditAccounts, searchOptions.getYear());
        }

        return resolverLaziesCreditAccount(creditAccounts);
    }

    /**
     * For each tender of the year without a note order, costs come from its process prices when
     * calculateProcessCost accepts them, otherwise from each purchase request's own cost. Requests
     * tied to a deposit box are skipped. An account that is not yet in the list is appended, so
     * the list can grow beyond what the DAO returned.
     */
    protected void updateAccountsConsiderNUPs(List<CreditAccount> creditAccounts, int year) {
        List<Tender> unfinishedTenders = this.tenderDao.findTendersWithoutNoteOrderByYear(year);
        TenderProcessBase process;
        for (Tender tender : unfinishedTenders) {
            boolean costAddedToAccount = false;
            process = tender.getProcess();
            if (process != null) {
                costAddedToAccount = calculateProcessCost((TenderProcessBaseBean) process, creditAccounts);
            }
            if (!costAddedToAccount) {
                for (PurchaseRequest request : tender.getPurchaseRequests()) {
                    if (request.getRelatedCreditContainer() instanceof DepositBox) {
                        continue;
                    }
                    CreditAccount creditContainer = (CreditAccount) request.getRelatedCreditContainer();
                    // Matching uses equals: the instance already in the list receives the cost, so
                    // an account is never added twice.
                    if (creditAccounts.contains(creditContainer)) {
                        creditContainer = creditAccounts.get(creditAccounts.indexOf(creditContainer));
                    } else {
                        creditAccounts.add(creditContainer);
                    }
                    creditContainer.addRelatedCost(request.getCost());
                }
            }
        }

    }

    /**
     * Mirrors updateAccountsConsiderNUPs for deposit boxes, but takes costs only from purchase
     * requests; processHandled stays false, so the requests of every tender are walked.
     */
    protected void updateSearchOptionsConsiderNUPsDepositBoxes(List<DepositBox> depositBoxes, int year) {
        List<Tender> unfinishedTenders = this.tenderDao.findTendersWithoutNoteOrderByYear(year);
        boolean processHandled = false;

        for (Tender tender : unfinishedTenders) {
            tender.getProcess();
            if (!processHandled) {
                for (PurchaseRequest request : tender.getPurchaseRequests()) {
                    // Requests charged to a credit account belong to the account search and are
                    // skipped here.
                    if (request.getRelatedCreditContainer() instanceof CreditAccount) {
                        continue;
                    }
                    DepositBox creditContainer = (DepositBox) request.getRelatedCreditContainer();
                    // A box already in the list, compared with equals, gets the cost on the listed
                    // instance; a new box gets the cost and is then appended.
                    if (depositBoxes.contains(creditContainer)) {
                        creditContainer = depositBoxes.get(depositBoxes.indexOf(creditContainer));
                        creditContainer.addRelatedCost(request.getCost());
                    } else {
                        creditContainer.addRelatedCost(request.getCost());
                        depositBoxes.add(creditContainer);
                    }
                }

            }
        }
    }

    /**
     * Prices are used only when the list is non-empty and the status is not SUPPLIER_NOTIFIED. The
     * return value is that condition, not whether any cost was added. For example, with two prices
     * whose requests are both charged to deposit boxes, nothing is added but true is returned, so
     * the caller does not fall back to the request costs.
     */
    private boolean calculateProcessCost(TenderProcessBaseBean process, List<CreditAccount> creditContainers) {
        List<ProcessPrice> prices = process.getPrices();
        boolean evaluateProcessPrices =
                prices != null && prices.size() > 0 && !process.getStatus().equals(TenderProcessStatus.SUPPLIER_NOTIFIED);
        if (evaluateProcessPrices) {
            for (ProcessPrice price : prices) {
                // Deposit-box prices are left for the deposit-box search.
                if (price.getPurchaseRequestItem().getPurchaseRequest().getRelatedCreditContainer() instanceof DepositBox) {
                    continue;
                }
                CreditAccount creditContainer =
                        (CreditAccount) price.getPurchaseRequestItem().getPurchaseRequest().getRelatedCreditContainer();
                // As in the request path, the listed instance found by equals gets the cost, and
                // unknown accounts are appended.
                if (creditContainers.contains(creditContainer)) {
                    creditContainer = creditContainers.get(creditContainers.indexOf(creditContainer));
                } else {
                    creditContainers.add(creditContainer);
                }
                creditContainer.addRelatedCost(price.getCost());
            }
        }

        return evaluateProcessPrices;
    }

    /**
     * Groups the accounts by expenditure nature in a HashMap, so grouping relies on the nature's
     * equals and hashCode. Each unassociated purchase request of the year then adds its cost to
     * one account of its nature. Requests whose nature matches no account are ignored.
     */
    protected void updateAccountsConsiderPAMs(List<CreditAccount> creditAccounts, int year) {
        List<PurchaseRequest> notAssociatedPAMs = this.purchaseRequisitionDao.findNotAssociatedPAMsByYear(year);
        HashMap<ExpenditureNature, List<CreditAccount>> natureAccountsMap =
                new HashMap<ExpenditureNature, List<CreditAccount>>();
        List<CreditAccount> natureAccounts;
        for (CreditAccount creditAccount : creditAccounts) {
            natureAccounts = natureAccountsMap.get(creditAccount.getExpenditureNature());
            if (natureAccounts == null) {
                // The first account seen for a nature opens its group, so list order decides which
                // account comes first in the group.
                natureAccounts = new ArrayList<CreditAccount>();
                natureAccounts.add(creditAccount);
                natureAccountsMap.put(creditAccount.getExpenditureNature(), natureAccounts);
            } else {
                natureAccounts.add(creditAccount);
            }
        }

        List<CreditAccount> accounts;
        CreditAccount account;
        for (PurchaseRequest request : notAssociatedPAMs) {
            accounts = natureAccountsMap.get(request.getExpenditureNature());
            if (accounts != null) {
                // The break after the first element means only the first account of the group is
                // charged. For example, with accounts A and B of nature X and a request of nature
                // X costing 100, A gets 100 and B gets nothing.
                for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
                    account = (CreditAccount) iterator.next();
                    account.addRelatedCost(request.getCost());
                    break;
                }
            }
        }

    }

    /**
     * Removes containers whose balance up to the year is strictly above zero; zero and negative
     * balances stay.
     */
    protected void removePositiveAccounts(List<? extends CreditContainer> creditContainers, int year) {
        List<CreditContainer> containersToRemove = new ArrayList<CreditContainer>();

        // Matches are collected first and removed afterwards, because removing from the list while
        // iterating it would throw ConcurrentModificationException.
        for (CreditContainer container : creditContainers) {
            if (container.getBalanceUpTo(year).compareTo(new BigDecimal(0)) > 0) {
                containersToRemove.add(container);
            }
        }

        // removeAll compares with equals, so every entry equal to a collected container is removed
        // too.
        creditContainers.removeAll(containersToRemove);
    }

    /**
     * Keeps nonzero balances, negative ones included.
     */
    protected void removeEmptyAccounts(List<? extends CreditContainer> creditContainers, int year) {
        ArrayList<CreditContainer> containersToRemove = new ArrayList<CreditContainer>();

        for (CreditContainer creditContainer : creditContainers) {
            // compareTo ignores scale, so a balance of 0.00 counts as zero here, which
            // BigDecimal.equals against 0 would not do.
            if (creditContainer.getBalanceUpTo(year).compareTo(new BigDecimal(0)) == 0) {
                containersToRemove.add(creditContainer);
            }
        }

        creditContainers.removeAll(containersToRemove);
    }

    /**
     * The account's lazy collections are loaded before it is put in the extract. The year's notes
     * and the opening balance for that year both come from the DAO.
     */
    public ExtractAccount extractAccount(Long idCreditAccount, Integer year) {
        ExtractAccountBean extract = new ExtractAccountBean();

        CreditAccount creditAccount = findCreditAccountById(idCreditAccount);
        resolveLazyCreditAccount(creditAccount);
        extract.setCreditAccount(creditAccount);

        List<TransactionNote> notes = this.creditAccountDao.findNotes(creditAccount, year);
        BigDecimal initialBalance = this.creditAccountDao.findInitialBalance(creditAccount, year);

        extract.setNotes(notes);
        extract.setInitialBalance(initialBalance);

        return extract;
    }

    public List<ExpenditureNatureItem> findAllExpenditureNatureItems() {
        return this.accountDao.findAllExpenditureNatureItems();
    }

    /**
     * A null nature means no filter, and every item is returned.
     */
    public List<ExpenditureNatureItem> findExpenditureNatureItems(ExpenditureNature expenditureNature) {
        if (expenditureNature == null) {
            return this.accountDao.findAllExpenditureNatureItems();
        }
        return this.accountDao.findExpenditureNatureItems(expenditureNature);
    }

    /**
     * Queries by example using an account built from the item's codes; the notes are loaded only
     * when a match exists, and null is returned otherwise.
     */
    public CreditAccount findCreditAccount(CreditNoteItemExample creditNoteItemExample) {
        CreditAccount creditAccountExample = createCreditAccountExample(creditNoteItemExample);
        CreditAccount creditAccount = this.creditAccountDao.findCreditAccount(creditAccountExample);
        if (creditAccount != null) {
            creditAccount.getNotes().size();
        }
        return creditAccount;
    }

    /**
     * Only the codes on the nested beans are set; this works because createCreditAccount always
     * creates those beans.
     */
    private CreditAccount createCreditAccountExample(CreditNoteItemExample creditNoteItemExample) {
        CreditAccount creditAccount = createCreditAccount();
        creditAccount.setNationalLevel(creditNoteItemExample.getNationalLevel());
        creditAccount.setWorkPlanSummary(creditNoteItemExample.getWorkPlanSummary());
        creditAccount.getSource().setCode(creditNoteItemExample.getResourceSourceCode());
        creditAccount.getExpenditureNature().setCode(creditNoteItemExample.getExpenditureNatureCode());
        creditAccount.getMilitaryOrganization().setCode(creditNoteItemExample.getMilitaryOrganizationCode());
        creditAccount.getInternalPlan().setCode(creditNoteItemExample.getInternalPlanCode());
        return creditAccount;
    }

    public ExpenditureNature findExpenditureNature(String code) {
        return this.accountDao.findExpenditureNature(code);
    }

    public ExpenditurePurpose findExpenditurePurpose(String code) {
        return this.accountDao.findExpenditurePurpose(code);
    }

    public InternalPlan findInternalPlan(String code) {
        return this.accountDao.findInternalPlan(code);
    }

    public MilitaryOrganization findMilitaryOrganization(String code) {
        return this.accountDao.findMilitaryOrganization(code);
    }

    public ResourceSource findResourceSource(String code) {
        return this.accountDao.findResourceSource(code);
    }

    /**
     * Unlike the example account, this one is linked to catalogue entries looked up by code. A
     * lookup that gives null leaves that reference null, and validateCreditNoteItem then reports
     * it as missing.
     */
    public CreditAccount createCreditAccount(CreditNoteItemExample creditNoteItemExample) {
        CreditAccount creditAccount = new CreditAccountBean();
        ExpenditureNature en = this.accountDao.findExpenditureNature(creditNoteItemExample.getExpenditureNatureCode());
        creditAccount.setExpenditureNature(en);

        InternalPlan ip = this.accountDao.findInternalPlan(creditNoteItemExample.getInternalPlanCode());
        creditAccount.setInternalPlan(ip);

        MilitaryOrganization mo =
                this.accountDao.findMilitaryOrganization(creditNoteItemExample.getMilitaryOrganizationCode());
        creditAccount.setMilitaryOrganization(mo);

        ResourceSource rs = this.accountDao.findResourceSource(creditNoteItemExample.getResourceSourceCode());
        creditAccount.setSource(rs);

        creditAccount.setNationalLevel(creditNoteItemExample.getNationalLevel());
        creditAccount.setWorkPlanSummary(creditNoteItemExample.getWorkPlanSummary());

        return creditAccount;
    }

    /**
     * Every example is processed and its errors are collected, so one exception reports all bad
     * items at once instead of stopping at the first.
     */
    public void saveCreditNote(CreditNote creditNote, List<CreditNoteItemExample> noteItemExamples)
            throws InvalidNoteOrderException {
        List<InvalidCreditNoteItemException> errors = new ArrayList<InvalidCreditNoteItemException>();
        // Signed running total of the item amounts, checked after the loop.
        BigDecimal total = new BigDecimal(0);
        for (CreditNoteItemExample creditNoteItemExample : noteItemExamples) {
            Event event = this.accountDao.findEventByCode(creditNoteItemExample.getEventCode());
            // Code 300003 adds the absolute amount and code 300035 subtracts it. Any other code,
            // or an event that cannot be found, marks the item as having an invalid event. For
            // example, 500 under 300003 plus 200 under 300035 gives a total of 300.
            if (event != null && event.getCode().equals("300003")) {
                total = total.add(creditNoteItemExample.getAbsoluteValue().getAmount());
            } else if (event != null && event.getCode().equals("300035")) {
                total = total.add(creditNoteItemExample.getAbsoluteValue().getAmount().negate());
            } else {
                InvalidCreditNoteItemException e = new InvalidCreditNoteItemException();
                e.setInvalidEvent(true);
                e.setCreditNoteItemExample(creditNoteItemExample);
                // The error is kept only when mustBeThrowed says one of its flags is set.
                if (e.mustBeThrowed()) {
                    errors.add(e);
                }
            }
            String expenditureNatureSubItemCode = creditNoteItemExample.getExpenditureNatureSubItem();
            ExpenditureNatureItem expenditureNatureItem =
                    this.accountDao.findExpenditureNatureItemByCode(expenditureNatureSubItemCode);

            // A missing account is created from the codes and saved right away, before the item is
            // validated.
            CreditAccount account = findCreditAccount(creditNoteItemExample);
            if (account == null) {
                account = createCreditAccount(creditNoteItemExample);
                this.creditAccountDao.saveCreditAccount(account);
            }

            CreditNoteItemBean item = new CreditNoteItemBean();
            item.setExpenditureNatureItem(expenditureNatureItem);
            item.setAbsoluteValue(creditNoteItemExample.getAbsoluteValue());
            item.setEvent(event);
            // The account is set on the item before validation, because the validator reads the
            // account's references from the item.
            try {
                item.setCreditAccount(account);
                validateCreditNoteItem(item);
                // Only items that pass validation are attached to both the account and the note.
                // An item whose event is null also fails validation, so it can add a second error
                // next to the one recorded above.
                account.addCreditNoteItem(item);
                creditNote.addItem(item);
            } catch (InvalidCreditNoteItemException e) {
                e.setCreditNoteItemExample(creditNoteItemExample);
                errors.add(e);
            }
        }
        // A negative total fails the whole note. With the example amounts swapped, 200 under
        // 300003 and 500 under 300035, the total is -300 and an invalid-balance error is added.
        if (total.doubleValue() < 0) {
            InvalidCreditNoteItemException e = new InvalidCreditNoteItemException();
            e.setInvalidBalance(true);
            if (e.mustBeThrowed()) {
                errors.add(e);
            }
        }
        // The note is saved only when there are no errors; otherwise its items are cleared before
        // the exception is thrown.
        if (errors.isEmpty()) {
            this.creditAccountDao.saveCreditNote(creditNote);
        } else {
            creditNote.getItems().clear();
            throw new InvalidNoteOrderException(errors);
        }
    }

    /**
     * Sets one flag for each missing account reference and one for a null event, then throws the
     * same exception when any flag makes mustBeThrowed true.
     */
    private void validateCreditNoteItem(CreditNoteItemBean item) throws InvalidCreditNoteItemException {
        CreditAccount account = item.getCreditAccount();
        InvalidCreditNoteItemException exception = new InvalidCreditNoteItemException();

        ExpenditureNature expenditureNature = account.getExpenditureNature();
        ResourceSource source = account.getSource();
        MilitaryOrganization militaryOrganization = account.getMilitaryOrganization();
        InternalPlan internalPlan = account.getInternalPlan();
        Event event = item.getEvent();

        exception.setMissingAccountExpenditureNature(expenditureNature == null);
        exception.setMissingAccountInternalPlan(internalPlan == null);
        exception.setMissingAccountMilitaryOrganization(militaryOrganization == null);
        exception.setMissingAccountResourceSource(source == null);
        exception.setInvalidEvent(event == null);

        if (exception.mustBeThrowed()) {
            throw exception;
        }
    }

    public ExpenditureNatureItem findExpenditureNatureItemById(Long id) {
        return this.accountDao.findExpenditureNatureItemById(id);
    }

    public CreditContainer loadNotes(CreditContainer creditContainer) {
        return this.accountDao.loadNotes(creditContainer);
    }

    public ExpenditureNature findExpenditureNatureById(Long id) {
        return this.accountDao.findExpenditureNatureById(id);
    }

    public ExpenditureNatureItem createExpenditureNatureItem() {
        return new ExpenditureNatureItemBean();
    }

    public CostCenter createCostCenter() {
        return new CostCenterBean();
    }

    /**
     * For each account, adds up the prices of its confirmed note orders whose year prefix equals
     * the emission year of the note, then adds that sum as a related cost, even when it is zero.
     */
    @Override
    public void updateCreditAccounConsiderarEmpenhosConfirmados(List<CreditAccount> creditAccounts) {
        for (CreditAccount creditAccount : creditAccounts) {
            BigDecimal relatedCost = BigDecimal.ZERO;
            for (TransactionNote note : creditAccount.getNotes()) {
                if (note instanceof NoteOrderTransactionNote) {
                    NoteOrder noteOrder = ((NoteOrderTransactionNote) note).getNoteOrder();
                    if (noteOrder.getStatus().equals(NoteOrderStatus.CONFIRMED)) {
                        // The year is the first four characters of the order number. A number
                        // shorter than four characters, or one that does not start with digits,
                        // throws here.
                        int anoEmpenho = Integer.parseInt(noteOrder.getNumber().substring(0, 4));
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(note.getEmissionDate());
                        // Example: an order numbered 2014...
                        // counts only if the note was emitted in 2014.
                        int ano = cal.get(Calendar.YEAR);
                        if (anoEmpenho == ano) {
                            relatedCost = relatedCost.add(noteOrder.getPrice());
                        }
                    }
                }
            }
            creditAccount.addRelatedCost(relatedCost);
        }
    }

    @Override
    public ExpenditureNature buscarNaturezaDepesaDoItem(ExpenditureNatureItem itemNaturezaDespesa) {
        return this.accountDao.buscarNaturezaDespesaDoItem(itemNaturezaDespesa);
    }

    /**
     * The accounts are resolved before returning, like those from findAllCreditAccounts.
     */
    @Override
    public List<CreditAccount> findCreditAccountsComND(ExpenditureNature nd) {
        return resolverLaziesCreditAccount(this.accountDao.findCreditAccountsComND(nd));
    }

    @Override
    public List<ContaCreditoVO> buscarContasComCreditoDisponivel() {
        // Returns the DAO's list of all credit accounts; no balance filter is applied here.
        return this.accountDao.buscarTodasContasDeCredito();
    }

    @Override
    public List<ContaCreditoVO> buscarContasComNDEspecificaECreditoDisponivel(ExpenditureNature naturezaDespesa) {
        return this.accountDao.buscarContasDeCreditoComND(naturezaDespesa);
    }

}
