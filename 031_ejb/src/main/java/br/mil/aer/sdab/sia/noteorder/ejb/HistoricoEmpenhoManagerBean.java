/*
 * Appends history entries to a list the caller supplies, for a note order and the events around
 * it. It adds one entry per status change of the note order itself (skipping creation), one per
 * status change of each invoice, one per annulment note found through NoteOrderManager, and one
 * per invoice reversal. Each entry pairs an action and a description, mostly read from ConfigUtil
 * message properties, with the event's date and user, up to two document kinds and the source
 * object. The methods only append and never sort or clear, so entry order follows call order.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.HistoricoEmpenhoManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderHistory;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.ejb.InvoiceBean;
import br.mil.aer.sdab.sia.tender.DocumentoHistoricoNUP;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.Tender;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Serviço responsável gerar o histórico completo de empenhos.
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "HistoricoEmpenhoManagerBean/local")
public class HistoricoEmpenhoManagerBean implements HistoricoEmpenhoManager {

	/**
	 * Used only by gerarHistoricoEstornoEmpenho to look up the annulment notes that refer to a
	 * note order.
	 */
	@EJB
	private NoteOrderManager noteOrderManager;

	/**
	 * Adds nothing beyond gerarHistoricoEmpenho; invoices are left out only because that method
	 * never reads them.
	 */
	@Override
	public void gerarHistoricoEmpenhoDesconsiderandoRecebimentos(List<ItemHistoricoNUP> itens, NoteOrder noteOrderCopia) {
		gerarHistoricoEmpenho(itens, noteOrderCopia);
	}

	/**
	 * Delegates unchanged to gerarHistoricoEstornoEmpenho.
	 */
	@Override
	public void gerarHistoricoEstornoEmpenhoDesconsiderandoRecebimentos(List<ItemHistoricoNUP> itens, NoteOrder noteOrderCopia) {
		gerarHistoricoEstornoEmpenho(itens, noteOrderCopia);
	}

	@Override
	public void gerarHistoricoEmpenho(List<ItemHistoricoNUP> itens,
			NoteOrder empenho) {
		// O histórico de uma nota de anulação está inserido no histórico da nota
		// de empenho a qual se refere.
		if (empenho.getNoteOrder() == null) {
			// Runs only when the note has no parent note; an annulment note adds nothing here,
			// because its entries come from gerarHistoricoEstornoEmpenho on the parent.
			for (NoteOrderHistory history : empenho.getHistory()) {
				// Evita colocar a criação no histórico.
				if(history.getStatus().equals(NoteOrderStatus.CREATED)) {
					continue;
				}
				
				// Only STARTED and CONFIRMED get an action label; any other status, CANCELLED
				// included, gets an empty string.
				String acao = getAcaoNoteOrder(history.getStatus());
				// A CANCELLED record gets its description wrapped in the removal message; other
				// statuses keep the plain number and description.
				String descricao = getDescricacaoNoteOrder(empenho,
						history.getStatus());

				Date data = history.getDate();
				String usuario = history.getUsername();

				// Only a STARTED record names a document (the note order); the second document
				// slot is always null for these entries.
				DocumentoHistoricoNUP documento = getDocumentoNoteOrder(history
						.getStatus());

				itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario,
						documento, null, empenho));
			}
		}
	}

	/**
	 * The key is built from the enum name, so a status ENTREGUE reads
	 * message.historico.INVOICE_ENTREGUE.
	 */
	private String getAcaoRecebimento(InvoiceStatus status) {
		return ConfigUtil.getProperty("message.historico.INVOICE_" + status.toString());
	}

	@Override
	public void gerarHistoricoRecebimento(List<ItemHistoricoNUP> itens,
			NoteOrder noteOrder) {
		// Both casts require the concrete bean classes; each history record of each invoice
		// becomes one entry.
		for (Invoice invoice : ((NoteOrderBean)noteOrder).getInvoices()) {
			for (InvoiceHistory history : ((InvoiceBean)invoice).getHistory()) {
				String acao = getAcaoRecebimento(history.getStatus());
				String descricao = getDescricaoRecebimento(invoice, history
						.getStatus());

				Date data = history.getDate();
				String usuario = history.getUsername();

				// The array always has two slots, which fill the two document arguments in order.
				DocumentoHistoricoNUP[] documentos = getDocumentosRecebimento(history
						.getStatus());

				itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario,
						documentos[0], documentos[1], invoice));
			}
		}
	}

	private String getAcaoNoteOrder(NoteOrderStatus status) {
		if (status == NoteOrderStatus.STARTED) {
			return ConfigUtil.getProperty("message.historico.NOTEORDER_START");
		} else if (status == NoteOrderStatus.CONFIRMED) {
			return ConfigUtil
					.getProperty("message.historico.NOTEORDER_EXECUTE");
		} else {
			return "";
		}
	}

	/**
	 * The description is number then tender description, such as "NE123, Pens", or "S/N, Pens"
	 * when the number is null. A null status, as passed by gerarHistoricoEstornoEmpenho, skips the
	 * CANCELLED wrapping.
	 */
	private String getDescricacaoNoteOrder(NoteOrder noteOrder,
			NoteOrderStatus status) {
		Tender tender = noteOrder.getTender();
		String descricao;

		if (noteOrder.getNumber() != null) {
			descricao = noteOrder.getNumber() + ", " + tender.getDescription();
		} else {
			descricao = "S/N, " + tender.getDescription();
		}

		if (status == NoteOrderStatus.CANCELLED) {
			descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.remocaoEmpenho"), descricao);
		}

		return descricao;
	}

	private DocumentoHistoricoNUP getDocumentoNoteOrder(NoteOrderStatus status) {
		if (status == NoteOrderStatus.STARTED) {
			return DocumentoHistoricoNUP.NOTA_EMPENHO;
		} else {
			return null;
		}
	}

	private String getDescricaoRecebimento(Invoice invoice,
			InvoiceStatus status) {
		NoteOrder noteOrder = invoice.getNoteOrder();
		Tender tender = noteOrder.getTender();

		// The text has the form "NE123, Pens| NF: 456 de 01/02/2003| RMA: 789";
		// StringBuffer.append writes a null number as "null".
		StringBuffer desc = new StringBuffer();
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		desc.append(noteOrder.getNumber()).append(", ").append(
				tender.getDescription()).append("| NF: ").append(
				invoice.getNumber()).append(" de ").append(
				f.format(invoice.getInvoiceDate())).append("| RMA: ").append(
				invoice.getNumeroRma());

		String descricao = desc.toString();

		// ENTREGUE and CANCELADO wrap the text in their own message patterns; any other status, or
		// null, returns it unwrapped.
		if (status == InvoiceStatus.ENTREGUE) {
			descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.iniciarRecebimento"), descricao);
		} else if (status == InvoiceStatus.CANCELADO) {
			descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.estornoTotalRecebimento"), descricao);
		}
		
		return descricao;
	}

	private DocumentoHistoricoNUP[] getDocumentosRecebimento(
			InvoiceStatus status) {
		// Both slots stay null unless the status is ENTREGUE, which names the invoice and the RMA.
		DocumentoHistoricoNUP[] documentos = new DocumentoHistoricoNUP[2];

		if (status == InvoiceStatus.ENTREGUE) {
			documentos[0] = DocumentoHistoricoNUP.NOTA_FISCAL;
			documentos[1] = DocumentoHistoricoNUP.RMA;
		}

		return documentos;
	}

	@Override
	public void gerarHistoricoEstornoEmpenho(List<ItemHistoricoNUP> itens,
			NoteOrder noteOrder) {
		List<NoteOrder> notasDeAnulacao = noteOrderManager.findNotasDeAnulacao(noteOrder);
		
		for (NoteOrder notaAnulacao : notasDeAnulacao) {
			// Date and user come from the first history record of the annulment note, so that note
			// needs at least one record, or get(0) throws.
			NoteOrderHistory history = notaAnulacao.getHistory().get(0);
			
			String acao = ConfigUtil.getProperty("message.historico.estornoEmpenho.acao");
			
			String descricaoNoteOrder = getDescricacaoNoteOrder(noteOrder, null);
			String descricaoNotaAnulacao = notaAnulacao.getNumber();
			// The pattern receives the parent note's description as {0} and the annulment note's
			// number as {1}.
			String descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.estornoEmpenho"), 
					descricaoNoteOrder, descricaoNotaAnulacao);
			
			
			Date data = history.getDate();
			String usuario = history.getUsername();
			
			DocumentoHistoricoNUP documento = DocumentoHistoricoNUP.ESTORNO_EMPENHO;
			itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario, documento, null, notaAnulacao));
		}
	}

	@Override
	public void gerarHistoricoEstornoRecebimento(List<ItemHistoricoNUP> itens,
			NoteOrder noteOrder) {
		// Emits one entry per reversal of each invoice; invoices without reversals add nothing.
		for (Invoice invoice : ((NoteOrderBean)noteOrder).getInvoices()) {
			for (EstornoInvoice estorno : invoice.getEstornos()) {
				String acao = ConfigUtil.getProperty("message.historico.estornoRecebimento.acao");

				// Passing a null status leaves the invoice description unwrapped before the
				// reversal pattern wraps it once.
				String descricao = getDescricaoRecebimento(invoice, null);
				descricao = MessageFormat.format(ConfigUtil.getProperty("message.historico.estornoRecebimento"), descricao);

				// Date and user are those of the reversal record, not of the invoice.
				Date data = estorno.getCreationDate();
				String usuario = estorno.getUserName();

				DocumentoHistoricoNUP documento = DocumentoHistoricoNUP.ESTORNO_RECEBIMENTO;

				itens.add(new ItemHistoricoNUP(acao, descricao, data, usuario,
						documento, null, estorno));
			}
		}
	}
}
