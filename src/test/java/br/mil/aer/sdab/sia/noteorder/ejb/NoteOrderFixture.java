/*
 * Builds persisted test data for the note-order tests through beans looked up by JNDI name and a
 * generic DAO. It makes a credit account funded by saving a credit note with one fixed-code item,
 * a tender saved with its simplified process, a supplier whose contact has a work e-mail and an
 * address in RJ, and a product under a new group, family and bidding object. item and noteOrder
 * then assemble an unsaved item and an unsaved order from those rows, and the test decides how to
 * save them. tag supplies the suffix that every name and number carries, so repeated runs do not
 * reuse rows.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.CreditNoteItemExample;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean;
import br.mil.aer.sdab.sia.address.AddressManager;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.contact.EmailAddressType;
import br.mil.aer.sdab.sia.contact.ejb.ContactBean;
import br.mil.aer.sdab.sia.contact.ejb.EmailAddressBean;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.FamiliaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.GrupoObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierLegalEntityBean;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.naming.InitialContext;

/**
 * Data of the area's tests, made through the program's own beans: a funded credit account (by a
 * credit note on the seed codes), a tender, a supplier with an e-mail and products of the catalog.
 * Every name carries a unique tag so the tests do not share rows.
 */
public final class NoteOrderFixture {

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private NoteOrderFixture() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T lookup(String name) throws Exception {
		// Each call opens a new InitialContext; the unchecked cast lets callers assign the result
		// to the interface they expect, so a wrong name or type only fails at that assignment.
		return (T) new InitialContext().lookup(name);
	}

	/** A note-order number of this year (the committed-credit search reads the year from it). */
	public static String number(String kind, String tag) {
		// The int year is concatenated first, then kind and tag, so number("NE", "abc") gives the
		// four year digits followed by NEabc.
		return Calendar.getInstance().get(Calendar.YEAR) + kind + tag;
	}

	public static String tag() {
		// The nanosecond clock is reduced modulo 10^9 and written in base 36, which gives at most
		// six characters, since 36^6 exceeds 10^9; a remainder of 35, for instance, gives "z".
		return Long.toString(System.nanoTime() % 1000000000L, 36);
	}

	/** A credit account funded with value by a credit note (event 300003) on the seed codes. */
	public static CreditAccount creditAccount(String tag, String value) throws Exception {
		// The tag doubles as the work plan summary.
		return creditAccount(tag, value, tag);
	}

	/** The same with the given work plan summary (PTRES: numeric where the SIAFI NE file reads it). */
	public static CreditAccount creditAccount(String tag, String value, String workPlanSummary) throws Exception {
		AccountManager accountManager = lookup("AccountManagerBean/local");
		// The same example serves as the credit note's only item and, at the end, as the search
		// key for the account, so the account returned is the one these codes and this summary
		// identify.
		CreditNoteItemExample example = new CreditNoteItemExample();
		example.setEventCode("300003");
		example.setMilitaryOrganizationCode("120100");
		example.setNationalLevel("1");
		example.setWorkPlanSummary(workPlanSummary);
		example.setResourceSourceCode("0100000000");
		example.setExpenditureNatureCode("339030");
		example.setExpenditureNatureSubItem("01");
		example.setInternalPlanCode("PI0000001");
		// value is parsed by BigDecimal, so "1000" funds 1000 and a non-numeric string throws
		// NumberFormatException.
		example.setAbsoluteValue(new Money(new BigDecimal(value)));
		CreditNote note = accountManager.createCreditNote();
		// The note number is "NC" plus the tag, so each tag gets its own credit note.
		note.setNumber("NC" + tag);
		note.setEmissionDate(new Date());
		accountManager.saveCreditNote(note, Collections.singletonList(example));
		// This is read back after the save because the account is created by saving the note, not
		// by this class.
		return accountManager.findCreditAccount(example);
	}

	public static TenderBean tender(String tag) throws Exception {
		// The tender number is "67000." followed by the tag.
		TenderBean tender = new TenderBean("67000." + tag);
		tender.setDescription("Aquisição " + tag);
		tender.setDate(new Date());
		tender.setUsername("teste");
		TenderManager tenderManager = lookup("TenderManagerBean/local");
		// The process comes from the manager and is saved together with the tender in one call;
		// the result is cast back to the bean type the tests use.
		TenderProcessSimplificado process = tenderManager.instanciarProcessoSimplificado();
		process.setNumber("PS" + tag);
		process.setModalidadeLicitacao(TenderProcessType.PREGAO);
		return (TenderBean) tenderManager.saveTenderECriaProcessoLicitatorioSimplificado(tender, process);
	}

	public static SupplierLegalEntityBean supplier(String tag) throws Exception {
		SupplierLegalEntityBean supplier = new SupplierLegalEntityBean();
		supplier.setName("Fornecedor " + tag);
		// The tag is also the supplier's document number.
		supplier.setDocumentNumber(tag);
		ContactBean contact = new ContactBean();
		contact.setName("Contato " + tag);
		EmailAddressBean email = new EmailAddressBean();
		// The test of the confirm step expects exactly this recipient address.
		email.setAddress("fornecedor-" + tag + "@localhost");
		email.setEmailAddressType(EmailAddressType.WORK);
		contact.getEmailAddresses().add(email);
		AddressManager addressManager = lookup("AddressManagerBean/local");
		State state = addressManager.findState("RJ");
		contact.getAddressBean().setDescription("Rua " + tag);
		contact.getAddressBean().setState(state);
		// The first city the address manager lists for RJ; get(0) throws if that list is empty.
		contact.getAddressBean().setCity(addressManager.findCities(state).get(0));
		supplier.setContact(contact);
		// Callers get the instance that merge returns, which is the one carrying the stored id.
		return ((GenericDao) lookup("GenericDaoBean/local")).merge(supplier);
	}

	/** A product of a new family (a product of immediate consumption when consumo is true). */
	public static ProdutoBean produto(String tag, boolean consumo) throws Exception {
		// Each level is merged before the next one points to it, and the merged copy is the one
		// linked, so the chain group, family, bidding object, product is all stored.
		GenericDao dao = lookup("GenericDaoBean/local");
		GrupoObjetoAquisicaoBean grupo = new GrupoObjetoAquisicaoBean();
		grupo.setDescricao("Grupo " + tag);
		grupo.setItemNaturezaDespesa(subItem01());
		grupo = dao.merge(grupo);
		FamiliaBean familia = new FamiliaBean();
		familia.setDescricao("Família " + tag);
		familia.setGrupo(grupo);
		// consumo selects immediate-consumption products; otherwise the family is of plain
		// products.
		familia.setTipoObjetoLicitacao(consumo ? TipoObjetoLicitacao.PRODUTO_CONSUMO_IMEDIATO : TipoObjetoLicitacao.PRODUTO);
		familia = dao.merge(familia);
		ObjetoLicitacaoBean objeto = new ObjetoLicitacaoBean();
		objeto.setDescricaoDetalhada("Produto " + tag);
		objeto.setFamilia(familia);
		objeto = dao.merge(objeto);
		ProdutoBean produto = new ProdutoBean();
		produto.setObjetoLicitacao(objeto);
		return dao.merge(produto);
	}

	/**
	 * Scans every expenditure nature item for code "01" and returns the first match, or null when
	 * there is none; each call performs a new lookup and a new search.
	 */
	private static ExpenditureNatureItem subItem01() throws Exception {
		for (ExpenditureNatureItem subItem : ((AccountManager) lookup("AccountManagerBean/local")).findAllExpenditureNatureItems()) {
			if ("01".equals(subItem.getCode())) {
				return subItem;
			}
		}
		return null;
	}

	/** An item of produto under the seed's expenditure sub-item 01. */
	public static NoteOrderItem item(ProdutoBean produto, String quantity, String price) throws Exception {
		// Only the cost centre is stored here; the item itself stays unsaved until its order is
		// saved.
		NoteOrderItemBean item = new NoteOrderItemBean();
		item.setExpenditureNatureItem(subItem01());
		CostCenterBean costCenter = new CostCenterBean();
		// The cost centre code and name come from the product id, e.g. "CC42" for product 42.
		costCenter.setCode("CC" + produto.getId());
		costCenter.setName("Centro " + produto.getId());
		item.setCostCenter(((GenericDao) lookup("GenericDaoBean/local")).merge(costCenter));
		item.setObjetoAquisicao(produto);
		item.setDescription("Item " + produto.getId());
		// Quantities are in the UN unit, so "3" at price "10" means three units at 10 each.
		item.setQuantity(new Quantity(Unit.UN, new BigDecimal(quantity)));
		item.setPrice(new Money(new BigDecimal(price)));
		return item;
	}

	/** An unsaved order of tender and supplier on account, with the given items. */
	public static NoteOrder noteOrder(TenderBean tender, SupplierLegalEntityBean supplier, CreditAccount account, NoteOrderItem... items) throws Exception {
		// The manager's newNoteOrder ties the order to the tender; supplier and account may be
		// null or unsaved as the caller passes them.
		NoteOrderManager manager = lookup("NoteOrderManagerBean/local");
		NoteOrder noteOrder = manager.newNoteOrder(tender);
		noteOrder.setSupplier(supplier);
		noteOrder.setCreditContainer(account);
		((NoteOrderBean) noteOrder).setCreationDate(Calendar.getInstance());
		// Creation date and client system are set through the bean class because the casts show
		// those setters are reached only on NoteOrderBean.
		noteOrder.setDeliveryLocation(DeliveryLocation.SDAB);
		((NoteOrderBean) noteOrder).setSistemaCliente(SistemaClienteEnum.CONSUMO);
		// Items are added in the order given; with none the order stays empty, which one test
		// relies on.
		for (NoteOrderItem item : items) {
			noteOrder.addItem(item);
		}
		return noteOrder;
	}
}
