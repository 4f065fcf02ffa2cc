/*
 * Handles the lifecycle of note orders: creation, saving against available credit, authorization,
 * confirmation, reallocation of items between two orders, reversal and filtered lookups. The
 * status goes from CREATED to STARTED in authorize and is set to CONFIRMED in executeConfirm.
 * Reversals require CONFIRMED, and removeNoteOrder marks an order CANCELLED. The task manager
 * follows the same path, keyed by the order id: createNoteOrder starts a NOTEORDER_START task,
 * authorize ends it and starts NOTEORDER_EXECUTE, and executeConfirm ends that one. Credit use is
 * recorded as transaction notes added to the order's credit container. A reversal builds a
 * separate order linked to the original plus a CREDIT-typed note. Several finders touch lazy
 * collections so callers get them already loaded.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.NoteType;
import br.mil.aer.sdab.sia.accounting.exceptions.CreditoDisponivelInsuficienteException;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.dao.GenericDao;
import br.mil.aer.sdab.sia.dao.NoteOrderDao;
import br.mil.aer.sdab.sia.noteorder.DuplicatedNoteOrderNumberException;
import br.mil.aer.sdab.sia.noteorder.EstornarEmpenhoFilter;
import br.mil.aer.sdab.sia.noteorder.EstornarItemEmpenho;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderParcel;
import br.mil.aer.sdab.sia.noteorder.GlobalNoteOrderSpec;
import br.mil.aer.sdab.sia.noteorder.NotaAnulacao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpec;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.NoteOrderTransactionNote;
import br.mil.aer.sdab.sia.noteorder.Realocation;
import br.mil.aer.sdab.sia.noteorder.StatusRecebimentoEmpenho;
import br.mil.aer.sdab.sia.noteorder.UnavailableToEstornarException;
import br.mil.aer.sdab.sia.noteorder.relatorios.RelatorioEmpenhoWrapper;
import br.mil.aer.sdab.sia.noteorder.exceptions.NumeroEmpenhoJaExistenteException;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.sequence.NoteOrderSequenceGenerator;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.task.Task;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.task.TaskManager;
import br.mil.aer.sdab.sia.task.TaskPriority;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Stateless bean: its only fields are the container-injected references, so nothing carries over
 * from one call to the next.
 */
@Stateless
@LocalBinding(jndiBinding = "NoteOrderManagerBean/local")
public class NoteOrderManagerBean implements NoteOrderManager, Serializable {
	private static final long serialVersionUID = 1296769948085392484L;

	@EJB
	private NoteOrderDao dao;

	/**
	 * Tasks are identified by the order id as a string plus a TaskDef, so ending a task needs the
	 * same id and definition that created it.
	 */
	@EJB
	private TaskManager taskManager;

	/**
	 * Supplies the order number, from the creation date, only when authorize moves an order to
	 * STARTED.
	 */
	@EJB
	private NoteOrderSequenceGenerator generator;

	/**
	 * Used to reload the credit container or credit account by id before notes are added or credit
	 * is compared.
	 */
	@EJB
	private AccountManager accountManager;
	
	@EJB
	private TenderManager tenderManager;
	
	/**
	 * Used only by executeConfirm to send the supplier notification built from the
	 * "suppliernotifynoteorder" template.
	 */
	@EJB
	private MailManager mailManager;

	/**
	 * Used only by salvarCostCenter to merge a cost center.
	 */
	@EJB
	private GenericDao genericDao;

	@Override
	public NoteOrder createNoteOrder(NoteOrder noteOrder) {
		// The cast requires the caller to pass a NoteOrderBean, because setStatus is called on the
		// bean type here.
		NoteOrderBean bean = (NoteOrderBean) noteOrder;
		bean.setStatus(NoteOrderStatus.CREATED);

		// The order must be saved before the task is created, because the task parameter is the
		// generated id read on the next line.
		dao.saveNoteOrder(noteOrder);

		String taskParam = noteOrder.getId().toString();
		Task task = taskManager.createTask(taskParam, TaskDef.NOTEORDER_START);
		task.setDescription(getDescription(bean));
		task.setPriority(TaskPriority.NORMAL);
		taskManager.startTask(task);

		return noteOrder;
	}

	/**
	 * Builds, but does not persist, a note for the order's full price. The container is reloaded
	 * by id and the note is added to its notes, and the order is pointed at that reloaded
	 * container. Callers save the returned note themselves.
	 */
	private NoteOrderTransactionNote createNoteOrderTransactionNote(NoteOrder noteOrder) {
		CreditContainer creditContainer = noteOrder.getCreditContainer();
		creditContainer = accountManager.findCreditContainerById(creditContainer.getId());
		// The size result is discarded. The call only initializes the notes collection before
		// addNote changes it.
		creditContainer.getNotes().size();

		NoteOrderTransactionNoteBean noteOrderNote = new NoteOrderTransactionNoteBean();
		noteOrderNote.setNoteOrder(noteOrder);
		noteOrderNote.setCreditContainer(creditContainer);

		creditContainer.addNote(noteOrderNote);
		noteOrderNote.setAbsoluteValue(new Money(noteOrder.getPrice()));
		noteOrderNote.setEmissionDate(new Date());
		noteOrder.setCreditContainer(creditContainer);
		return noteOrderNote;
	}
	
	private NoteOrderTransactionNote createEstornoNoteOrderTransactionNote(NoteOrder noteOrder) {
		NoteOrderTransactionNote notn = createNoteOrderTransactionNote(noteOrder);
		((NoteOrderTransactionNoteBean)notn).setNoteType(NoteType.CREDIT);
		return notn;
	}

	@Override
	public NoteOrder newNoteOrder(Tender tender) {
		NoteOrderBean bean = new NoteOrderBean();
		bean.setTender(tender);
		return bean;
	}
	
	@Override
	public GlobalNoteOrderParcel newGlobalNoteOrderParcelBean()
	{
		return new GlobalNoteOrderParcelBean();
	}

	@Override
	public NoteOrder saveNoteOrder(NoteOrder noteOrder) throws CreditoDisponivelInsuficienteException, NumeroEmpenhoJaExistenteException {
		// Validation runs before anything is written, so a duplicate number or insufficient credit
		// leaves no saved order or note.
		validarEmpenho(noteOrder);
		// Reads the first item, so an order with no items fails here. The flag comes only from
		// that first item's tender object.
		noteOrder.setEmpenhoProdutoComum(noteOrder.getNoteOrderItems().get(0).getObjetoAquisicao().getObjetoLicitacao().isConsumoImediato());
		NoteOrderTransactionNote noteOrderTransactionNote = createNoteOrderTransactionNote(noteOrder);
		noteOrder = dao.saveNoteOrder(noteOrder);
		dao.saveNoteOrderTransactionNote(noteOrderTransactionNote);
		return noteOrder;
	}

	private void validarEmpenho(NoteOrder noteOrder) throws NumeroEmpenhoJaExistenteException, CreditoDisponivelInsuficienteException {
		if (existeEmpenhoComMesmoNumero(noteOrder.getNumber())) {
			throw new NumeroEmpenhoJaExistenteException();
		}
		
		// Only a cost strictly above the available credit is rejected. For example, a cost of 100
		// against a credit of 100 passes, and 100.01 throws.
		if (noteOrder.getTotalCost().compareTo(getCreditoDisponivelEmpenho(noteOrder)) > 0) {
			throw new CreditoDisponivelInsuficienteException();
		}
	}

	private BigDecimal getCreditoDisponivelEmpenho(NoteOrder noteOrder) {
		// The credit account is looked up with the container's id, so the container and the
		// account must share ids.
		CreditAccount contaSemLazy = accountManager.findCreditAccountById(noteOrder.getCreditContainer().getId());
		return contaSemLazy.getCreditoDisponivel();
	}

	@Override
	public NoteOrder updateNoteOrder(NoteOrder noteOrder) {
		return dao.updateNoteOrder(noteOrder);
	}

	@Override
	public void removeNoteOrder(NoteOrder noteOrder) {
		// Removal only sets CANCELLED and updates the order; nothing is deleted, and
		// findNoteOrders(NoteOrderFilters) later skips cancelled orders.
		NoteOrderBean no = (NoteOrderBean) noteOrder;
		no.setStatus(NoteOrderStatus.CANCELLED);
		dao.updateNoteOrder(noteOrder);
	}

	@Override
	public void efetivateRealocation(NoteOrder first, NoteOrder second) {
		// Task handling compares each order with its stored copy, so it must run before the
		// updates below overwrite that copy.
		managerRealocationTasks(first);
		managerRealocationTasks(second);

		dao.updateNoteOrder(first);
		dao.updateNoteOrder(second);
	}

	private void managerRealocationTasks(NoteOrder noteOrder) {
		NoteOrder base = dao.findNoteOrder(noteOrder.getId());
		boolean hasBefore = !base.getNoteOrderItems().isEmpty();
		boolean hasNow = !noteOrder.getNoteOrderItems().isEmpty();

		// A task changes only when the item list goes from empty to non-empty or back. Losing all
		// items ends the NOTEORDER_START task, and getting the first item creates and starts a new
		// one. Going from 2 items to 3 changes nothing.
		if (hasBefore ^ hasNow) {
			if (hasBefore) {
				taskManager.endTask(noteOrder.getId().toString(), TaskDef.NOTEORDER_START);
			} else {
				Task task = taskManager.createTask(noteOrder.getId().toString(), TaskDef.NOTEORDER_START);
				task.setDescription(getDescription(noteOrder));
				taskManager.startTask(task);
			}
		}
	}

	@Override
	public List<NoteOrder> findNoteOrdersByTenderSemResolverLazy(Tender tender) {
		return dao.findNoteOrdersByTender(tender);
	}

	@Override
	public List<NoteOrder> findNoteOrdersByTenderResolvendoLazy(Tender tender) {
		return resolverLazies(dao.findNoteOrdersByTender(tender));
	}

	private String getDescription(NoteOrder bean) {
		Tender tender = bean.getTender();
		// A null number gives "S/N, " plus the tender description. Orders have no number before
		// authorize.
		if (bean.getNumber() != null) {
			return bean.getNumber() + ", " + tender.getDescription();
		}
		return "S/N, " + tender.getDescription();
	}

	@Override
	public NoteOrder findNoteOrder(Long id) {
		NoteOrder noteOrder = dao.findNoteOrder(id);
		resolverLazy(noteOrder);
		return noteOrder;
	}

	@Override
	public NoteOrderItem findNoteOrderItem(Long id) {
		return dao.findNoteOrderItem(id);
	}

	@Override
	public NoteOrder instanceNoteOrder() {
		return new NoteOrderBean();
	}

	@Override
	public NoteOrderItem instanceNoteOrderItem() {
		return new NoteOrderItemBean();
	}

	@Override
	public Realocation realocateWithoutPersist(Realocation realocation) {
		validateRealocate(realocation);
		BigDecimal amount = realocation.getAmount();

		// A null amount or one equal to the item's whole quantity moves the entire item. For
		// example, with a quantity of 10, an amount of 10 or null is total, and 4 is partial.
		if (amount == null || (amount != null && amount.compareTo(realocation.getItem().getQuantity().getAmount()) == 0)) {
			totalRealocate(realocation);
		} else {
			parcialRealocate(realocation);
		}

		NoteOrder dst = realocation.getDst();
		// A destination without a supplier takes the source's supplier, which validateRealocate
		// guarantees is non-null.
		if (dst.getSupplier() == null) {
			dst.setSupplier(realocation.getSrc().getSupplier());
		}
		return realocation;
	}

	@Override
	public NoteOrder authorize(NoteOrder noteOrder) {
		// Only CREATED orders with at least one item can be authorized; anything else is rejected
		// before a number is consumed.
		if (noteOrder.getStatus() != NoteOrderStatus.CREATED) {
			throw new IllegalArgumentException("invalid status");
		}

		if (noteOrder.getNoteOrderItems().isEmpty()) {
			throw new IllegalArgumentException("must have items");
		}

		noteOrder.setNumber(generator.next(noteOrder.getCreationDate()));
		noteOrder.setStatus(NoteOrderStatus.STARTED);
		// The note is built after the status change and saved here. The order itself is not saved
		// in this method.
		NoteOrderTransactionNote noteOrderTransactionNote = createNoteOrderTransactionNote(noteOrder);
		dao.saveNoteOrderTransactionNote(noteOrderTransactionNote);

		// Moves the order's task from NOTEORDER_START to a new NOTEORDER_EXECUTE task.
		taskManager.endTask(noteOrder.getId().toString(), TaskDef.NOTEORDER_START);

		Task task = taskManager.createTask(noteOrder.getId().toString(), TaskDef.NOTEORDER_EXECUTE);
		task.setDescription(getDescription(noteOrder));
		task.setPriority(TaskPriority.NORMAL);
		taskManager.startTask(task);

		return noteOrder;
	}

	private void validateRealocate(Realocation realocation) {
		NoteOrder src = realocation.getSrc();
		NoteOrder dst = realocation.getDst();

		// Both orders must still be CREATED, the source must have a supplier, and a destination
		// supplier, if set, must have the same id.
		if (src.getStatus() != NoteOrderStatus.CREATED || dst.getStatus() != NoteOrderStatus.CREATED) {
			throw new IllegalArgumentException("invalid status");
		}

		Supplier supplierSrc = src.getSupplier();
		if (supplierSrc == null) {
			throw new IllegalArgumentException("invalid supplier");
		}

		Supplier supplierDst = dst.getSupplier();
		if (supplierDst != null && !supplierSrc.getId().equals(supplierDst.getId())) {
			throw new IllegalArgumentException("invalid supplier");
		}

		BigDecimal amount = realocation.getAmount();

		// A given amount must be greater than zero and no more than the item's quantity. For
		// example, with a quantity of 10, 0 and 11 throw, while 10 is accepted and treated as
		// total.
		if (amount != null && (amount.compareTo(new BigDecimal(0)) <= 0 || amount.compareTo(realocation.getItem().getQuantity().getAmount()) > 0)) {
			throw new IllegalArgumentException("invalid value");
		}
	}

	private void totalRealocate(Realocation realocation) {
		// The item leaves the source first. It then merges into a destination item with the same
		// acquisition object and price, or is copied in as a new item.
		NoteOrderItem item = (NoteOrderItemBean) realocation.getItem();
		realocation.getSrc().removeItem(item);

		NoteOrderItem dstItem = findNoteOrderItemByNoteOrderAndObjetoAquisicao(realocation.getDst(), item.getPrice(), item.getObjetoAquisicao());

		if (dstItem == null) {
			NoteOrderItemBean newItem = copyItem((NoteOrderItemBean) item);
			realocation.getDst().addItem(newItem);
		} else {
			Quantity quantity = dstItem.getQuantity();
			// Merging adds the whole source quantity. For example, 6 already in the destination
			// plus 4 moved gives 10.
			quantity.setAmount(quantity.getAmount().add(item.getQuantity().getAmount()));
		}
	}

	private NoteOrderItemBean copyItem(NoteOrderItemBean item) {
		NoteOrderItemBean newItem = new NoteOrderItemBean();

		newItem.setCostCenter(item.getCostCenter());
		newItem.setObjetoAquisicao(item.getObjetoAquisicao());
		newItem.setPrice(item.getPrice());
		newItem.setQuantity(item.getQuantity());
		// Unlike createNoteOrderItem, this copy also keeps the received value.
		newItem.setReceived(item.getReceived());

		return newItem;
	}

	private void parcialRealocate(Realocation realocation) {
		BigDecimal amount = realocation.getAmount();
		NoteOrderItem item = realocation.getItem();
		NoteOrder dst = realocation.getDst();

		Quantity quantity = item.getQuantity();
		// The source item keeps the remainder: 10 minus an amount of 4 leaves 6 on it, and 4 goes
		// to the destination.
		quantity.setAmount(quantity.getAmount().subtract(amount));

		NoteOrderItem dstItem = findNoteOrderItemByNoteOrderAndObjetoAquisicao(dst, item.getPrice(), item.getObjetoAquisicao());

		if (dstItem == null) {
			// A new destination item gets its own Quantity with the moved amount and the source's
			// unit.
			Quantity newQuantity = new Quantity();
			newQuantity.setAmount(amount);
			newQuantity.setUnit(quantity.getUnit());

			dstItem = createNoteOrderItem(item, newQuantity);
			dst.addItem(dstItem);
		} else {
			Quantity dstQuantity = dstItem.getQuantity();
			dstQuantity.setAmount(dstQuantity.getAmount().add(amount));
		}
	}

	private NoteOrderItem findNoteOrderItemByNoteOrderAndObjetoAquisicao(NoteOrder noteOrder, Money price, ObjetoAquisicao objetoAquisicao) {
		List<NoteOrderItem> itens = noteOrder.getNoteOrderItems();

		if (itens != null) {
			for (NoteOrderItem item : itens) {
				// An item matches only when both the acquisition object id and the price amount
				// are equal. Prices are compared with compareTo, so 10.0 and 10.00 match. The
				// first match is returned.
				if (objetoAquisicao.getId().equals(item.getObjetoAquisicao().getId()) && price.getAmount().compareTo(item.getPrice().getAmount()) == 0) {
					return item;
				}
			}
		}

		return null;
	}

	private NoteOrderItem createNoteOrderItem(NoteOrderItem itemRef, Quantity quantity) {
		NoteOrderItem ret = instanceNoteOrderItem();
		ret.setCostCenter(itemRef.getCostCenter());
		ret.setObjetoAquisicao(itemRef.getObjetoAquisicao());
		ret.setPrice(itemRef.getPrice());
		ret.setQuantity(quantity);

		return ret;
	}

	@Override
	public List<NoteOrder> findAvaiablesToReceive() {
		List<NoteOrder> noteOrders = dao.findAvailablesToReceive();
		resolveLazy(noteOrders);
		return noteOrders;
	}

	private void resolveLazy(List<NoteOrder> noteOrders) {
		for (NoteOrder noteOrder : noteOrders) {
			resolverLazy(noteOrder);
		}
	}

	private void resolverLazy(NoteOrder noteOrder) {
		// As elsewhere, size is called only to load the items, and for global specs the parcels,
		// before the order is returned.
		noteOrder.getNoteOrderItems().size();
		if (noteOrder.getSpec() instanceof GlobalNoteOrderSpec) {
			((GlobalNoteOrderSpec) noteOrder.getSpec()).getParcels().size();
		}
	}

	private List<NoteOrder> resolverLazies(List<NoteOrder> empenhos) {
		for (NoteOrder empenho : empenhos) {
			resolverLazy(empenho);
		}
		return empenhos;
	}

	@Override
	public NoteOrder executeConfirm(NoteOrder noteOrder) {
		// The status is set on the instance returned by updateNoteOrder, not on the argument, and
		// the mail parameters also use that returned instance.
		NoteOrderBean noteOrderBean = (NoteOrderBean) dao.updateNoteOrder(noteOrder);
		noteOrderBean.setStatus(NoteOrderStatus.CONFIRMED);

		taskManager.endTask(noteOrderBean.getId().toString(), TaskDef.NOTEORDER_EXECUTE);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("noteorder", noteOrderBean);
		// The currency format comes from the server's default locale.
		params.put("currencyFormat", NumberFormat.getCurrencyInstance());
		mailManager.sendMail(mailManager.createMail("suppliernotifynoteorder", params));

		return noteOrderBean;
	}

	@Override
	public NoteOrderSpec instanceNoteOrderSpec(NoteOrderSpecType type) {
		NoteOrderSpecBean noteOrderSpec = null;

		switch (type) {
			// COMMON and ESTIMATE fall through to the same plain spec; only GLOBAL gets a
			// GlobalNoteOrderSpecBean.
			case COMMON:
			case ESTIMATE:
				noteOrderSpec = new NoteOrderSpecBean();
				break;
			case GLOBAL:
				noteOrderSpec = new GlobalNoteOrderSpecBean();
				break;
			default:
				throw new IllegalArgumentException(type == null ? null : type.name());
		}

		noteOrderSpec.setType(type);

		return noteOrderSpec;
	}

	@Override
	public CreditContainer getCreditContainerWithNotes(NoteOrder noteOrder) {
		CreditContainer creditContainer = noteOrder.getCreditContainer();
		// updateCreditContainer's result replaces the order's container here, and the notes are
		// loaded on that returned instance.
		creditContainer = accountManager.updateCreditContainer(creditContainer);
		creditContainer.getNotes().size();
		return creditContainer;
	}

	@Override
	public List<NoteOrder> findNoteOrders(EstornarEmpenhoFilter estornarEmpenhoFilter) {
		List<NoteOrder> noteOrders = dao.findNoteOrders(estornarEmpenhoFilter);

		for (NoteOrder no : noteOrders) {
			no.getNoteOrderItems().size();
		}

		return noteOrders;
	}

	@Override
	public List<NoteOrder> findNoteOrdersToEstornar(EstornarEmpenhoFilter estornarEmpenhoFilter) {
		List<NoteOrder> noteOrders = findNoteOrders(estornarEmpenhoFilter);
		TenderProcessType tenderProcessType = estornarEmpenhoFilter.getModalidadeLicitacao();

		if (tenderProcessType != null) {
			// Iterates over a copy so that removing from noteOrders does not disturb the loop.
			// Orders whose tender has no process are removed whenever a modality is given.
			List<NoteOrder> lista = new ArrayList<NoteOrder>(noteOrders);
			for (NoteOrder noteOrder : lista) {
				if ((noteOrder.getTender().getProcess() != null) && (noteOrder.getTender().getProcess().getModalidadeLicitacao() == tenderProcessType)) {
					continue;
				} else {
					noteOrders.remove(noteOrder);
				}
			}
		}
		
		return noteOrders;
	}

	@Override
	public void estornarEmpenhoTotal(NoteOrder instanceNoteOrder, NotaAnulacao notaAnulacao) throws DuplicatedNoteOrderNumberException, UnavailableToEstornarException {
		// Validation comes first: a number already in use or a status other than CONFIRMED stops
		// the reversal before any item changes.
		validaEstorno(instanceNoteOrder, notaAnulacao);
		NoteOrderBean noteOrderEstorno = novoNoteOrderEstornoBean(instanceNoteOrder, notaAnulacao);

		for (NoteOrderItem item : instanceNoteOrder.getNoteOrderItems()) {
			NoteOrderItemBean bean = (NoteOrderItemBean) item;
			NoteOrderItemBean beanEstorno = novoNoteOrderItemBean(bean);

			// The reversal quantity on the next line is read after estornar, so it reflects the
			// reversal just applied. The reversed value is the partial cost read before it.
			BigDecimal valorEstornado = bean.getPartialCost().getAmount();
			bean.estornarTotal();

			beanEstorno.setQuantity(new Quantity(bean.getQuantity().getUnit(), bean.getQuantity().getAmount()));
			beanEstorno.setValorEstornado(valorEstornado);
			noteOrderEstorno.addItem(beanEstorno);
		}

		// Loads the reversal order's item list before it is saved.
		noteOrderEstorno.getNoteOrderItems().size();

		// The original order, with its reduced items, is updated before the new reversal order is
		// saved. The credit note comes last and is valued from the reversal order's price.
		dao.updateNoteOrder(instanceNoteOrder);
		dao.saveNoteOrder(noteOrderEstorno);

		updateCreditContainerEstorno(noteOrderEstorno);
	}

	@Override
	public void estornarEmpenhoParcial(NoteOrder instanceNoteOrder, NotaAnulacao notaAnulacao, List<EstornarItemEmpenho> itens) throws DuplicatedNoteOrderNumberException,
			UnavailableToEstornarException {
		validaEstorno(instanceNoteOrder, notaAnulacao);
		NoteOrderBean noteOrderEstorno = novoNoteOrderEstornoBean(instanceNoteOrder, notaAnulacao);

		for (EstornarItemEmpenho estornarItemEmpenho : itens) {
			// Lines with a zero reversal quantity are skipped. If every line is zero, a reversal
			// order with no items is still saved.
			if (estornarItemEmpenho.getQuantidadeEstornar().compareTo(BigDecimal.ZERO) > 0) {
				NoteOrderItemBean bean = (NoteOrderItemBean) estornarItemEmpenho.getNoteOrderItem();
				NoteOrderItemBean beanEstorno = novoNoteOrderItemBean(bean);

				bean.estornar(estornarItemEmpenho);

				// The reversal item's quantity is read from the original item after estornar has
				// run, with the original's unit. The value comes from the requested line.
				beanEstorno.setQuantity(new Quantity(bean.getQuantity().getUnit(), bean.getEstornado()));
				beanEstorno.setValorEstornado(estornarItemEmpenho.getValorAEstornar());
				noteOrderEstorno.addItem(beanEstorno);
			}
		}

		noteOrderEstorno.getNoteOrderItems().size();

		dao.updateNoteOrder(instanceNoteOrder);
		dao.saveNoteOrder(noteOrderEstorno);

		updateCreditContainerEstorno(noteOrderEstorno);
	}

	private void updateCreditContainerEstorno(NoteOrderBean noteOrderEstorno) {
		// The note is typed CREDIT, and its absolute value is the reversal order's price.
		NoteOrderTransactionNote noteOrderTransactionNote = createEstornoNoteOrderTransactionNote(noteOrderEstorno);
		noteOrderTransactionNote = dao.saveNoteOrderTransactionNote(noteOrderTransactionNote);
	}

	private NoteOrderItemBean novoNoteOrderItemBean(NoteOrderItemBean bean) {
		NoteOrderItemBean noteOrderItem = new NoteOrderItemBean();
		noteOrderItem.setDescription(bean.getDescription());
		noteOrderItem.setCostCenter(bean.getCostCenter());
		noteOrderItem.setObjetoAquisicao(bean.getObjetoAquisicao());
		noteOrderItem.setExpenditureNatureItem(bean.getExpenditureNatureItem());
		noteOrderItem.setPrice(bean.getPrice());

		return noteOrderItem;
	}

	private NoteOrderBean novoNoteOrderEstornoBean(NoteOrder instanceNoteOrder, NotaAnulacao notaAnulacao) {
		// The reversal order's creation date is the annulment note's emission date, not the
		// current time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(notaAnulacao.getDataEmissao());

		NoteOrderBean noteOrderEstorno = new NoteOrderBean();
		noteOrderEstorno.setCreationDate(calendar);
		noteOrderEstorno.setCreditContainer(instanceNoteOrder.getCreditContainer());
		noteOrderEstorno.setDeliveryLocation(instanceNoteOrder.getDeliveryLocation());
		// Links the reversal to the original order. Status, supplier, tender, credit container and
		// delivery location are copied, and the number is the annulment note's number.
		noteOrderEstorno.setNoteOrder(instanceNoteOrder);
		noteOrderEstorno.setNumber(notaAnulacao.getNumero());
		noteOrderEstorno.setSistemaCliente(instanceNoteOrder.getSistemaCliente());
		noteOrderEstorno.setStatus(instanceNoteOrder.getStatus());
		noteOrderEstorno.setSupplier(instanceNoteOrder.getSupplier());
		noteOrderEstorno.setTender(instanceNoteOrder.getTender());

		return noteOrderEstorno;
	}

	private void validaEstorno(NoteOrder instanceNoteOrder, NotaAnulacao notaAnulacao) throws DuplicatedNoteOrderNumberException {
		// The duplicate-number check comes before the status check, so a reused number is reported
		// even for an order that is not CONFIRMED.
		NoteOrder noteOrder = dao.findNoteOrdersByNumber(notaAnulacao.getNumero());

		if (noteOrder != null) {
			throw new DuplicatedNoteOrderNumberException();
		} else if (instanceNoteOrder.getStatus() != NoteOrderStatus.CONFIRMED) {
			throw new IllegalArgumentException("invalid status");
		}
	}

	@Override
	public NoteOrder findNoteOrderNotNotaAnulacaoById(Long id) {
		return dao.findNoteOrderNotNotaAnulacaoById(id);
	}

	@Override
	public List<NoteOrder> findNoteOrders(NoteOrderFilters noteOrderFilters) {
		List<NoteOrder> result = dao.findNoteOrders(noteOrderFilters);
		// Each order passes through up to three filters in turn: receipt status, tender modality
		// and creator user name. Cancelled orders are then dropped. A null or blank filter lets
		// every order through that step.
		List<NoteOrder> ret = new ArrayList<NoteOrder>(result.size());
		for (NoteOrder noteOrder : result) {
			boolean passed = matchStatusRecebimentoEmpenho(noteOrder, noteOrderFilters.getStatusRecebimentoEmpenho());

			TenderProcessType tenderProcessType = noteOrderFilters.getTenderProcessType();
			if (passed && tenderProcessType != null) {
				Tender tender = noteOrder.getTender();
				TenderProcessBase proccess = tender.getProcess();

				TenderProcessType noteOrderProccessType = proccess.getModalidadeLicitacao();
				passed = tenderProcessType == null || noteOrderProccessType.equals(tenderProcessType);
			}

			if (passed) {
				passed = userNameIsCreator(noteOrder, noteOrderFilters.getUserName());
			}

			if (passed && (noteOrder.getStatus() != NoteOrderStatus.CANCELLED)) {
				ret.add(noteOrder);
			}
		}
		return ret;
	}

	private boolean userNameIsCreator(NoteOrder noteOrder, String userName) {
		// A null or blank user name matches every order. Otherwise the trimmed name must equal the
		// creator returned by the DAO exactly.
		if (userName == null || userName.trim().length() == 0) {
			return true;
		}
		String realCreator = dao.findCreatorUser(noteOrder);
		return userName.trim().equals(realCreator);
	}

	private boolean matchStatusRecebimentoEmpenho(NoteOrder noteOrder, StatusRecebimentoEmpenho statusRecebimentoEmpenho) {
		if (statusRecebimentoEmpenho == null) {
			return true;
		}
		// The order's available items decide the receipt-status match.
		boolean empty = noteOrder.getAvailableItems().isEmpty();
		// A_RECEBER matches orders that still have available items. Any other status matches
		// orders with none.
		return statusRecebimentoEmpenho.equals(StatusRecebimentoEmpenho.A_RECEBER) ^ empty;
	}

	@Override
	public List<NoteOrder> findEstornosSemResolverLazies(NoteOrder noteOrder) {
		return dao.findEstornos(noteOrder);
	}

	@Override
	public List<NoteOrder> findEstornosResolvendoLazies(NoteOrder noteOrder) {
		return resolverLazies(dao.findEstornos(noteOrder));
	}

	@Override
	public NoteOrder findNoteOrderForReport(Long id) {
		return dao.findNoteOrderForReport(id);
	}

	@Override
	public NoteOrder findNoteOrderAnulacaoForReport(Long id) {
		return dao.findNoteOrderAnulacaoForReport(id);
	}

	@Override
	public List<NoteOrder> findNotasDeAnulacao(NoteOrder noteOrder) {
		return dao.findNotasDeAnulacao(noteOrder);
	}

	@Override
	public NoteOrder salvarEmpenhoAvulso(NoteOrder empenho) throws CreditoDisponivelInsuficienteException, NumeroEmpenhoJaExistenteException {
		// The order is confirmed and its tender flagged and updated before saveNoteOrder runs the
		// number and credit checks.
		empenho.setStatus(NoteOrderStatus.CONFIRMED);
		empenho.getTender().setProcessoEmpenhoAvulso(true);

		tenderManager.updateTender(empenho.getTender());

		return saveNoteOrder(empenho);
	}
	
	@Override
	public NoteOrderItem criarItemEmpenho(ObjetoAquisicao objetoAquisicao) {
		NoteOrderItem item = new NoteOrderItemBean();
		item.setObjetoAquisicao(objetoAquisicao);
		item.setDescription(objetoAquisicao.getDescricaoDetalhadaComTamanho());
		item.setExpenditureNatureItem(objetoAquisicao.getObjetoLicitacao().getItemNaturezaDeDespesa());
		
		return item;
	}

	private boolean existeEmpenhoComMesmoNumero(String number) {
		return dao.findNoteOrdersByNumber(number) != null;
	}

	@Override
	public String getPedidoParcialMaterialBean(NoteOrder noteOrder) {
		// Requires a NoteOrderBean. Returns null when no partial material order is linked.
		PedidoParcialMaterialBean ppmAssociado = ((NoteOrderBean) noteOrder).getPpmAssociado();
		if (ppmAssociado != null) {
			return ppmAssociado.getNumero();
		}
		return null;
	}

	@Override
	public RelatorioEmpenhoWrapper criarRelatorioEmpenhoWrapper(List<NoteOrder> noteOrders) {
		return new RelatorioEmpenhoWrapper(noteOrders);
	}

	@Override
	public boolean isEmpenhoUtilizadoPorContrato(NoteOrder noteOrder) {
		// Membership depends on NoteOrder equality against the list the DAO returns for this
		// order.
		return dao.buscarEmpenhosUtilizadosPorContratos(noteOrder).contains(noteOrder);
	}

	@Override
	public NoteOrder buscarEmpenhoResolvendoLazyNotaFiscal(Long id) {
		NoteOrder noteOrder = dao.findNoteOrder(id);
		// Loads items and parcels as findNoteOrder does, and also the invoices, which require a
		// NoteOrderBean.
		resolverLazy(noteOrder);
		((NoteOrderBean) noteOrder).getInvoices().size();
		return noteOrder;
	}

	@Override
	public void salvarCostCenter(CostCenter costCenter) {
		genericDao.merge(costCenter);
	}
}
