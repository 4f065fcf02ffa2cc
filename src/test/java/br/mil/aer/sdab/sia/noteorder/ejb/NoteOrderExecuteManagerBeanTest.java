/*
 * Builds NE and LI flat files from an in-memory note order with NoteOrderExecuteManagerBean, whose
 * userService, sequenceGenerator and accountDao fields are replaced by reflection with proxies.
 * setUp supplies a fixed user document number, a sequence that always answers 7 while recording
 * its arguments, and an organization in city 6001, RJ. It then builds an ordinary order with two
 * items. Each test reads the file back split on CRLF and checks fields by 1-based column and
 * width, so changing one field's width shifts every later expectation.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.accounting.ejb.CreditAccountBean;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureBean;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureItemBean;
import br.mil.aer.sdab.sia.accounting.ejb.InternalPlanBean;
import br.mil.aer.sdab.sia.accounting.ejb.MilitaryOrganizationBean;
import br.mil.aer.sdab.sia.accounting.ejb.ResourceSourceBean;
import br.mil.aer.sdab.sia.address.ejb.AddressBean;
import br.mil.aer.sdab.sia.address.ejb.CityBean;
import br.mil.aer.sdab.sia.address.ejb.StateBean;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.contact.ejb.ContactBean;
import br.mil.aer.sdab.sia.dao.AccountDao;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderParcel;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.sequence.SequenceGenerator;
import br.mil.aer.sdab.sia.sequence.SequenceType;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierLegalEntityBean;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.LegalReasonBean;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;

/** The SIAFI NE and LI flat files: their records, fields and names, in this project's layout. */
public class NoteOrderExecuteManagerBeanTest {

	/**
	 * Created directly; the fields it needs are set by inject in setUp, which must run before any
	 * file is built.
	 */
	private final NoteOrderExecuteManagerBean manager = new NoteOrderExecuteManagerBean();

	/**
	 * The argument array of each SequenceGenerator call, in call order, for checking which
	 * sequence and key named the file.
	 */
	private final List<Object[]> sequenceCalls = new ArrayList<Object[]>();

	/**
	 * Rebuilt before every test; tests change its spec, items or container before building a file.
	 */
	private NoteOrderBean order;

	private CreditAccountBean account;

	@Before
	public void setUp() throws Exception {
		// The document number reappears in the NE header with its dots and dash removed, as
		// 12345678909.
		inject("userService", fake(UserService.class, "findAuthUser", fake(User.class, "getDocumentNumber", "123.456.789-09")));
		inject("sequenceGenerator", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SequenceGenerator.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						sequenceCalls.add(args);
						// Always 7, which is why both file names end in 7.
						return Long.valueOf(7);
					}
				}));
		// City code 6001 and state RJ come back in the NE detail as 0006001RJ.
		StateBean state = new StateBean();
		state.setAcronym("RJ");
		CityBean city = new CityBean();
		city.setCode("6001");
		AddressBean address = new AddressBean();
		address.setCity(city);
		address.setState(state);
		ContactBean contact = new ContactBean();
		contact.setAddressBean(address);
		MilitaryOrganizationBean organization = new MilitaryOrganizationBean();
		organization.setContact(contact);
		inject("accountDao", fake(AccountDao.class, "findMilitaryOrganization", organization));

		ExpenditureNatureBean nature = new ExpenditureNatureBean();
		// Written in the detail without dots, as 339030.
		nature.setCode("33.90.30");
		InternalPlanBean plan = new InternalPlanBean();
		// The detail writes it in upper case, as AB12CD34EF5.
		plan.setCode("ab12cd34ef5");
		ResourceSourceBean source = new ResourceSourceBean();
		source.setCode("0100000000");
		account = new CreditAccountBean();
		account.setExpenditureNature(nature);
		account.setInternalPlan(plan);
		account.setSource(source);
		// Must be numeric: it is written zero-padded as 012345, and a non-numeric value makes
		// createNoteOrder throw NumberFormatException.
		account.setWorkPlanSummary("12345");

		LegalReasonBean reason = new LegalReasonBean();
		reason.setReason("Lei 8.666/93 art. 24");
		reason.setParagraph("II");
		TenderProcessBean process = new TenderProcessBean();
		process.setModalidadeLicitacao(TenderProcessType.PREGAO);
		process.setNumber("15/2024");
		process.setLegalReason(reason);
		TenderBean tender = new TenderBean("67400.000123/2024-11");
		tender.setProcess(process);

		SupplierLegalEntityBean supplier = new SupplierLegalEntityBean();
		supplier.setDocumentNumber("12.345.678/0001-95");

		order = new NoteOrderBean();
		order.setNumber("2024NE000123");
		order.setCreationDate(new GregorianCalendar(2024, Calendar.MARCH, 10));
		order.setTender(tender);
		order.setSupplier(supplier);
		order.setCreditContainer(account);
		order.setSpec(spec(NoteOrderSpecType.COMMON, new NoteOrderSpecBean()));
		// Subitem codes 01 and 16 follow the nature code in each item's LI detail.
		order.getNoteOrderItems().add(item("Caneta azul", "3", "33.333", "01"));
		order.getNoteOrderItems().add(item("Papel A4", "2.5", "10.00", "16"));
	}

	@Test
	public void neFileHasHeaderOneDetailAndTrailerAndIsNamedByTheYearlyNeSequence() throws Exception {
		NoteOrderExecute execute = manager.createNoteOrder(order);

		String[] lines = lines(execute);
		assertEquals(3, lines.length);
		String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
		assertEquals("0NE12010000001202412345678909" + today, lines[0]);
		assertEquals("1", lines[1].substring(0, 1));
		// 807 characters: the last field starts at column 558 and is 250 wide.
		assertEquals(807, lines[1].length());
		assertEquals("9000001", lines[2]);

		// A fixed prefix, then the two-digit current year, then the sequence value 7.
		assertEquals("NE120100-1." + new SimpleDateFormat("yy").format(new Date()) + "7", execute.getName());
		assertEquals(SequenceType.NOTE_ORDER_FILE, sequenceCalls.get(0)[0]);
		// The sequence key is a date that must be midnight on the first day of the year, so one
		// counter serves the whole year.
		Date key = (Date) ((List<?>) sequenceCalls.get(0)[1]).get(0);
		Calendar cal = Calendar.getInstance();
		cal.setTime(key);
		// None of these parts can be negative, so their sum is 0 only when each is 0.
		assertEquals(0, cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) + cal.get(Calendar.MILLISECOND));
		assertEquals(1, cal.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void neDetailOfAnOrdinaryOrderCarriesAccountProcessSupplierAndDates() throws Exception {
		String detail = lines(manager.createNoteOrder(order))[1];

		assertEquals("2024NE000123", field(detail, 2, 12));
		// The LI number is the NE number with NE replaced by LI.
		assertEquals("2024LI000123", field(detail, 14, 12));
		// 3 x 33.333 + 2.5 x 10.00 = 124.999, rounded to 125.00
		assertEquals("00000000000012500", field(detail, 26, 17));
		// The spec kind: 1 for this COMMON order, 5 for the GLOBAL order in the next test.
		assertEquals("1", field(detail, 43, 1));
		assertEquals("09", field(detail, 44, 2));
		// The supplier's document number with its dots, slash and dash removed.
		assertEquals("12345678000195", field(detail, 46, 14));
		assertEquals("339030", field(detail, 60, 6));
		assertEquals("AB12CD34EF5", field(detail, 66, 11));
		assertEquals("0100000000", field(detail, 77, 10));
		// 12345 zero-padded to six digits.
		assertEquals("012345", field(detail, 87, 6));
		assertEquals(pad("67400.000123/2024-11", 20), field(detail, 93, 20));
		assertEquals(pad("Lei 8.666/93 art. 24", 30), field(detail, 113, 30));
		assertEquals(pad("II", 10), field(detail, 143, 10));
		// City code zero-padded to seven digits, then the state acronym.
		assertEquals("0006001RJ", field(detail, 153, 9));
		// one due date, 30 days after creation, and its receiving date 10 days later
		assertEquals(pad("09042024", 96), field(detail, 162, 96));
		assertEquals(pad("19042024", 96), field(detail, 258, 96));
		// An ordinary order writes no parcel values, so the 204-wide value block is blank.
		assertEquals(pad("", 204), field(detail, 354, 204));
		// Free text made of the modality's display name and the process number.
		assertEquals(pad("Modalidade: Preg\u00e3o - Processo: 15/2024", 250), field(detail, 558, 250));
	}

	@Test
	public void neDetailOfAGlobalOrderHasOneDueDateAndValuePerParcel() throws Exception {
		GlobalNoteOrderSpecBean global = spec(NoteOrderSpecType.GLOBAL, new GlobalNoteOrderSpecBean());
		List<GlobalNoteOrderParcel> parcels = new ArrayList<GlobalNoteOrderParcel>();
		parcels.add(parcel(1, new GregorianCalendar(2024, Calendar.APRIL, 5), "60.50"));
		parcels.add(parcel(2, new GregorianCalendar(2024, Calendar.MAY, 25), "64.50"));
		global.setParcels(parcels);
		order.setSpec(global);

		String detail = lines(manager.createNoteOrder(order))[1];

		assertEquals("5", field(detail, 43, 1));
		// Due dates are written back to back as ddMMyyyy in parcel order, 8 characters each, and
		// space-padded to 96, which is room for 12 dates.
		assertEquals(pad("0504202425052024", 96), field(detail, 162, 96));
		// Each receiving date is its due date plus 10 days, crossing into the next month for the
		// second parcel.
		assertEquals(pad("1504202404062024", 96), field(detail, 258, 96));
		// Each value takes 17 digits of cents (60.50 becomes 00000000000006050), and 204 = 12 x
		// 17; the two values add up to the 125.00 item total.
		assertEquals(pad("0000000000000605000000000000006450", 204), field(detail, 354, 204));
	}

	@Test
	public void neDetailLeavesCreditFieldsBlankWhenTheContainerIsNoCreditAccount() throws Exception {
		// With no credit account, the nature, plan and source columns are blank and the work plan
		// summary is zeros.
		order.setCreditContainer(null);
		// Without a legal reason, both the reason and paragraph fields (30 + 10 wide) are blank.
		order.getTender().getProcess().setLegalReason(null);

		String detail = lines(manager.createNoteOrder(order))[1];

		assertEquals(pad("", 6 + 11 + 10), field(detail, 60, 27));
		assertEquals("000000", field(detail, 87, 6));
		assertEquals(pad("", 40), field(detail, 113, 40));
	}

	@Test(expected = NumberFormatException.class)
	public void neDetailRefusesAWorkPlanSummaryThatIsNoNumber() {
		account.setWorkPlanSummary("PTRES-1");
		manager.createNoteOrder(order);
	}

	@Test
	public void liFileHasOneDetailPerItemAndIsNamedByItsOwnSequence() throws Exception {
		NoteOrderExecute execute = manager.createNoteOrderItem(order);

		String[] lines = lines(execute);
		assertEquals(4, lines.length);
		assertTrue(lines[0].startsWith("0LI120100"));
		assertEquals("9000002", lines[3]);
		// The same value 7, but under the LI prefix and drawn from NOTE_ORDER_ITEM_FILE, a
		// sequence apart from the NE one.
		assertEquals("LI120100-1." + new SimpleDateFormat("yy").format(new Date()) + "7", execute.getName());
		assertEquals(SequenceType.NOTE_ORDER_ITEM_FILE, sequenceCalls.get(0)[0]);

		// the total is quantity x unit price (3 x 33.333 = 99.999, scaled to 100.00), and the unit
		// price written is that total over the quantity
		assertEquals("22024LI00012333903001" + "000000000003000" + "00000000000003333" + "00000000000010000"
				+ pad("Caneta azul", 250), lines[1]);
		// After record type 2, the LI number, nature and subitem come the quantity in thousandths
		// over 15 digits, then the price and total in cents over 17 digits each: 2.5 x 10.00 gives
		// 2500, 1000 and 2500.
		assertEquals("22024LI00012333903016" + "000000000002500" + "00000000000001000" + "00000000000002500"
				+ pad("Papel A4", 250), lines[2]);
	}

	@Test
	public void liFileOfAnOrderWithoutItemsHasHeaderAndAnEmptyTrailer() throws Exception {
		order.getNoteOrderItems().clear();

		String[] lines = lines(manager.createNoteOrderItem(order));

		assertEquals(2, lines.length);
		// The trailer's digits follow the detail count: 9000000 with no items, against 9000001 for
		// the single NE detail and 9000002 for two items.
		assertEquals("9000000", lines[1]);
	}

	@Test(expected = ArithmeticException.class)
	public void liDetailRefusesAnItemWithZeroQuantity() {
		((NoteOrderItemBean) order.getNoteOrderItems().get(0)).setQuantity(new Quantity(Unit.UN, BigDecimal.ZERO));
		// The written price is the total over the quantity, so a zero quantity divides by zero and
		// BigDecimal throws ArithmeticException.
		manager.createNoteOrderItem(order);
	}

	private NoteOrderItemBean item(String description, String quantity, String price, String subitem) {
		// Each item points back to order, so order must exist first; the fake ObjetoAquisicao
		// answers only the description written in the LI detail.
		NoteOrderItemBean item = new NoteOrderItemBean();
		item.setNoteOrder(order);
		item.setObjetoAquisicao(fake(ObjetoAquisicao.class, "getDescricaoDetalhada", description));
		item.setQuantity(new Quantity(Unit.UN, new BigDecimal(quantity)));
		item.setPrice(new Money(new BigDecimal(price)));
		ExpenditureNatureItemBean natureItem = new ExpenditureNatureItemBean();
		natureItem.setCode(subitem);
		item.setExpenditureNatureItem(natureItem);
		return item;
	}

	private static GlobalNoteOrderParcelBean parcel(long ident, Calendar dueDate, String value) {
		GlobalNoteOrderParcelBean parcel = new GlobalNoteOrderParcelBean();
		parcel.setIdent(ident);
		parcel.setDueDate(dueDate.getTime());
		parcel.setValue(new Money(new BigDecimal(value)));
		return parcel;
	}

	private static <T extends NoteOrderSpecBean> T spec(NoteOrderSpecType type, T spec) {
		// Returns the spec typed as its own class, so a global spec needs no cast.
		spec.setType(type);
		return spec;
	}

	private static String[] lines(NoteOrderExecute execute) throws Exception {
		// Reads the whole stream as one token (\A matches only at the start), requires a final
		// CRLF and splits on CRLF; split drops the trailing empty string, so the length counts
		// records.
		InputStream in = execute.openStream();
		String text = new Scanner(in).useDelimiter("\\A").next();
		in.close();
		assertTrue(text.endsWith("\r\n"));
		return text.split("\r\n");
	}

	/** The field that starts at 1-based column index and has the given width. */
	private static String field(String line, int index, int length) {
		// field("1ABC", 2, 3) is "ABC".
		return line.substring(index - 1, index - 1 + length);
	}

	private static String pad(String value, int length) {
		// Right-pads with spaces and leaves longer values as they are.
		StringBuilder builder = new StringBuilder(value);
		while (builder.length() < length) {
			builder.append(' ');
		}
		return builder.toString();
	}

	private void inject(String name, Object value) throws Exception {
		// Sets a private field of manager by name; a renamed field fails here with
		// NoSuchFieldException.
		Field field = NoteOrderExecuteManagerBean.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(manager, value);
	}

	/** An implementation of type whose method named method answers result; the others answer null. */
	private static <T> T fake(Class<T> type, final String method, final Object result) {
		// Methods are matched by name only, so overloads share one result, and a null answer for a
		// primitive return type throws NullPointerException.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				return m.getName().equals(method) ? result : null;
			}
		}));
	}
}
