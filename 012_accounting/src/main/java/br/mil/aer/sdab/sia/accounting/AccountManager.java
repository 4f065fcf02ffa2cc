/*
 * Declares the accounting service: create methods that return new domain objects, finders by id,
 * by code or by a search-options object, and save or update operations for credit notes, record
 * notes, credit accounts, credit containers and expenditure purposes. Several operations declare
 * checked exceptions defined in this package, so callers must handle credit note validation
 * failures.
 */
package br.mil.aer.sdab.sia.accounting;

import java.util.List;

public interface AccountManager {
	
	List<ExpenditurePurpose> findAllExpenditurePurposes();
	List<ExpenditureNature> findAllExpenditureNatures();
	
	void saveExpenditurePurpose(ExpenditurePurpose expenditurePurpose);

	CreditAccount createCreditAccount();
	CreditNote createCreditNote();
	List<CreditNote> findCreditNotes(CreditNoteSearchOptions options);
	CreditNote saveCreditNote(CreditNote creditNote);
	List<CreditAccount> findAllCreditAccounts();
	List<Event> findAllEvents();
	List<MilitaryOrganization> findAllMilitaryOrganizations();
	
	List<RecordNoteItem> findRecordNotes(RecordNoteSearchOptions options);
	void saveRecordNote(RecordNoteItem recordNote);

	RecordNoteItem createRecordNote();

	List<DepositBox> findAllDepositBoxes();

	/**
	 * Takes the same CreditContainerSearchOptions type as findCreditAccounts, so one options
	 * object can drive both searches.
	 */
	List<DepositBox> findDepositBoxes(CreditContainerSearchOptions options);

	CreditAccount findCreditAccountById(Long id);

	DepositBox findDepositBoxById(Long id);

	CreditContainer findCreditContainerById(Long id);

	List<CreditAccount> findCreditAccounts(CreditContainerSearchOptions options);

	void updateCreditAccount(CreditAccount account);

	ExpenditurePurpose createExpenditurePurpose();
	
	/**
	 * The extract is built for one credit account id and one year.
	 */
	ExtractAccount extractAccount(Long creditAccountId,Integer year);
	
	public List<ExpenditureNatureItem> findAllExpenditureNatureItems();
	
	public List<ExpenditureNatureItem> findExpenditureNatureItems(ExpenditureNature expenditureNature);
	
	public ExpenditureNature findExpenditureNature(String expenditureNatureCode);

	public ExpenditurePurpose findExpenditurePurpose(String expenditurePurposeCode);

	public InternalPlan findInternalPlan(String internalPlanCode);

	public MilitaryOrganization findMilitaryOrganization(String militaryOrganizationCode);

	/**
	 * Looks up an account from the codes carried by a CreditNoteItemExample; of the two overloads
	 * taking an example, only the create one below is declared to throw
	 * InvalidCreditNoteItemException.
	 */
	public CreditAccount findCreditAccount(CreditNoteItemExample creditNoteItemExample);
	
	public CreditAccount createCreditAccount(CreditNoteItemExample creditNoteItemExample) throws InvalidCreditNoteItemException;

	/**
	 * Declared to throw DuplicatedCreditNoteNumberException, which carries no detail beyond its
	 * type.
	 */
	void validateCreditNoteNumber(CreditNote creditNote) throws DuplicatedCreditNoteNumberException; 
	
	/**
	 * Failure is reported as one InvalidNoteOrderException holding a list of
	 * InvalidCreditNoteItemException, so several item errors can travel together.
	 */
	public void saveCreditNote(CreditNote creditNote, List<CreditNoteItemExample> creditNoteItemExamples) throws InvalidNoteOrderException;

	public CreditContainer updateCreditContainer(CreditContainer creditContainer);

	public ExpenditureNatureItem findExpenditureNatureItemById(Long id);

	public CreditContainer loadNotes(CreditContainer creditContainer);

	public ExpenditureNature findExpenditureNatureById(Long id);

	public ExpenditureNature createExpenditureNature();

	public ExpenditureNatureItem createExpenditureNatureItem();

	public CostCenter createCostCenter();
	
	public void updateCreditAccounConsiderarEmpenhosConfirmados (List<CreditAccount> accounts);
	
	public ExpenditureNature buscarNaturezaDepesaDoItem(ExpenditureNatureItem item);
	
	List<CreditAccount> findCreditAccountsComND(ExpenditureNature nd); 

	List<ContaCreditoVO> buscarContasComCreditoDisponivel();
	
	List<ContaCreditoVO> buscarContasComNDEspecificaECreditoDisponivel(ExpenditureNature nd); 

}
