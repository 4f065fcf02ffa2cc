/*
 * Builds a PDF report for one note order, looked up by the id given on page activation. The header
 * fields go into a parameter map, with enum values turned into labels through the injected
 * messages. The order's items are wrapped, sorted and passed as the report rows. Template,
 * parameters and rows then go to PDFGenerator, which produces the streamed response. When no order
 * matches the id, no PDF is produced.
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
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class ReportEmpenho {

	private static final String jrxmlFileName = "ReportEmpenho.jrxml";

	@Inject
	@Naming
	private NoteOrderManager noteOrderManager;

	@Inject
	private Messages messages;

	/**
	 * Returns the message for the spec type's enum constant name. It returns "-" when either the
	 * spec or its type is null, so the report field always gets a value.
	 */
	private String getTipo(NoteOrder empenho) {
		if (empenho.getSpec() != null && empenho.getSpec().getType() != null) {
			return messages.get(empenho.getSpec().getType().name());
		}
		return "-";
	}

	/**
	 * The message key is a fixed prefix plus the constant name: constant X gives key
	 * "enum.SistemaClienteEnum.X". A null sistemaCliente throws NullPointerException.
	 */
	public String getSistemaClienteFormatado(NoteOrder empenho) {
		return messages.get("enum.SistemaClienteEnum." + empenho.getSistemaCliente().name());
	}

	@SuppressWarnings("unchecked")
	public StreamResponse onActivate(Long id) throws JRException, IOException {
		NoteOrder empenho = noteOrderManager.findNoteOrderForReport(id);
		if (empenho == null) {
			return null;
		}

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("nup", empenho.getTender().getUniqueProcessNumber());
		params.put("nupDescricao", empenho.getTender().getDescription());
		params.put("numeroEmpenho", empenho.getNumber());
		params.put("fornecedor", ReportUtils.getDadosFornecedor(empenho.getSupplier(), true));

		// Only a CreditAccount supplies a description. Any other container type, and null
		// (instanceof is false for null), gives "-".
		if (empenho.getCreditContainer() instanceof CreditAccount) {
			params.put("contaCredito",
					((CreditAccount) empenho.getCreditContainer()).getDescription());
		} else {
			params.put("contaCredito", "-");
		}

		params.put("destino", getSistemaClienteFormatado(empenho));
		// A simplified process is cast to read its own modality, whose toString() is the message
		// key, and the label gets " (Simplificado)" appended. Other processes use the modality
		// enum name as the key.
		if (empenho.getTender().getProcess().isSimplificado()) {
			params.put(
					"modalidadeLicitacao",
					messages.get(((TenderProcessSimplificado) empenho.getTender().getProcess())
							.getModalidadeLicitacao().toString()) + " (Simplificado)");
		} else {
			params.put("modalidadeLicitacao",
					messages.get(empenho.getTender().getProcess().getModalidadeLicitacao().name()));
		}
		params.put("numeroProcesso", empenho.getTender().getProcess().getNumber());
		params.put("tipo", getTipo(empenho));
		// A missing legal reason becomes a single space rather than null.
		params.put("amparoLegal",
				empenho.getTender().getProcess().getLegalReason() != null ? empenho.getTender()
						.getProcess().getLegalReason().getReason() : " ");
		params.put("localEntrega", empenho.getDeliveryLocation().name());
		// Money values are passed as strings already formatted in pt-BR style, so the template
		// does no number formatting.
		params.put("valorTotal", StringMoneyConverter.bigDecimalToPtBRFormat(empenho
				.getValorAtualEmpenhado()));
		params.put("valorSaldo",
				StringMoneyConverter.bigDecimalToPtBRFormat(empenho.getBalance()));
		params.put("situacao", messages.get(empenho.getStatus().name()));
		// itemEmpenho

		List<ItemEmpenhoWrapper> itens = new ArrayList<ItemEmpenhoWrapper>();

		for (NoteOrderItem item : empenho.getNoteOrderItems()) {
			itens.add(new ItemEmpenhoWrapper(item));
		}

		// Uses ItemEmpenhoWrapper's natural ordering, which sets the row order in the PDF.
		Collections.sort(itens);

		// The name is resolved relative to this class's package, so the template file must sit
		// beside the class on the classpath.
		InputStream resourceAsStream = ReportEmpenho.class.getResourceAsStream(jrxmlFileName);

		return new PDFGenerator("ReportEmpenho").generatePDF(resourceAsStream, params, itens);
	}

}
