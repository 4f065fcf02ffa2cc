/*
 * Stateless EJB that reads and writes note orders, their items, invoices and history through the
 * "sia" JPA EntityManager. Most methods run one JPQL query or an EntityManager call and return the
 * result directly. A note order whose noteOrder reference is set points to a parent note order,
 * and findEstornos and findNotasDeAnulacao list those children. findNoteOrders(NoteOrderFilters)
 * builds detached object graphs instead: it first loads every note order item, invoice item and
 * invoice into maps keyed by parent id, sharing one SessaoConsultasLazy so invoice items reuse the
 * item instances already built, then reads a filtered projection and assembles new beans from it.
 * The report finders return managed entities after touching their lazy associations.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.DebugUtils;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.StatusContrato;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoMaterialBean;
import br.mil.aer.sdab.sia.dao.NoteOrderDao;
import br.mil.aer.sdab.sia.ejb.utils.SessaoConsultasLazy;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.EstornarEmpenhoFilter;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderFilters;
import br.mil.aer.sdab.sia.noteorder.NoteOrderHistory;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.NoteOrderTransactionNote;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderItemBean;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.FamiliaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ProdutoBean;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.ejb.InvoiceBean;
import br.mil.aer.sdab.sia.receiving.ejb.InvoiceItemBean;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBean;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "NoteOrderDaoBean/local")
public class NoteOrderDaoBean implements NoteOrderDao, Serializable {

	private static final long serialVersionUID = 7300966845785012444L;

	/**
	 * Container-injected entity manager for the "sia" unit, shared by every query in this bean.
	 */
	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	/**
	 * Remote user service, used only when the list query must limit client systems to those
	 * allowed for the logged-in user.
	 */
	@EJB(mappedName = "siauser/UserServiceBean/remote")
	private UserService userService;

	/**
	 * Returns only top-level note orders (no parent reference) of the tender, and skips those with
	 * CANCELLED status.
	 */
	public List<NoteOrder> findNoteOrdersByTender(Tender tender) {
		Query query = em
				.createQuery("from NoteOrderBean where noteOrder is null and tender = :tender and status != :status");
		query.setParameter("tender", tender);
		query.setParameter("status", NoteOrderStatus.CANCELLED);
		return query.getResultList();
	}

	public NoteOrder findNoteOrder(Long id) {
		return em.find(NoteOrderBean.class, id);
	}

	public NoteOrderItem findNoteOrderItem(Long id) {
		return em.find(NoteOrderItemBean.class, id);
	}

	/**
	 * persist makes the given instance managed and returns that same reference rather than a copy.
	 */
	public NoteOrder saveNoteOrder(NoteOrder noteOrder) {
		em.persist(noteOrder);
		return noteOrder;
	}

	/**
	 * merge returns the managed instance, so callers must keep using the returned object rather
	 * than the argument.
	 */
	public NoteOrder updateNoteOrder(NoteOrder noteOrder) {
		return em.merge(noteOrder);
	}

	/**
	 * Selects confirmed top-level note orders that still have value left to receive. For each note
	 * order, the subquery takes the sum of quantity times price over its items and subtracts the
	 * received and reversed sums. Example: items 10 x 5.00 and 2 x 20.00 total 90.00; with 60.00
	 * received and 10.00 reversed, 20.00 remains and the order is listed, but with 30.00 reversed
	 * nothing remains and it is not. Note orders without items never appear in the subquery.
	 */
	public List<NoteOrder> findAvailablesToReceive() {
		Query query = em.createQuery("SELECT nob "
				+ "FROM NoteOrderBean nob "
				+ "WHERE nob.status = :status " 				
				+ "AND nob.noteOrder is null "
				+ "AND nob.id IN (SELECT noib.noteOrder.id "
				+ "FROM NoteOrderItemBean noib "
				+ "GROUP BY noib.noteOrder "
				+ "HAVING (SUM(noib.quantity.amount*noib.price.amount) "
				+ "- SUM(noib.valorRecebido) "
				+ "- SUM(noib.valorEstornado)) > 0 ) ");
		query.setParameter("status", NoteOrderStatus.CONFIRMED);
		return query.getResultList();
	}

	/**
	 * Unlike most finders here, this one does not require a null parent reference, so child note
	 * orders with items can also match.
	 */
	public List<NoteOrder> findNoteOrdersWithItemsByTenderAndStatus(
			Tender tender, NoteOrderStatus status) {
		Query query = em.createQuery("FROM NoteOrderBean nob "
				+ "WHERE tender = :tender and status = :status "
				+ "and nob.noteOrderItems is not empty");
		query.setParameter("tender", tender);
		query.setParameter("status", status);
		return query.getResultList();
	}

	/**
	 * After persist, merge returns the managed instance for the caller to keep.
	 */
	public NoteOrderTransactionNote saveNoteOrderTransactionNote(
			NoteOrderTransactionNote noteOrderNote) {
		em.persist(noteOrderNote);
		return em.merge(noteOrderNote);
	}

	/**
	 * Builds the query in two passes over the same conditions: the first appends each optional
	 * clause and the second binds its parameter. Both passes must test the same condition, or the
	 * query ends up with an unbound or undeclared parameter.
	 */
	public List<NoteOrder> findNoteOrders(
			EstornarEmpenhoFilter estornarEmpenhoFilter) {
		StringBuffer jpql = new StringBuffer();
		jpql.append("FROM NoteOrderBean noteOrder");
		jpql.append(" WHERE noteOrder.noteOrder is null");

		// The date range applies only when both ends are set, so a filter with a single date has
		// no date condition at all. Both ends are inclusive and bound as TIMESTAMP, so an end date
		// at midnight excludes later times that day.
		if (estornarEmpenhoFilter.getDataFim() != null
				&& estornarEmpenhoFilter.getDataInicio() != null) {
			jpql.append(" AND (noteOrder.creationDate >= :dataInicio AND noteOrder.creationDate <= :dataFim )");
		}

		if (estornarEmpenhoFilter.getFornecedor() != null) {
			jpql.append(" AND (noteOrder.supplier = :fornecedor )");
		}

		// Null or whitespace-only numbers add no condition, and the untrimmed value is bound.
		if (estornarEmpenhoFilter.getNumeroEmpenho() != null
				&& !estornarEmpenhoFilter.getNumeroEmpenho().trim().equals("")) {
			jpql.append(" AND (noteOrder.number = :numeroEmpenho)");
		}

		if (estornarEmpenhoFilter.getNumeroUnicoProcesso() != null
				&& !estornarEmpenhoFilter.getNumeroUnicoProcesso().trim()
						.equals("")) {
			jpql.append(" AND (noteOrder.tender.uniqueProcessNumber = :numeroUnicoProcesso)");
		}

		if (estornarEmpenhoFilter.getTipo() != null) {
			jpql.append(" AND (noteOrder.spec.type = :tipo)");
		}

		Query query = em.createQuery(jpql.toString());

		if (estornarEmpenhoFilter.getDataFim() != null
				&& estornarEmpenhoFilter.getDataInicio() != null) {
			query.setParameter("dataFim", estornarEmpenhoFilter.getDataFim(),
					TemporalType.TIMESTAMP);
			query.setParameter("dataInicio",
					estornarEmpenhoFilter.getDataInicio(), TemporalType.TIMESTAMP);
		}

		if (estornarEmpenhoFilter.getFornecedor() != null) {
			query.setParameter("fornecedor", estornarEmpenhoFilter.getFornecedor());
		}

		if (estornarEmpenhoFilter.getNumeroEmpenho() != null
				&& !estornarEmpenhoFilter.getNumeroEmpenho().trim().equals("")) {
			query.setParameter("numeroEmpenho",
					estornarEmpenhoFilter.getNumeroEmpenho());
		}

		if (estornarEmpenhoFilter.getNumeroUnicoProcesso() != null
				&& !estornarEmpenhoFilter.getNumeroUnicoProcesso().trim()
						.equals("")) {
			query.setParameter("numeroUnicoProcesso",
					estornarEmpenhoFilter.getNumeroUnicoProcesso());
		}

		if (estornarEmpenhoFilter.getTipo() != null) {
			query.setParameter("tipo", estornarEmpenhoFilter.getTipo());
		}

		return query.getResultList();

	}

	@SuppressWarnings("unchecked")
	public NoteOrder findNoteOrdersByNumber(String numero) {
		// Returns the first match or null. With no ORDER BY, which row counts as first among
		// duplicates is not fixed.
		final Query query = em.createQuery("from NoteOrderBean where number = :numero");
		query.setParameter("numero", numero);
		if (query.getResultList().isEmpty()) {
			return null;
		} else {
			return (NoteOrder) query.getResultList().get(0);
		}
		
	}

	/**
	 * Returns the note order with this id only when its parent reference is set; a top-level note
	 * order yields null.
	 */
	public NoteOrder findNoteOrderNotNotaAnulacaoById(Long id) {

		StringBuilder jpql = new StringBuilder();
		jpql.append(" FROM NoteOrderBean n");
		jpql.append(" WHERE n.id = :id");
		jpql.append(" AND n.noteOrder IS NOT NULL");

		final Query query = em.createQuery(jpql.toString());
		query.setParameter("id", id);

		if (query.getResultList().isEmpty()) {
			return null;
		} else {
			return (NoteOrder) query.getResultList().get(0);
		}
	}

	/**
	 * Builds lightweight note orders in three stages: item and invoice maps for all note orders in
	 * the database, then the filtered projection, then one new NoteOrderBean per row with its
	 * mapped items and invoices attached. DebugUtils brackets each stage with named start and
	 * finish marks.
	 */
	@SuppressWarnings("unchecked")
	public List<NoteOrder> findNoteOrders(NoteOrderFilters noteOrderFilters) {

		DebugUtils.getInstance().iniciar("Total");
		// One session spans both map builds so that invoice items refer to the same
		// NoteOrderItemBean instances that are attached to the note orders.
		final SessaoConsultasLazy sessao = new SessaoConsultasLazy();

		DebugUtils.getInstance().iniciar("MapEmpenhoItens");
		// This map must be built before the invoice map, because invoice items look up their note
		// order item in the session.
		Map<Long, List<NoteOrderItem>> mapNoteOrderItem = this
				.montarMapNoteOrderItemLazy(sessao);
		DebugUtils.getInstance().finalizar("MapEmpenhoItens");

		DebugUtils.getInstance().iniciar("MapInvoices");
		Map<Long, List<Invoice>> mapInvoices = this.montarMapInvoiceLazy(sessao);
		DebugUtils.getInstance().finalizar("MapInvoices");

		// Column order here is read back by position in the loop below: 0 id, 1 number, 2 parent,
		// 3 status, 4 modality, 5 creation date, 6 client system, 7 delivery location, 8 contract
		// number, 9 contract status, 10 tender description, 11 historico, 12 credit container.
		// Adding or moving a column means shifting every later index.
		final StringBuilder ql = new StringBuilder("SELECT ");
		ql.append("n.id");
		ql.append(", n.number");
		ql.append(", empenhoEstorno");
		ql.append(", n.status");
		ql.append(", n.tender.process.modalidadeLicitacao");
		ql.append(", n.creationDate");
		ql.append(", n.sistemaCliente");
		ql.append(", n.deliveryLocation");
		ql.append(", c.numeroContrato");
		ql.append(", c.status");
		ql.append(", n.tender.description");
		ql.append(", n.historico");
		ql.append(", cc");
		ql.append(" FROM NoteOrderBean n");
		// The LEFT JOINs keep note orders without a parent or contract, while the INNER JOIN drops
		// any note order without a credit container.
		ql.append(" LEFT JOIN n.noteOrder empenhoEstorno");
		ql.append(" LEFT JOIN n.contrato c");
		ql.append(" INNER JOIN n.creditContainer cc");

		Query query = consultaEmpenhosMontarWhere(noteOrderFilters, ql);

		final List<Object[]> resultadoHQL = query.getResultList();
		DebugUtils.getInstance().iniciar("ConstruindoMap");
		List<NoteOrder> empenhos = new ArrayList<NoteOrder>();
		for (Object[] elemento : resultadoHQL) {
			NoteOrderBean n = new NoteOrderBean();
			int i = 0;
			n.setId((Long) elemento[i++]);
			n.setNumber((String) elemento[i++]);

			n.setNoteOrder((NoteOrder) elemento[i++]);
			n.setStatus((NoteOrderStatus) elemento[i++]);

			// Tender and process are fresh beans carrying only the modality and description from
			// the row, not loaded entities.
			TenderProcessBean tenderProcess = new TenderProcessBean();
			tenderProcess.setModalidadeLicitacao((TenderProcessType) elemento[i++]);

			Tender t = new TenderBean();
			t.setProcess(tenderProcess);

			n.setTender(t);

			n.setCreationDate((Calendar) elemento[i++]);
			n.setSistemaCliente((SistemaClienteEnum) elemento[i++]);

			n.setDeliveryLocation((DeliveryLocation) elemento[i++]);

			// Without a contract number, the contract status column at index 9 is skipped by
			// advancing the cursor, so the description is still read from index 10.
			String numeroContrato = (String) elemento[i++];
			if (numeroContrato != null) {
				final Contrato c = new ContratoMaterialBean();
				c.setNumeroContrato(numeroContrato);
				c.setStatus((StatusContrato) elemento[i++]);

				n.setContrato(c);
			} else {
				i += 1;
			}

			t.setDescription((String) elemento[i++]);
			n.setHistorico((Boolean) elemento[i++]);

			n.setCreditContainer((CreditContainer) elemento[i++]);

			// Note orders with no items or invoices in the maps are returned with none attached.
			List<NoteOrderItem> itensEmpenho = mapNoteOrderItem.get(n.getId());
			if (itensEmpenho != null) {
				for (NoteOrderItem item : itensEmpenho) {
					n.addItem(item);
				}
			}

			List<Invoice> invoices = mapInvoices.get(n.getId());
			if (invoices != null) {
				for (Invoice invoice : invoices) {
					n.adicionarInvoice(invoice);
				}
			}

			empenhos.add(n);
		}
		DebugUtils.getInstance().finalizar("ConstruindoMap");
		DebugUtils.getInstance().finalizar("Total");
		return empenhos;
	}

	/**
	 * Loads every invoice as id and status only, attaches its items from the invoice item map, and
	 * groups the invoices by note order id. Invoices without items keep whatever item list
	 * InvoiceBean starts with.
	 */
	private Map<Long, List<Invoice>> montarMapInvoiceLazy(SessaoConsultasLazy sessao) {
		Map<Long, List<InvoiceItem>> mapInvoiceItens = montarMapInvoiceItemLazy(sessao);

		final StringBuilder ql = new StringBuilder("SELECT ");
		ql.append(" i.noteOrder.id");
		ql.append(", i.id");
		ql.append(", i.status");
		ql.append(" FROM InvoiceBean i");
		
		Query query = em.createQuery(ql.toString());
		
		final List<Object[]> resultadoHQL = query.getResultList();
		
		Map<Long, List<Invoice>> mapInvoices = new HashMap<Long, List<Invoice>>();
		for (Object[] elemento : resultadoHQL) {

			InvoiceBean i = new InvoiceBean();
			
			int j = 0;
			Long noteOrderId = (Long) elemento[j++];
			i.setId((Long) elemento[j++]);
			i.setStatus((InvoiceStatus) elemento[j++]);
			
			List<InvoiceItem> invoiceItens = mapInvoiceItens.get(i.getId());
			
			if (invoiceItens != null) {
				i.setInvoiceItems(invoiceItens);
			}
			
			// Each invoice is registered in the session under its own id alongside the items
			// already stored there.
			sessao.put(i.getId(), i);
			adicionarNaListaDoMap(mapInvoices, noteOrderId, i);
		}

		return mapInvoices;
	}

	/**
	 * Loads every note order item as a flat row and groups the items by note order id. Index 8,
	 * the bidding object type, is read by criarFamiliaLazy, and index 9, the acquisition object
	 * id, is set on the stub afterwards, so those two column positions are fixed.
	 */
	private Map<Long, List<NoteOrderItem>> montarMapNoteOrderItemLazy(SessaoConsultasLazy sessao) {
		final StringBuilder ql = new StringBuilder("SELECT ");
		ql.append(" ie.noteOrder.id");
		ql.append(", ie.id");
		ql.append(", ie.valorEstornado");
		ql.append(", ie.valorRecebido");
		ql.append(", ie.price");
		ql.append(", ie.quantity");
		ql.append(", ie.received");
		ql.append(", ie.estornado");
		ql.append(", ie.objetoAquisicao.objetoLicitacao.familia.tipoObjetoLicitacao");
		ql.append(", ie.objetoAquisicao.id");
		ql.append(" FROM NoteOrderItemBean ie");

		final Query query = em.createQuery(ql.toString());
		final List<Object[]> resultadoHQL = query.getResultList();

		Map<Long, List<NoteOrderItem>> mapNoteOrderItem = new HashMap<Long, List<NoteOrderItem>>();
		for (Object[] elemento : resultadoHQL) {

			NoteOrderItemBean ie = new NoteOrderItemBean();

			int j = 0;			
			Long noteOrderId = (Long) elemento[j++];
			ie.setId((Long) elemento[j++]);
			ie.setValorEstornado((BigDecimal) elemento[j++]);
			ie.setValorRecebido((BigDecimal) elemento[j++]);
			ie.setPrice((Money) elemento[j++]);
			ie.setQuantity((Quantity) elemento[j++]);
			ie.setReceived((BigDecimal) elemento[j++]);
			ie.setEstornado((BigDecimal) elemento[j++]);
			
			// Builds a product, bidding object and family chain that carries only the type and id,
			// not loaded entities.
			ObjetoAquisicao objetoAquisicao = criarFamiliaLazy(elemento);
			ie.setObjetoAquisicao(objetoAquisicao);
			((ObjetoAquisicaoBean)objetoAquisicao).setId((Long)elemento[9]);
			
			// Registering the item under its id lets montarMapInvoiceItemLazy attach this same
			// instance to invoice items.
			sessao.put(ie.getId(), ie);
			adicionarNaListaDoMap(mapNoteOrderItem, noteOrderId, ie);
		}
		return mapNoteOrderItem;
	}

	/**
	 * Joins invoices with their items and groups the items by invoice id. Each invoice item is
	 * linked to the note order item found in the session, so this only finds items that
	 * montarMapNoteOrderItemLazy registered earlier in the same session.
	 */
	private Map<Long, List<InvoiceItem>> montarMapInvoiceItemLazy(SessaoConsultasLazy sessao) {
		final StringBuilder ql = new StringBuilder("SELECT ");
		ql.append("  i.id");
		ql.append(", ii.id");
		ql.append(", ii.noteOrderItem.id");
		ql.append(", ii.valorRecebido");
		ql.append(", ii.quantity");
		ql.append(" FROM InvoiceBean i INNER JOIN i.invoiceItems ii");

		final Query query = em.createQuery(ql.toString());
		final List<Object[]> resultadoHQL = query.getResultList();

		Map<Long, List<InvoiceItem>> mapInvoiceItem = new HashMap<Long, List<InvoiceItem>>();
		for (Object[] elemento : resultadoHQL) {

			InvoiceItemBean ii = new InvoiceItemBean();

			int j = 0;
			Long invoiceId = (Long) elemento[j++];
			ii.setId((Long) elemento[j++]);
			Long noteOrderItemId = (Long) elemento[j++];

			NoteOrderItemBean ie = sessao.get(NoteOrderItemBean.class, noteOrderItemId);

			ii.setNoteOrderItem(ie);
			ii.setValorRecebido((BigDecimal) elemento[j++]);
			ii.setQuantity((Quantity) elemento[j++]);

			sessao.put(ii.getId(), ii);
			adicionarNaListaDoMap(mapInvoiceItem, invoiceId, ii);
		}
		return mapInvoiceItem;
	}

	/**
	 * Appends to the list for the key, creating the list the first time a key appears. Example:
	 * adding a, b and c under keys 5, 5 and 7 gives {5=[a, b], 7=[c]}.
	 */
	private <T> void adicionarNaListaDoMap(Map<Long, List<T>> map, Long chaveId, T entidade) {
		List<T> listaDeItens = map.get(chaveId);
		if (listaDeItens == null) {
			listaDeItens = new ArrayList<T>();
		}
		listaDeItens.add(entidade);
		map.put(chaveId, listaDeItens);
	}

	/**
	 * Reads the type from the fixed index 8 of a row from montarMapNoteOrderItemLazy, so it works
	 * only with that query's column order.
	 */
	private ObjetoAquisicao criarFamiliaLazy(Object[] elemento) {
		Familia familia = new FamiliaBean();
		familia.setTipoObjetoLicitacao((TipoObjetoLicitacao) elemento[8]);
		ObjetoLicitacao objetoLicitacao = new ObjetoLicitacaoBean();
		objetoLicitacao.setFamilia(familia);
		ObjetoAquisicao objetoAquisicao = new ProdutoBean();
		objetoAquisicao.setObjetoLicitacao(objetoLicitacao);
		return objetoAquisicao;
	}

	/**
	 * Appends the WHERE clause and ORDER BY n.id to the given select, then creates the query and
	 * binds its parameters. Results are always limited to top-level note orders and to a set of
	 * client systems; every other filter adds one clause and one matching parameter only when it
	 * is set.
	 */
	private Query consultaEmpenhosMontarWhere(NoteOrderFilters noteOrderFilters, final StringBuilder ql) {
		StringBuilder where = new StringBuilder(" WHERE n.noteOrder is null");
		where.append(" AND n.sistemaCliente IN (:destino)");

		if (noteOrderFilters.getLocalDeEntrega() != null) {
			where.append(" AND n.deliveryLocation = :deliveryLocation");
		}

		if (noteOrderFilters.getNoteOrderStatus() != null) {
			where.append(" AND n.status = :status");
		}

		if (noteOrderFilters.getEndDate() != null) {
			where.append(" AND n.creationDate <= :endDate");
		}

		// Matched with LIKE and wrapped in %, so a code matches anywhere: "3390" also matches
		// "339030".
		if (noteOrderFilters.getExpenditureNature() != null) {
			where.append(" AND n.creditContainer.expenditureNature.code").append(
					" like :codigoND");
		}

		if (noteOrderFilters.getNoteOrderNumber() != null) {
			where.append(" AND n.number = :number");
		}

		if (noteOrderFilters.getStartDate() != null) {
			where.append(" AND n.creationDate >= :startDate");
		}

		if (noteOrderFilters.getSupplier() != null) {
			where.append(" AND n.supplier = :supplier");
		}

		if (noteOrderFilters.getTender() != null) {
			where.append(" AND n.tender = :tender");
		}

		// The year becomes a half-open range: from 00:00 on 1 January of that year up to, but not
		// including, 00:00 on 1 January of the next year.
		final Integer year = noteOrderFilters.getYear() == null ? null : new Integer(
				noteOrderFilters.getYear());
		if (year != null) {
			where.append(" AND n.creationDate >= :startYear");
			where.append(" AND n.creationDate < :endYear");
		}
		
		// YES requires a contract and NO requires none; a null value adds no condition.
		final YesNo associadoAContrato = noteOrderFilters.getAssociadoAContrato();
		if (associadoAContrato != null) {
			where.append(" AND n.contrato IS ");
			if (associadoAContrato == YesNo.YES) {
				where.append("NOT NULL");
			} else if (associadoAContrato == YesNo.NO) {
				where.append("NULL");
			}
		}
		
		ql.append(where);
		ql.append(" ORDER BY n.id");
	
		final Query query = em.createQuery(ql.toString());
		// Without an explicit client system, the allowed systems for the authenticated user bound
		// the results; otherwise a one-element list is bound.
		if (noteOrderFilters.getSistemaCliente() == null) {
			User usuarioLogado = userService.findAuthUser();
			query.setParameter("destino", SistemaClienteEnum.getSistemasPermitidos(usuarioLogado));
		} else {
			query.setParameter("destino", Arrays.asList(noteOrderFilters.getSistemaCliente()));
		}
	
		if (noteOrderFilters.getLocalDeEntrega() != null) {
			query.setParameter("deliveryLocation", noteOrderFilters.getLocalDeEntrega());
		}
	
		if (noteOrderFilters.getNoteOrderStatus() != null) {
			query.setParameter("status", noteOrderFilters.getNoteOrderStatus());
		}
	
		if (noteOrderFilters.getEndDate() != null) {
			// Filter dates are converted to Calendar because creationDate is held as a Calendar,
			// as the projection mapping shows. Both date bounds are inclusive.
			final Calendar endDate = new GregorianCalendar();
			endDate.setTime(noteOrderFilters.getEndDate());
			query.setParameter("endDate", endDate);
		}
	
		if (noteOrderFilters.getExpenditureNature() != null) {
			query.setParameter("codigoND", "%"
					+ noteOrderFilters.getExpenditureNature().getCode() + "%");
		}
	
		if (noteOrderFilters.getNoteOrderNumber() != null) {
			query.setParameter("number", noteOrderFilters.getNoteOrderNumber());
		}
	
		if (noteOrderFilters.getStartDate() != null) {
			final Calendar startDate = new GregorianCalendar();
			startDate.setTime(noteOrderFilters.getStartDate());
			query.setParameter("startDate", startDate);
		}
	
		if (noteOrderFilters.getSupplier() != null) {
			query.setParameter("supplier", noteOrderFilters.getSupplier());
		}
	
		if (noteOrderFilters.getTender() != null) {
			query.setParameter("tender", noteOrderFilters.getTender());
		}
	
		if (year != null) {
			final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// The number pattern 0000 writes the year as plain digits, without the grouping
			// separators the default number format would insert, so the string parses with the
			// dd/MM/yyyy HH:mm format.
			final String pattern = "01/01/{0,number,0000} 00:00";
			final Date startYear;
			final Date endYear;
			try {
				startYear = format.parse(MessageFormat.format(pattern, year));
				endYear = format.parse(MessageFormat.format(pattern, year.intValue() + 1));
			} catch (ParseException e) {
				// A parse failure is rethrown unchecked because the built string is expected to
				// match the format.
				throw new RuntimeException(e);
			}
	
			query.setParameter("startYear", startYear, TemporalType.DATE);
			query.setParameter("endYear", endYear, TemporalType.DATE);
		}
	
		return query;
	}
	
	/**
	 * Returns the username of the first CONFIRMED history entry for the note order, or an empty
	 * string when there is none. With no ORDER BY, which entry comes first is not fixed.
	 */
	@SuppressWarnings("unchecked")
	public String findCreatorUser(NoteOrder noteOrder) {
		final Query query = em
				.createQuery("From NoteOrderHistoryBean where noteOrder.id = :noteOrderId AND status = :status");
		query.setParameter("noteOrderId", noteOrder.getId());
		query.setParameter("status", NoteOrderStatus.CONFIRMED);
		
		final List<NoteOrderHistory> resultadosHistorico = query.getResultList();
		if (resultadosHistorico != null && !resultadosHistorico.isEmpty()) {
			return resultadosHistorico.get(0).getUsername();
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	public List<NoteOrder> findEstornos(NoteOrder noteOrder) {
		// Lists the note orders whose parent is the given one, the same query that
		// findNotasDeAnulacao runs.
		final Query query = em.createQuery("From NoteOrderBean where noteOrder = :noteOrder");
		query.setParameter("noteOrder", noteOrder);
		return query.getResultList();
	}

	/**
	 * Loads the note order and touches the supplier contact, phones, emails, items, invoices and
	 * invoice items so they are initialized for report use. The id must exist, because find
	 * returns null for a missing row and the next line dereferences the result.
	 */
	public NoteOrder findNoteOrderForReport(Long id) {
		NoteOrder noteOrder = em.find(NoteOrderBean.class, id);
		noteOrder.getSupplier().getContact().getAddress();
		noteOrder.getSupplier().getContact().getPhones().size();
		noteOrder.getSupplier().getContact().getEmailAddresses().size();
		noteOrder.getNoteOrderItems().size();

		for (NoteOrderItem item : noteOrder.getNoteOrderItems()) {
			GrupoObjetoAquisicao grupo = item.getObjetoAquisicao()
					.getGrupoObjetoAquisicao();
			// Walks up parent groups to the nearest one with an expenditure nature item. Some
			// ancestor must have one, or the walk reaches a missing parent and fails.
			while (grupo.getItemNaturezaDespesa() == null) {
				grupo = grupo.getGrupoPai();
			}
			// The expenditure nature item is read again by group id in its own query, and the item
			// keeps it only when a row is found.
			final List<ExpenditureNatureItem> rs = em
					.createQuery(
							"SELECT obj.itemNaturezaDespesa FROM GrupoObjetoAquisicaoBean obj WHERE obj.id = :id ")
					.setParameter("id", grupo.getId()).getResultList();
			if (!rs.isEmpty()) {
				item.setExpenditureNatureItem(rs.get(0));
			}
		}

		for (Invoice notaFiscal : ((NoteOrderBean) noteOrder).getInvoices()) {
			notaFiscal.getInvoiceItems().size();

		}

		// print nota de estorno de empenho
		if (noteOrder.getNoteOrder() != null) {
			// A child note order also needs its parent's items and invoices initialized for the
			// report.
			this.resolverLazyEmpenhoEstornado(noteOrder);
		}

		return noteOrder;
	}

	/**
	 * Initializes the parent's item list and the item list of each of its invoices.
	 */
	private void resolverLazyEmpenhoEstornado(NoteOrder noteOrder) {
		final NoteOrder empenhoEstornado = noteOrder.getNoteOrder();
		empenhoEstornado.getNoteOrderItems().size();
		for (Invoice invoice : ((NoteOrderBean) empenhoEstornado).getInvoices()) {
			invoice.getInvoiceItems().size();
		}
	}

	@SuppressWarnings("unchecked")
	public List<NoteOrder> buscarEmpenhosUtilizadosPorContratos(NoteOrder empenho) {
		final StringBuilder qlString = new StringBuilder();
		qlString.append("FROM NoteOrderBean emp");
		qlString.append(" WHERE emp.contrato IS NOT NULL");
		final Query query = em.createQuery(qlString.toString());
		return query.getResultList();
	}

	/**
	 * Same loading as findNoteOrderForReport, but only for a note order that has a parent; a
	 * top-level one yields null. getTotalCost is also called on both the note order and its parent
	 * before return.
	 */
	public NoteOrder findNoteOrderAnulacaoForReport(Long id) {
		final NoteOrder noteOrder = em.find(NoteOrderBean.class, id);

		if (noteOrder.getNoteOrder() == null) {
			return null;
		}

		noteOrder.getSupplier().getContact().getAddress();
		noteOrder.getSupplier().getContact().getPhones().size();
		noteOrder.getSupplier().getContact().getEmailAddresses().size();
		noteOrder.getNoteOrderItems().size();
		noteOrder.getNoteOrder().getNoteOrderItems();
		noteOrder.getTotalCost();
		noteOrder.getNoteOrder().getTotalCost();

		for (NoteOrderItem item : noteOrder.getNoteOrderItems()) {
			GrupoObjetoAquisicao grupo = item.getObjetoAquisicao().getGrupoObjetoAquisicao();

			while (grupo.getItemNaturezaDespesa() == null) {
				grupo = grupo.getGrupoPai();
			}

			final List<ExpenditureNatureItem> rs = em
					.createQuery(
							"SELECT obj.itemNaturezaDespesa FROM GrupoObjetoAquisicaoBean obj WHERE obj.id = :id ")
					.setParameter("id", grupo.getId()).getResultList();
			if (!rs.isEmpty()) {
				item.setExpenditureNatureItem(rs.get(0));
			}
		}
		return noteOrder;
	}

	@SuppressWarnings("unchecked")
	public List<NoteOrder> findNotasDeAnulacao(NoteOrder noteOrder) {
		final StringBuffer hql = new StringBuffer();
		hql.append("from NoteOrderBean noteOrder");
		hql.append(" where noteOrder.noteOrder = :noteOrderPai");

		final Query query = em.createQuery(hql.toString());

		query.setParameter("noteOrderPai", noteOrder);

		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<NoteOrderItem> buscarItensEmpenhoComObjetosAquisicao(final List<ObjetoAquisicao> objetosAquisicao) {
		final StringBuilder qryString = new StringBuilder();
		qryString.append("FROM NoteOrderItemBean n ");
		qryString.append("WHERE n.objetoAquisicao in (:objetosAquisicao)");

		final Query qry = em.createQuery(qryString.toString());
		qry.setParameter("objetosAquisicao", objetosAquisicao);
		return qry.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<NoteOrderItem> buscarItensEmpenhoComObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		final StringBuilder qryString = new StringBuilder();
		qryString.append("FROM NoteOrderItemBean n ");
		qryString.append("WHERE n.objetoAquisicao = :objetoAquisicao");

		final Query qry = em.createQuery(qryString.toString());
		qry.setParameter("objetoAquisicao", objetoAquisicao);
		return qry.getResultList();
	}

}
