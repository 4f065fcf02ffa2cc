/*
 * Groups a tender process's winning prices into note orders, one per distinct pair of best
 * supplier and client system. setNoteOrder walks the process prices and builds an Entry key for
 * each. The first price seen for a key creates a NoteOrder carrying the tender, credit container,
 * supplier, client system and that price as its first item, and later prices with the same key
 * only append items. Orders collect in a sorted map that persists across calls and is read through
 * getNoteOrdersList or getNoteOrders.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.ManyBestPricesException;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.SupplierPrice;
import br.mil.aer.sdab.sia.tender.Tender;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class NoteOrderBuilder implements Serializable {

	private static final long serialVersionUID = 3574231802524172425L;

	private final NoteOrderManager noteOrderManager;

	/**
	 * Grouping key made of a supplier and a client system; equals and hashCode compare both
	 * fields.
	 */
	public static final class Entry implements Serializable,
			Comparable<NoteOrderBuilder.Entry> {

		private static final long serialVersionUID = 2263943762353024998L;

		public final Supplier supplier;
		public final SistemaClienteEnum sistemaCliente;

		public Entry(Supplier supplier, SistemaClienteEnum sistemaCliente) {
			this.supplier = supplier;
			this.sistemaCliente = sistemaCliente;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime
					* result
					+ ((this.sistemaCliente == null) ? 0 : this.sistemaCliente
							.hashCode());
			result = prime * result
					+ ((this.supplier == null) ? 0 : this.supplier.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (this.getClass() != obj.getClass())
				return false;
			Entry other = (Entry) obj;
			if (this.sistemaCliente == null) {
				if (other.sistemaCliente != null)
					return false;
			} else if (!this.sistemaCliente.equals(other.sistemaCliente))
				return false;
			if (this.supplier == null) {
				if (other.supplier != null)
					return false;
			} else if (!this.supplier.equals(other.supplier))
				return false;
			return true;
		}

		/**
		 * TreeMap finds keys with this method rather than equals, so two entries whose supplier
		 * ids and systems match share one order. The supplier, its id and the system must be
		 * non-null here.
		 */
		public int compareTo(Entry o) {
			int ret = supplier.getId().compareTo(o.supplier.getId());

			if (ret == 0) {
				ret = this.sistemaCliente.compareTo(o.sistemaCliente);
			}

			return ret;
		}

		@Override
		public String toString() {
			return "[Entry " + supplier.getId() + " " + sistemaCliente + "]";
		}
	}

	/**
	 * Because the map is sorted, orders come out by supplier id and then by client system.
	 */
	private final SortedMap<Entry, NoteOrder> noteOrders = new TreeMap<Entry, NoteOrder>();

	public NoteOrderBuilder(NoteOrderManager noteOrderManager) {
		this.noteOrderManager = noteOrderManager;
	}

	public void setNoteOrder(TenderProcessBaseBean process) {
		try {

			List<ProcessPrice> prices = process.getPrices();
			for (ProcessPrice processPrice : prices) {
				SupplierPrice bestSupplierPrice = processPrice
						.getBestSupplierPrice();
				Supplier supplier = bestSupplierPrice.getSupplier();

				SistemaClienteEnum sistemaCliente = processPrice
						.getPurchaseRequestItem().getPurchaseRequest()
						.getSistemaCliente();

				Entry entry = new Entry(supplier, sistemaCliente);
				// For example, prices A and B won by supplier 1 for system X and price C won by
				// supplier 2 for X give two orders: the first holds items A and B, the second
				// holds C.
				NoteOrder noteOrder = noteOrders.get(entry);
				if (noteOrder == null) {
					noteOrder = createNoteOrder(processPrice, process);
					noteOrders.put(entry, noteOrder);
				} else {
					createNoteOrderItem(noteOrder, processPrice);
				}
			}
		} catch (ManyBestPricesException e) {
			throw new RuntimeException(e);
		}
	}

	private NoteOrder createNoteOrder(ProcessPrice processPrice,
			TenderProcessBaseBean tenderProccess) throws ManyBestPricesException {
		NoteOrder noteOrder = noteOrderManager.instanceNoteOrder();
		Tender tender = tenderProccess.getTender();
		noteOrder.setTender(tender);
		// The credit container always comes from the tender's first purchase request, not from the
		// request behind this price.
		CreditContainer creditContainer = getCreditContainer(tender);
		noteOrder.setCreditContainer(creditContainer);
		Supplier supplier = processPrice.getBestSupplierPrice().getSupplier();
		noteOrder.setSupplier(supplier);
		SistemaClienteEnum sistemaCliente = processPrice
				.getPurchaseRequestItem().getPurchaseRequest()
				.getSistemaCliente();
		noteOrder.setSistemaCliente(sistemaCliente);

		noteOrder = createNoteOrderItem(noteOrder, processPrice);

		return noteOrder;
	}

	private NoteOrder createNoteOrderItem(NoteOrder noteOrder,
			ProcessPrice processPrice) {
		NoteOrderItem item = noteOrderManager.instanceNoteOrderItem();

		PurchaseRequestItem purchaseRequestItem = processPrice
				.getPurchaseRequestItem();
		PurchaseRequest purchaseRequest = purchaseRequestItem
				.getPurchaseRequest();

		CostCenter costCenter = purchaseRequestItem.getCostCenter();

		// The pattern receives, in order, the detailed description, the purchase request number,
		// the cost center code and the application.
		String pattern = ConfigUtil
				.getProperty("sia.note.order.item.description");

		ObjetoAquisicao objetoAquisicao = purchaseRequestItem
				.getObjetoAquisicao();
		String descricaoDetalhada = objetoAquisicao.getDescricaoDetalhada();
		
		//Para Produtos, incluir tambem o tamanho 
		if (objetoAquisicao instanceof Produto){
			Produto p = (Produto) objetoAquisicao;
			
			if (p.getProdutoDistribuicao() != null){
				// The size is appended only when it is non-blank, so "desc" with size "M" becomes
				// "desc-M".
				if (p.getProdutoDistribuicao().getTamanho() != null && 
						!p.getProdutoDistribuicao().getTamanho().trim().equals("")){
					descricaoDetalhada += "-" + p.getProdutoDistribuicao().getTamanho();
				}	
			}
			
		}

		String number = purchaseRequest.getNumber();
		String code = costCenter.getCode();
		String application = purchaseRequest.getApplication();
		String description = MessageFormat.format(pattern, descricaoDetalhada,
				number, code, application);
		
		
		item.setDescription(description);
		item.setCostCenter(costCenter);
		item.setQuantity(processPrice.getQuantity());
		try {
			item.setMarca(processPrice.getBestSupplierPrice().getMarca());
		} catch (ManyBestPricesException e) {
			// The original exception is replaced by a fixed message and is not kept as the cause.
			throw new RuntimeException(
					"Neste ponto nao pode haver mais de um melhor preco");
		}
		item.setPrice(processPrice.getPrice());
		item.setObjetoAquisicao(objetoAquisicao);

		// Each item re-sets the client system, which equals the one in the grouping key because
		// both come from the item's purchase request.
		noteOrder.setSistemaCliente(purchaseRequest.getSistemaCliente());
		noteOrder.addItem(item);

		return noteOrder;
	}

	private CreditContainer getCreditContainer(Tender tender) {
		List<PurchaseRequest> pams = tender.getPurchaseRequests();
		// A tender with no purchase requests cannot get a credit container, so order creation
		// fails.
		if (pams.isEmpty())
			throw new RuntimeException("PAM not found!");

		return pams.get(0).getRelatedCreditContainer();
	}

	public List<NoteOrder> getNoteOrdersList() {
		// Returns a new list holding the orders in key order; changing the list leaves the builder
		// untouched.
		return new ArrayList<NoteOrder>(noteOrders.values());
	}

	public Map<Entry, NoteOrder> getNoteOrders() {
		// Returns the builder's own map, so changes made through it alter the builder's state.
		return noteOrders;
	}
}
