/*
 * Builds the flat files sent to SIAFI for a note order. createNoteOrder makes the NE file (a
 * header, one NE detail and a trailer counting 1), and createNoteOrderItem makes the LI file (a
 * header, one LI detail per item and a trailer counting the items). Both hand their register list
 * to mountExecutor, which renders it through FlatWriter into bytes on a DefaultNoteOrderExecute.
 * Both then name the file from the organization code, the current two-digit year and a yearly
 * sequence. The header reads the authenticated user from the remote UserService, and the NE detail
 * reads the receiving city and state from the organization configured under
 * sia.military.organization.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.accounting.ejb.MilitaryOrganizationBean;
import br.mil.aer.sdab.sia.address.Address;
import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.contact.Contact;
import br.mil.aer.sdab.sia.dao.AccountDao;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderParcel;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderSpec;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecuteManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpec;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.noteorder.flat.FlatWriter;
import br.mil.aer.sdab.sia.noteorder.flat.ToSiafiHeader;
import br.mil.aer.sdab.sia.noteorder.flat.ToSiafiLIDetail;
import br.mil.aer.sdab.sia.noteorder.flat.ToSiafiNEDetail;
import br.mil.aer.sdab.sia.noteorder.flat.ToSiafiTrailler;
import br.mil.aer.sdab.sia.sequence.SequenceGenerator;
import br.mil.aer.sdab.sia.sequence.SequenceType;
import br.mil.aer.sdab.sia.tender.LegalReason;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "NoteOrderExecuteManagerBean/local")
public class NoteOrderExecuteManagerBean implements NoteOrderExecuteManager {

	/**
	 * Remote service, used only by mountHeader to get the authenticated user's document number.
	 */
	@EJB(mappedName = "siauser/UserServiceBean/remote") 
	private UserService userService;
	
	/**
	 * Supplies the file counters, keyed per SequenceType and per year by nextSequenceValue.
	 */
	@EJB
	private SequenceGenerator sequenceGenerator;
	
	/**
	 * Used only to load the configured military organization whose address gives the receiving
	 * city and state.
	 */
	@EJB private AccountDao accountDao;

	/**
	 * Formatting to yyyy and parsing back keeps only the year, as the file names do. All calls in
	 * the same year therefore share one sequence key. The ParseException cannot arise from text
	 * this same format produced, so it is rethrown unchecked.
	 */
	private Long nextSequenceValue(SequenceType type) {
		try {
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy");
			String dateText = format.format(new Date());
			Date date = format.parse(dateText);
			
			return sequenceGenerator.nextValue(type, Collections.singletonList(date));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}	
	
	public NoteOrderExecute createNoteOrder(NoteOrder noteOrder) {

		List<Object> registers = getNERegisters(noteOrder);		
		 		
		DefaultNoteOrderExecute ret = mountExecutor(noteOrder, registers);

		Long sequence = nextSequenceValue(SequenceType.NOTE_ORDER_FILE);
		
		// The code "120100" becomes the integer 120100, which {0,number,000000} writes back as six
		// digits, so the name starts "NE120100-1.", then the current year as two digits, then the
		// sequence value.
		ret.setName(MessageFormat.format("NE{0,number,000000}-1.{1,date,yy}{2}", new Integer(getMilitaryOrganization().getCode()), new Date(), sequence));
				
		return ret;
	}

	
	/**
	 * Same as createNoteOrder, but it uses the LI registers, the LI file counter and an "LI" name
	 * prefix.
	 */
	public NoteOrderExecute createNoteOrderItem(NoteOrder noteOrder) {
		List<Object> registers = getLIRegisters(noteOrder);
		
		 		
		DefaultNoteOrderExecute ret = mountExecutor(noteOrder, registers);

		Long sequence = nextSequenceValue(SequenceType.NOTE_ORDER_ITEM_FILE);
		
		ret.setName(MessageFormat.format("LI{0,number,000000}-1.{1,date,yy}{2}", new Integer(getMilitaryOrganization().getCode()), new Date(), sequence));
		
		return ret;
	}

	/**
	 * Gera o conteúdo do executor a partir dos registros informados, e o retorna.
	 * 
	 * @param noteOrder
	 * @param registers
	 * @return
	 */
	private DefaultNoteOrderExecute mountExecutor(NoteOrder noteOrder, List<Object> registers) {
		// Registers are written in list order, so the header comes first and the trailer last.
		// getBytes uses the platform's default charset.
		try {
			StringWriter writer = new StringWriter();
			PrintWriter out = new PrintWriter(writer);
			
			FlatWriter rw = new FlatWriter();			
			rw.write(registers, out);
			
			DefaultNoteOrderExecute ret = new DefaultNoteOrderExecute();
			ret.setNoteOrder(noteOrder);
			
			writer.close();
			ret.setRegisters(writer.toString().getBytes());
			return ret;
		} catch (IOException e) {
			// TODO checked exception....
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a new, unsaved bean on each call, carrying only the fixed code used in file names.
	 */
	private MilitaryOrganization getMilitaryOrganization() {
		MilitaryOrganizationBean bean = new MilitaryOrganizationBean();
		bean.setCode("120100");
		return bean;
	}	
	
	private List<Object> getNERegisters(NoteOrder noteOrder) {
		List<Object> registers = new ArrayList<Object>();
						
		//
		// cria header
		//
		registers.add(mountHeader("NE", noteOrder));
		
		//
		// cria registro NE
		//
		registers.add(mountNERegister(noteOrder));
		
		//
		// cria trailler
		//
		registers.add(mountTrailler(1));

		// The NE file always holds exactly three registers, which is why the trailer receives 1.
		return registers;
	}

	/**
	 * Gera o registro do tipo nota de empenho.
	 * 
	 * @param noteOrder
	 * @return
	 */
	private Object mountNERegister(NoteOrder noteOrder) {
		
		// The list number swaps every "NE" in the note number for "LI", so "2003NE000012" gives
		// "2003LI000012", the same value the LI details carry.
		ToSiafiNEDetail detail = new ToSiafiNEDetail();
		
		// número de lista
		detail.setListNumber(noteOrder.getNumber().replace("NE","LI"));
				
		detail.setNumber(noteOrder.getNumber());
		
		detail.setTotalPrice(ConfigUtil.removeSymbol(noteOrder.getPrice()));
		
		CreditContainer container = noteOrder.getCreditContainer();
		// Accounting fields are filled only when the credit container is a CreditAccount. parseInt
		// throws NumberFormatException if the work plan summary is not all digits.
		if(CreditAccount.class.isInstance(container)) {
			CreditAccount account = (CreditAccount) container;
			detail.setExpenditureNature(account.getExpenditureNature().getCode());
			detail.setInternalPlan(account.getInternalPlan().getCode());
			detail.setResourceSource(account.getSource().getCode());
			detail.setCodeWorkProgramPTRES(Integer.parseInt(account.getWorkPlanSummary()));
		}		

		
		TenderProcessBase process = noteOrder.getTender().getProcess();		
		// Legal reason and subparagraph are filled only for processes that have a legal reason.
		if(process.getLegalReason() != null) {
			LegalReason legalReason = process.getLegalReason();
			detail.setLegalReason(legalReason.getReason());
			detail.setSubparagraph(legalReason.getParagraph());
		}
		
		detail.setProcessNumber(noteOrder.getTender().getUniqueProcessNumber());

		// tipo nota de empenho
		NoteOrderSpec spec = noteOrder.getSpec();
		
		List<Date> dueDates = new ArrayList<Date>();
		
		// A GLOBAL spec yields one due date and one compromise value per parcel, in parcel order.
		// Any other type yields a single due date 30 days after creation.
		if(NoteOrderSpecType.GLOBAL.equals(spec.getType())) {
			GlobalNoteOrderSpec global = (GlobalNoteOrderSpec) spec;
			List<GlobalNoteOrderParcel> parcels = global.getParcels();
			List<BigDecimal> compromiseValues = new ArrayList<BigDecimal>();
			for (GlobalNoteOrderParcel parcel : parcels) {
				dueDates.add(parcel.getDueDate());
				compromiseValues.add(parcel.getValue().getAmount());
			}
			detail.setCompromiseValues(compromiseValues);
		} else {
			// Cloning keeps the note order's own creation Calendar unchanged by the add below.
			Calendar cal = (Calendar) noteOrder.getCreationDate().clone();
			cal.add(Calendar.DATE, 30);
			dueDates.add(cal.getTime());
		}
		
		detail.setDueDates(dueDates);
		

		// tipo nota de empenho
		detail.setNoteOrderType(spec.getType().getIdent());
		
		// identificação do favorecido
		String documentNumber = noteOrder.getSupplier().getDocumentNumber();
		detail.setFavored(documentNumber);
		
		// observação: tipo e número do processo
		String processType = ConfigUtil.getMessage(process.getModalidadeLicitacao());
		String tenderProcessNumber = process.getNumber();
		
		
		
		// TODO colocar no messages.properties
		String pattern = ConfigUtil.getProperty("sia.note.order.ne.obs");				
		// The pattern gets the localized tender modality as {0} and the process number as {1},
		// formatted with the note order locale.
		MessageFormat formater = new MessageFormat(pattern, ConfigUtil.getNoteOrderLocale());
		String obs = formater.format(new Object[]{processType,tenderProcessNumber});
		detail.setObs(obs);
		
		
		// Each receiving date is its due date plus 10 days, in the same order, so a due date 30
		// days after creation gives a receiving date 40 days after creation.
		List<Date> receivingDates = new ArrayList<Date>(dueDates.size());
		for (Date dueDate : dueDates) {
			Calendar cal = new GregorianCalendar();
			cal.setTime(dueDate);
			cal.add(Calendar.DATE, 10);
			receivingDates.add(cal.getTime());
		}
		detail.setReceivingDates(receivingDates);
		
		// código da modalidade de aquisição
		detail.setTenderModality(process.getModalidadeLicitacao().getCodigoSiafi());
		
		// local de recebimento: endereço da organização militar configurada
		String ugId = ConfigUtil.getProperty("sia.military.organization");
		// City and state are set only when the contact, the address and that part of it are all
		// present; otherwise they stay unset.
		MilitaryOrganization militaryOrganization = accountDao.findMilitaryOrganization(ugId);		
		Contact contact = militaryOrganization.getContact();
		if(contact != null) {
			Address address = contact.getAddress();
			if(address != null) {
				City city = address.getCity();
				if(city != null) {
					detail.setReceivedCity(city.getCode());	
				}
				State state = address.getState();
				if(state != null) {
					detail.setReceivedState(state.getAcronym());	
				}
			}
		}
		return detail;
	}

	/**
	 * Gera a lista de registros do tipo ítem de nota de empenho.
	 * 
	 * @param noteOrder
	 * @return
	 */
	private List<Object> getLIRegisters(NoteOrder noteOrder) {
		List<Object> registers = new ArrayList<Object>();
						
		//
		// cria header
		//
		registers.add(mountHeader("LI", noteOrder));
		
		//
		// obtém itens da nota de empenho
		//
		List<NoteOrderItem> items = noteOrder.getNoteOrderItems();
		for (NoteOrderItem item: items) {
			registers.add(mountItemDetails(noteOrder, item));
		}
		
		//
		// cria trailler
		//
		registers.add(mountTrailler(items.size()));
				
		return registers;
	}
	
	private ToSiafiLIDetail mountItemDetails(NoteOrder noteOrder, NoteOrderItem item) {
		ToSiafiLIDetail detail = new ToSiafiLIDetail();
		
		// descrição do objeto de aquisição
		detail.setDescription(item.getObjetoAquisicao().getDescricaoDetalhada());		
				
		detail.setListNumber(noteOrder.getNumber().replace("NE","LI"));
				
		detail.setQuantity(item.getQuantity().getAmount());
		
		// The unit price divides the scaled total by quantity at the total's scale, using rounding
		// mode 4 (HALF_UP), so a total of 100.00 for quantity 3 gives 33.33. A zero quantity
		// throws ArithmeticException.
		BigDecimal price = ConfigUtil.scale(item.getCost().getAmount());
		
		detail.setTotalPrice(ConfigUtil.removeSymbol(price));
		detail.setUnitPrice(ConfigUtil.removeSymbol(price.divide(item.getQuantity().getAmount(), 4)));

		// conta de crédito
		CreditContainer container = noteOrder.getCreditContainer();
		// The expenditure nature is set only for a CreditAccount that has one; the subitem below
		// is likewise optional.
		if(CreditAccount.class.isInstance(container)) {
			CreditAccount account = (CreditAccount) container;
			if(account.getExpenditureNature() != null) {
				detail.setExpenditureNature(account.getExpenditureNature().getCode());	
			}
		}
		

		
		// subitem
		ExpenditureNatureItem expenditureNatureItem = item.getExpenditureNatureItem();
		if(expenditureNatureItem != null) {
			detail.setSubitem(expenditureNatureItem.getCode());	
		}
		
		return detail;
	}

	/**
	 * The caller passes the detail count: 1 for NE, the item count for LI.
	 */
	private ToSiafiTrailler mountTrailler(int length) {
		ToSiafiTrailler trailler = new ToSiafiTrailler();

		//
		// TODO definir campo no registro trailler e calcular tamanho do arquivo aqui
		//
		trailler.setLenght(length);
		return trailler;
	}

	private ToSiafiHeader mountHeader(String fileCode, NoteOrder noteOrder) {
		ToSiafiHeader header = new ToSiafiHeader();
		
		// The reference year comes from the note order's creation date, while the file name uses
		// the current year, so the two can differ.
		int yearRef = noteOrder.getCreationDate().get(Calendar.YEAR);
		header.setYearRef(yearRef);
		
		// The CPF field receives the document number of the user authenticated when the file is
		// built, not the note order's creator.
		User user = userService.findAuthUser();
		String documentNumber = user.getDocumentNumber();
		header.setCpf(documentNumber);
		header.setFileCode(fileCode);

		return header;
	}
	
	

}
