/*
 * Builds a PDF report for the annulment of a note order; the activation id identifies the
 * annulment, not the order. Header fields are read from the original order, reached through the
 * annulment's getNoteOrder(). The annulment's number, creation date, total and items fill the
 * annulment fields and the rows. The rest follows the order report: messages turn enums into
 * labels, items are wrapped and sorted, and PDFGenerator renders the template.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.noteorder.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.siaweb.web.components.noteorder.ItemEmpenhoWrapper;
import br.mil.aer.sdab.sia.supplier.ReportUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class ReportEstorno {

	private static final String jrxmlFileName = "ReportEstorno.jrxml";

	@Inject
	@Naming
	private NoteOrderManager noteOrderManager;

	@Inject
	private Messages messages;

	/**
	 * Gives the spec type's translated label, or "-" when the spec or its type is null.
	 */
	private String getTipo(NoteOrder empenho) {
		if (empenho.getSpec() != null && empenho.getSpec().getType() != null) {
			return messages.get(empenho.getSpec().getType().name());
		}
		return "-";
	}

	@SuppressWarnings("unchecked")
	public StreamResponse onActivate(Long id) throws JRException, IOException {
		// Aqui é o estorno de empenho, id é o id do estorno!
		NoteOrder estorno = noteOrderManager.findNoteOrderAnulacaoForReport(id);
		// Returning null when no annulment matches means no PDF stream is produced.
		if (estorno == null) {
			return null;
		}
		// From here on, the fields describe the annulled order. Only the block marked as annulment
		// data reads from estorno.
		NoteOrder empenho = estorno.getNoteOrder();

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("nup", empenho.getTender().getUniqueProcessNumber());
		params.put("nupDescricao", empenho.getTender().getDescription());
		params.put("numeroEmpenho", empenho.getNumber());
		params.put("fornecedor", ReportUtils.getDadosFornecedor(empenho.getSupplier(), true));

		if (empenho.getCreditContainer() instanceof CreditAccount) {
			params.put("contaCredito",
					((CreditAccount) empenho.getCreditContainer()).getDescription());
		} else {
			params.put("contaCredito", "-");
		}

		// There is no simplified-process branch here. The modality label always comes from the
		// enum name, so a simplified process gets no suffix.
		params.put("modalidadeLicitacao",
				messages.get(empenho.getTender().getProcess().getModalidadeLicitacao().name()));
		params.put("numeroProcesso", empenho.getTender().getProcess().getNumber());
		params.put("tipo", getTipo(empenho));
		// Unlike the order report, a missing legal reason yields an empty string.
		String reason = "";
		if (empenho.getTender().getProcess().getLegalReason() != null) {
			reason = empenho.getTender().getProcess().getLegalReason().getReason();
		}
		params.put("amparoLegal", reason);
		params.put("localEntrega", empenho.getDeliveryLocation().name());
		// valorTotal: valor do empenho, nao da anulacao
		params.put("valorTotal",
				StringMoneyConverter.bigDecimalToPtBRFormat(empenho.getTotalCost()));
		params.put("situacao", messages.get(empenho.getStatus().name()));

		// dados estorno
		params.put("numeroAnulacaoEmpenho", estorno.getNumber());
		// Formats the creation date as day/month/four-digit year in the default time zone. The
		// creation date is converted through its epoch milliseconds into a Date, which
		// SimpleDateFormat requires.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		String dataEmissao = formatter.format(new Date(estorno.getCreationDate()
				.getTimeInMillis()));
		params.put("emissaoAnulacaoEmpenho", dataEmissao);

		// This is the annulment's own total, while valorTotal above is the full cost of the
		// original order.
		params.put("totalAnulacaoEmpenho",
				StringMoneyConverter.bigDecimalToPtBRFormat(estorno.getTotalCost()));

		// itemEmpenho

		List<ItemEmpenhoWrapper> itens = new ArrayList<ItemEmpenhoWrapper>();

		// The rows list only the annulment's items, not all items of the original order.
		for (NoteOrderItem item : estorno.getNoteOrderItems()) {
			itens.add(new ItemEmpenhoWrapper(item));
		}

		Collections.sort(itens);

		// The template is loaded from this class's package under ReportEstorno.jrxml.
		return new PDFGenerator("ReportEmpenho").generatePDF(
				ReportEstorno.class.getResourceAsStream(jrxmlFileName), params, itens);
	}

}
