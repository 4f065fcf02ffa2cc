/*
 * Stateless EJB that persists, merges, finds and queries invoices and the records tied to them:
 * approvals and approval items, reversals, rejections, payments and history. Every method goes
 * through one container-injected EntityManager, and the bean keeps no state of its own between
 * calls. The two invoice lookups by id also walk each item's acquisition group hierarchy and fill
 * in the note order item's expenditure nature item. The two filter searches build a JPQL string
 * clause by clause and then bind a parameter for each clause they added, so the text and the
 * bindings must change together. The user service is consulted only when a NotaFiscalFilter
 * carries no destination.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.dao.InvoiceDao;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.receiving.Approval;
import br.mil.aer.sdab.sia.receiving.ApprovalItem;
import br.mil.aer.sdab.sia.receiving.ApprovalItemNote;
import br.mil.aer.sdab.sia.receiving.EstornarRecebimentoFilter;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.EstornoInvoiceItem;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.NotaFiscalFilter;
import br.mil.aer.sdab.sia.receiving.Payment;
import br.mil.aer.sdab.sia.receiving.ReprovacaoRecebimento;
import br.mil.aer.sdab.sia.receiving.ejb.ApprovalBean;
import br.mil.aer.sdab.sia.receiving.ejb.ApprovalItemBean;
import br.mil.aer.sdab.sia.receiving.ejb.EstornoInvoiceBean;
import br.mil.aer.sdab.sia.receiving.ejb.InvoiceBean;
import br.mil.aer.sdab.sia.receiving.ejb.InvoiceItemBean;
import br.mil.aer.sdab.sia.receiving.ejb.PagamentoBean;
import br.mil.aer.sdab.sia.receiving.ejb.ReprovacaoRecebimentoBean;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "InvoiceDaoBean/local")
public class InvoiceDaoBean implements InvoiceDao, Serializable {
	
	private static final long serialVersionUID = -7922100372438407324L;

	/**
	 * Container-managed persistence context for unit "sia". Every method reads and writes through
	 * it, so results belong to the caller's transaction context.
	 */
	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	/**
	 * Remote user service. It is used only to find the authenticated user when a NotaFiscalFilter
	 * has no destination set.
	 */
	@EJB(mappedName = "siauser/UserServiceBean/remote")
	private UserService userService;
	
	/**
	 * Each invoice item must be an InvoiceItemBean, or the cast throws ClassCastException. merge
	 * returns a managed copy of the note order item, not the object passed in. The item is
	 * repointed at that copy before persist, so the new invoice graph refers to managed note order
	 * items.
	 */
	public Invoice saveInvoice(Invoice invoice) {
		List<InvoiceItem> invoiceItems = invoice.getInvoiceItems();
		
		for (InvoiceItem invoiceItem: invoiceItems) {
			InvoiceItemBean itemBean = (InvoiceItemBean) invoiceItem;
			NoteOrderItem noteOrderItemGerenciado = em.merge(invoiceItem.getNoteOrderItem());
			itemBean.setNoteOrderItem(noteOrderItemGerenciado);
		}
		
		em.persist(invoice);
		return invoice;
	}
	
	public Invoice updateInvoice(InvoiceBean beanInvoice) {
		return em.merge(beanInvoice);
	}

	public void saveEstornoInvoice(EstornoInvoiceBean estornoInvoice) {
		em.persist(estornoInvoice);
	}

	/**
	 * The merge result is discarded. The invoice's current state is copied into the persistence
	 * context, but the payment keeps its reference to the object that was passed in. The merge
	 * runs before persist.
	 */
	public Payment savePayment(Payment payment) {
		em.merge(payment.getInvoice());
		em.persist(payment);
		
		return payment;
	}
	
	@Override
	public Invoice findInvoiceById(Long invoiceId) {
		Invoice ret = em.find(InvoiceBean.class, invoiceId);
		if (ret == null) {
			return null;
		}
		
		for (InvoiceItem item : ret.getInvoiceItems()) {
			// climb to the nearest group that has an expenditure nature item
			GrupoObjetoAquisicao grupo = item.getNoteOrderItem()
					.getObjetoAquisicao().getGrupoObjetoAquisicao();
			// Walks up through getGrupoPai until a group has a non-null expenditure nature item.
			// The loop does not check for the top of the chain, so some ancestor must carry one.
			while (grupo.getItemNaturezaDespesa() == null) {
				grupo = grupo.getGrupoPai();
			}
			// Re-reads that group's expenditure nature item by group id and sets the first row on
			// the note order item. An empty result leaves the item unchanged.
			List<ExpenditureNatureItem> rs = em
					.createQuery(
							"SELECT obj.itemNaturezaDespesa"
									+ " FROM GrupoObjetoAquisicaoBean obj"
									+ " WHERE obj.id = :id ")
					.setParameter("id", grupo.getId()).getResultList();
			if (!rs.isEmpty()) {
				item.getNoteOrderItem().setExpenditureNatureItem(rs.get(0));
			}
		}
		
		return ret;
	}
	
	/**
	 * Finds the invoice through the approval that holds this rejection. getSingleResult throws
	 * NoResultException when no approval matches and NonUniqueResultException when several do.
	 */
	public Invoice buscarNotaFiscalPorReprovacao(
			ReprovacaoRecebimento reprovacaoRecebimento) {
		
		StringBuilder qryStr = new StringBuilder();
		qryStr.append("SELECT i FROM InvoiceBean i, ApprovalBean a");
		qryStr.append(" WHERE a.invoice = i AND");
		qryStr.append(" a.reprovacaoRecebimento = :reprovacaoRecebimento");
		Query query = em.createQuery(qryStr.toString());
		query.setParameter("reprovacaoRecebimento", reprovacaoRecebimento);
		return (Invoice) query.getSingleResult();
	}
	
	@SuppressWarnings("unchecked")
	public List<Invoice> findInvoiceByStatus(InvoiceStatus invoiceStatus) {
		// A query with no SELECT clause, which depends on the provider accepting that form.
		Query query = em.createQuery("from InvoiceBean where status = :status");
		query.setParameter("status", invoiceStatus);
		return query.getResultList();
	}

	@Override
	public ReprovacaoRecebimento atualizarReprovacaoRecebimento(ReprovacaoRecebimento reprovacao) {
		return em.merge(reprovacao);
	}

	@Override
	public Approval updateApproval(Approval approval) {
		return em.merge(approval);
	}

	/**
	 * After persist the approval is already managed, so the merge hands back that same managed
	 * instance.
	 */
	@Override
	public Approval saveApproval(Approval approval) {
		em.persist(approval);
		approval = em.merge(approval);
		return approval;
	}

	public Approval findApprovalById(Long approvalId) {
		return em.find(ApprovalBean.class, approvalId);
	}

	@Override
	public ApprovalItem buscarItemLaudoPorId(Long id) {
		return em.find(ApprovalItemBean.class, id);
	}

	/**
	 * True when any invoice with this number belongs to a note order of the same supplier. Unlike
	 * numeroNotaFiscalUnico, it does not exclude an invoice's own id.
	 */
	public boolean hasInvoiceByNumberAndSupplier(String number,
			Supplier supplier) {

		Query query = em.createQuery("FROM InvoiceBean i "
				+ "WHERE i.number = :number AND "
				+ "i.noteOrder.supplier = :supplier");
		query.setParameter("number", number);
		query.setParameter("supplier", supplier);
		
		@SuppressWarnings("unchecked")
		List<Invoice> result = query.getResultList();
		return !result.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public List<Invoice> findInvoiceByFilter(EstornarRecebimentoFilter filter) {
		
		// Collects each parameter next to the clause that needs it, so the bindings always match
		// the text built below.
		Map<String, Object> mapaValores = new HashMap<String, Object>();
		
		StringBuffer jpql = new StringBuffer();
		jpql.append("SELECT invoice FROM InvoiceBean invoice");
		
		// A bidding modality adds a join to the tender process entity and opens the WHERE with
		// that condition. Otherwise "WHERE 1=1" is used, so every later condition can start with
		// AND.
		if(filter.getModalidadeLicitacao() != null){
			jpql.append(", TenderProcessBaseBean tenderProccess");
			jpql.append(" WHERE invoice.noteOrder.tender.process = tenderProccess");
			jpql.append(" AND tenderProccess.modalidadeLicitacao = :modalidade");
			mapaValores.put("modalidade", filter.getModalidadeLicitacao());
		}
		else{
			jpql.append(" WHERE 1=1");
		}
		
		
		// Blank or whitespace-only text fields are treated as absent and add no condition.
		if( filter.getNumeroRecebimento()!= null && !filter.getNumeroRecebimento().trim().equals("")){
			jpql.append(" AND (invoice.number = :numeroRecebimento )");
			mapaValores.put("numeroRecebimento", filter.getNumeroRecebimento());
		}
		
		// The date range applies only when both ends are set, and both ends are inclusive. A
		// single date is ignored.
		if(filter.getDataFim() != null && filter.getDataInicio() != null){
			jpql.append(" AND (invoice.invoiceDate >= :dataInicio AND invoice.invoiceDate <= :dataFim )");
			mapaValores.put("dataFim", filter.getDataFim());
			mapaValores.put("dataInicio", filter.getDataInicio());
		}
		
		if(filter.getProduto() != null && !filter.getProduto().trim().equals("")){
			
		}
		
		if(filter.getFornecedor() != null){
			jpql.append(" AND (invoice.noteOrder.supplier = :fornecedor )");
			mapaValores.put("fornecedor", filter.getFornecedor());
		}
		
		if(filter.getNumeroEmpenho() != null && !filter.getNumeroEmpenho().trim().equals("")){
			jpql.append(" AND (invoice.noteOrder.number = :numeroEmpenho)");
			mapaValores.put("numeroEmpenho", filter.getNumeroEmpenho());
		}
		
		if(filter.getNumeroUnicoProcesso() != null && !filter.getNumeroUnicoProcesso().trim().equals("")){
			jpql.append(" AND (invoice.noteOrder.tender.uniqueProcessNumber = :numeroUnicoProcesso)");
			mapaValores.put("numeroUnicoProcesso", filter.getNumeroUnicoProcesso());
		}
		
		if( filter.getStatusEmpenho() != null ){
			jpql.append(" AND (invoice.noteOrder.status = :statusEmpenho)");
			mapaValores.put("statusEmpenho", filter.getStatusEmpenho());
		}
		
		// The destination clause is always added, so "destino" must always be bound below.
		jpql.append(" AND (invoice.noteOrder.sistemaCliente IN (:destino))");
		
		// With no client system in the filter, the permission flags are checked in order and the
		// first true one wins. For example, SDAB permission alone gives PROVISAO and SIFARE. If no
		// flag is set, an empty list is bound.
		if (filter.getSistemaCliente() == null) {
			List<SistemaClienteEnum> values = new ArrayList<SistemaClienteEnum>();
			if (filter.isPermissaoTodasRoles()) {
				values = Arrays.asList(SistemaClienteEnum.values());
			} else if (filter.isPermissaoRecebimentoSDAB()) {
				values = Arrays.asList(SistemaClienteEnum.PROVISAO,
						SistemaClienteEnum.SIFARE);
			} else if (filter.isPermissaoRecebimentoEstoqueLiquidacao()) {
				values = Arrays.asList(SistemaClienteEnum.CONSUMO,
						SistemaClienteEnum.ESTOQUE_INTERNO);
			}
			mapaValores.put("destino", values);
		} else {
			mapaValores.put("destino", Arrays.asList(filter.getSistemaCliente())) ;
		}
		
		Query query = em.createQuery(jpql.toString());
		 
		 for(String key: mapaValores.keySet()){
			 query.setParameter(key, mapaValores.get(key));
		 }
		 
		return query.getResultList();
	}
	
	@SuppressWarnings("unchecked")
	public List<Approval> findApprovalsByInvoice(Invoice invoice) {
		Query query = em.createQuery("FROM ApprovalBean a WHERE a.invoice = :invoice");
		
		query.setParameter("invoice", invoice);
		
		return query.getResultList();
	}
	
	/**
	 * Null, or an object whose toString is blank after trimming, counts as empty. For non-string
	 * filter values, the result depends on their toString.
	 */
	private boolean isEmpty(Object o) {
		return (o == null || o.toString().trim().equals(""));
	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public List<Invoice> findInvoiceByFilter(NotaFiscalFilter filter) {
		StringBuffer hql = new StringBuffer();
		// The join to the items yields one row per item, so DISTINCT keeps one copy per invoice.
		// The item alias is what the product condition filters on. With a null filter, the query
		// returns every invoice ordered by number.
		hql.append("SELECT DISTINCT nf FROM InvoiceBean AS nf JOIN nf.invoiceItems AS item WHERE 1 = 1");
		
		if(filter != null) {
			// The destination clause is added whenever the filter exists, so "destino" is bound in
			// every non-null-filter case below.
			hql.append(" AND nf.noteOrder.sistemaCliente IN (:destino)");
			if (!isEmpty(filter.getAno())){
				// The year bounds are half-open: from the start of the year, inclusive, to the
				// start of the next year, exclusive.
				hql.append(" AND nf.invoiceDate >= :anoIni AND nf.invoiceDate < :anoEnd ");
			}
			// Start and end dates are independent and inclusive, and either one can be combined
			// with the year.
			if (!isEmpty(filter.getDatafinal())){
				hql.append(" AND nf.invoiceDate <= :datafinal ");
			}
			if (!isEmpty(filter.getDatainicial())){
				hql.append(" AND nf.invoiceDate >= :datainicial ");
			}
			
			if (!this.isEmpty(filter.getEmpenho())) {
				hql.append(" AND nf.noteOrder.number = :empenho ");
			}
			
			if (!this.isEmpty(filter.getFornecedor())) {
				hql.append(" AND nf.noteOrder.supplier.id = :fornecedorId ");
			}
			
			if (!this.isEmpty(filter.getLocalDeEntrega())) {
				hql.append(" AND nf.noteOrder.deliveryLocation = :deliveryLocation ");
			}
			
			if (!this.isEmpty(filter.getNotafiscal())) {
				hql.append(" AND nf.number = :notafiscal ");
			}
			
			if (!this.isEmpty(filter.getProduto())) {
				hql.append(" AND item.itemProduto.produto.id = :produtoId ");
			}
			
			if (!this.isEmpty(filter.getSituacao())) {
				hql.append(" AND nf.status = :situacao ");
			}
		}
		// Ordering by number is applied in every case, including a null filter.
		hql.append(" ORDER BY nf.number ");
		
		Query query = em.createQuery(hql.toString());
		
		// These bindings repeat the same isEmpty checks used to build the text. A parameter bound
		// without its clause, or a clause left without its parameter, makes the query fail.
		if(filter != null) {
			if (filter.getDestino() == null) {
				// Without an explicit destination, the allowed client systems come from the
				// logged-in user's permissions.
				User usuarioLogado = userService.findAuthUser();
				query.setParameter("destino", 
						SistemaClienteEnum.getSistemasPermitidos(usuarioLogado));
			} else {
				query.setParameter("destino", Arrays.asList(filter.getDestino())) ; 					
			}
			
			if (!isEmpty(filter.getAno())){
				DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				// For year "2020" the bounds are 01/01/2020 inclusive and 01/01/2021 exclusive,
				// both at midnight; a year that is not an integer makes parseInt throw
				// NumberFormatException.
				String anoIni = "01/01/" + Integer.parseInt(filter.getAno());
				String anoEnd = "01/01/" + (Integer.parseInt(filter.getAno())+1);
				// A ParseException is caught and ignored here. The fixed dd/MM/yyyy strings built
				// above match the format.
				try {
					query = query
								.setParameter("anoIni",
										df.parse(anoIni))
								.setParameter("anoEnd",
										df.parse(anoEnd));
				} catch (ParseException e) {}
			}
			if (!isEmpty(filter.getDatafinal())){
				query = query
						.setParameter("datafinal",
								filter.getDatafinal());			
			}
			if (!isEmpty(filter.getDatainicial())){
				query = query
						.setParameter("datainicial",
								filter.getDatainicial());
			}
			
			if (!this.isEmpty(filter.getEmpenho())) {
				query.setParameter("empenho", filter.getEmpenho());
			}
			
			if (!this.isEmpty(filter.getFornecedor())) {
				query.setParameter("fornecedorId", filter.getFornecedor().getId());
			}
			
			if (!this.isEmpty(filter.getLocalDeEntrega())) {
				query.setParameter("deliveryLocation", filter.getLocalDeEntrega());
			}
			
			if (!this.isEmpty(filter.getNotafiscal())) {
				query.setParameter("notafiscal", filter.getNotafiscal());
			}
			
			if (!this.isEmpty(filter.getProduto())) {
				query.setParameter("produtoId", filter.getProduto().getId());
			}
			
			if (!this.isEmpty(filter.getSituacao())) {
				query.setParameter("situacao", filter.getSituacao());
			}
		}
		
		List<Invoice> rs = query.getResultList();
		
		// touch lazy associations so they are loaded before returning
		if(rs != null) {
			for(Invoice in : rs) {
				// The size() call and the supplier name read force loading of those associations.
				// A null note order or supplier would throw NullPointerException.
				in.getInvoiceItems().size();
				in.getNoteOrder().getSupplier().getName();
			}
		}
		
		return rs;
	}

	/**
	 * Finds the invoice that owns this item through the item join. getSingleResult throws when no
	 * invoice or more than one invoice contains it.
	 */
	@Override
	public Invoice buscarNotaFiscalDoItem(InvoiceItem item) {
		StringBuilder qryString = new StringBuilder();
		
		qryString.append("SELECT nf FROM");
		qryString.append(" InvoiceBean nf");
		qryString.append(" INNER JOIN nf.invoiceItems item");
		qryString.append(" WHERE item = :item");
		
		Query query = em.createQuery(qryString.toString());
		query.setParameter("item", item);
		
		return (Invoice) query.getSingleResult();
	}

	@Override
	public InvoiceItem buscarItemNotaFiscalPorId(Long id) {
		return em.find(InvoiceItemBean.class, id);
	}

	/**
	 * Returns every note attached to any approval item of this invoice item. The theta join
	 * matches the note entity against the elements of each approval item's notes collection.
	 */
	@Override
	public List<ApprovalItemNote> buscarTodosPareceresDoItem(InvoiceItem item) {
		StringBuilder qryString = new StringBuilder();
		
		qryString.append("SELECT parecer");
		qryString.append(" FROM ApprovalItemNoteBean parecer, ApprovalItemBean itemLaudo");
		qryString.append(" INNER JOIN itemLaudo.notes itemLaudoParecer");
		qryString.append(" WHERE itemLaudo.invoiceItem = :item");
		qryString.append(" AND parecer = itemLaudoParecer");
		
		Query query = em.createQuery(qryString.toString());
		query.setParameter("item", item);
		
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<EstornoInvoice> findEstornosInvoiceByNoteOrder(NoteOrder noteOrder) {
		// Selects the reversals whose invoice belongs to the given note order.
		Query query = em.createQuery("From EstornoInvoiceBean where invoice.noteOrder = :noteOrder");
		query.setParameter("noteOrder", noteOrder);
		
		return query.getResultList();
	}

	/**
	 * Returns null for an unknown id. Otherwise it applies the same group climb and re-query as
	 * findInvoiceById to each reversal item's underlying invoice item.
	 */
	@Override
	public EstornoInvoice findEstornoInvoiceById(Long id) {
		EstornoInvoice ret = em.find(EstornoInvoiceBean.class, id);
		if (ret == null) {
			return null;
		}
		
		for (EstornoInvoiceItem item : ret.getEstornoInvoiceItem()) {
			// climb to the nearest group that has an expenditure nature item
			GrupoObjetoAquisicao grupo = item.getInvoiceItem().getNoteOrderItem()
					.getObjetoAquisicao().getGrupoObjetoAquisicao();
			// Each chain must reach a group with an expenditure nature item, because the end of
			// the chain is not checked.
			while (grupo.getItemNaturezaDespesa() == null) {
				grupo = grupo.getGrupoPai();
			}
			List<ExpenditureNatureItem> rs = em
					.createQuery(
							"SELECT obj.itemNaturezaDespesa"
									+ " FROM GrupoObjetoAquisicaoBean obj"
									+ " WHERE obj.id = :id ")
					.setParameter("id", grupo.getId()).getResultList();
			if (!rs.isEmpty()) {
				item.getInvoiceItem().getNoteOrderItem().setExpenditureNatureItem(rs.get(0));
			}
		}
		
		return ret;

	}

		/**
		 * True when no other invoice has the same number for the same supplier. For an invoice
		 * that is already saved, its own id is excluded. For example, when editing id 7 with
		 * number "123", only invoices other than 7 count.
		 */
		@Override
		public boolean numeroNotaFiscalUnico(Invoice notaFiscal) {

			String sql = "SELECT obj.id FROM InvoiceBean AS obj WHERE  obj.number = :numero AND obj.noteOrder.supplier =:fornecedor";
			// A new invoice has a null id, so no exclusion clause or id parameter is added. The
			// two id checks must stay in step.
			if (notaFiscal.getId() != null) {
				sql += " AND obj.id != :id";
			}
			Query q = em.createQuery(sql);
			q.setParameter("numero", notaFiscal.getNumber());
			// The invoice must have a note order with a supplier, or this line throws
			// NullPointerException.
			q.setParameter("fornecedor", notaFiscal.getNoteOrder()
					.getSupplier());
			if (notaFiscal.getId() != null) {
				q.setParameter("id", notaFiscal.getId());
			}
			List<Object> rs = q.getResultList();
			return rs == null || rs.isEmpty();
	}

	@Override
	public void salvarPagamento(PagamentoBean pagamento) {
		em.persist(pagamento);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<InvoiceHistory> buscarItensHistorico(Invoice invoice) {
		
		// History entries come back in ascending date order.
		return em
				.createQuery(
						"FROM InvoiceHistoryBean hist " +
						"WHERE hist.invoice = :invoice ORDER BY hist.date")
				.setParameter("invoice", invoice)
				.getResultList();
	}

	/**
	 * Returns the note order's invoices whose status is anything but CANCELADO.
	 */
	@Override
	public List<Invoice> buscarNotasFiscaisNaoEstornadasDoEmpenho(
			NoteOrder empenho) {
		
		StringBuilder qryString = new StringBuilder();
		
		qryString.append("FROM InvoiceBean nf");
		qryString.append(" WHERE nf.noteOrder = :empenho");
		qryString.append(" AND nf.status != :statusCancelado");
		
		Query query = em.createQuery(qryString.toString());
		query.setParameter("empenho", empenho);
		query.setParameter("statusCancelado", InvoiceStatus.CANCELADO);
		
		return query.getResultList();
	}

	@Override
	public ReprovacaoRecebimento buscarReprovacaoRecebimentoPorId(Long id) {
		
		return em.find(
									ReprovacaoRecebimentoBean.class, id);
	}

	/**
	 * Expects exactly one approval per rejection. getSingleResult throws for zero or several
	 * matches.
	 */
	@Override
	public Approval buscarApprovalPorReprovacao(
			ReprovacaoRecebimento reprovacao) {
		
		StringBuilder qryString = new StringBuilder();
		
		qryString.append("FROM ApprovalBean ab");
		qryString.append(" WHERE ab.reprovacaoRecebimento = :reprovacao");
		
		Query query = em.createQuery(qryString.toString());
		query.setParameter("reprovacao", reprovacao);
		
		return (Approval) query.getSingleResult();
	}

	@Override
	public void salvarReprovacao(ReprovacaoRecebimentoBean reprovacao) {
		em.persist(reprovacao);
	}

	@Override
	public List<ApprovalItem> buscarItensLaudoDoItemNotaFiscal(
										InvoiceItem itemNotaFiscal) {
		
		StringBuilder qryString = new StringBuilder();
		
		qryString.append("FROM ApprovalItemBean itemLaudo");
		qryString.append(" WHERE itemLaudo.invoiceItem = :itemNotaFiscal");
		
		Query query = em.createQuery(qryString.toString());
		query.setParameter("itemNotaFiscal", itemNotaFiscal);
		
		return query.getResultList();
	}

	/**
	 * Under JPA, remove needs a managed entity. A detached approval item makes it throw
	 * IllegalArgumentException.
	 */
	@Override
	public void removerItemLaudo(ApprovalItem itemLaudo) {
		em.remove(itemLaudo);
	}

}
