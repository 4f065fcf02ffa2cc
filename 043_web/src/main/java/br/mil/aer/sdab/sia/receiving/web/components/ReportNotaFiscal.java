/*
 * Produces the PDF for one invoice found by the id passed on activation. The header holds the
 * number, type, supplier, dates, process number, destination, delivery place and total, and there
 * is one numbered row per invoice item. onActivate stores the invoice in a field that every
 * private helper reads, so the helpers must only run after that assignment. The type label and
 * both enum labels come from the page's message catalog.
 */
package br.mil.aer.sdab.sia.receiving.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.web.data.ItemNotaFiscalWrapper;
import br.mil.aer.sdab.sia.supplier.ReportUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class ReportNotaFiscal {

    @Inject
    @Naming
    private InvoiceManager invoiceManager;

    private Invoice notaFiscal;

    @Inject
    private Messages messages;

    private static final String jrxmlFileName = "ReportNotaFiscal.jrxml";

    public StreamResponse onActivate(Long id) throws JRException, IOException {

	notaFiscal = invoiceManager.findInvoiceById(id);

	// With no matching invoice, null is returned and no PDF is streamed.
	if (notaFiscal != null) {
	    List<InvoiceItem> itemsList = notaFiscal.getInvoiceItems();
	    // acessa a quantidade de cada item da nota fiscal
	    for (InvoiceItem item : itemsList) {
		item.getQuantity();
	    }

	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("notaFiscal", notaFiscal.getNumber());
	    params.put("tipo", getTipoNotaFiscal());
	    params.put("dadosFornecedor",
		    ReportUtils.getDadosFornecedor(notaFiscal.getNoteOrder()
			    .getSupplier()));
	    params.put("dataNotaFiscal", formatData(notaFiscal
		    .getInvoiceDate()));
	    // Delivery and receipt dates may be absent, and formatData turns null into empty text.
	    params.put("dataEntrega", formatData(notaFiscal.getDeliveryDate()));
	    params.put("dataRecebimento", formatData(notaFiscal
		    .getDataRecebimento()));
	    params.put("nup", notaFiscal.getNoteOrder().getTender()
		    .getUniqueProcessNumber());
	    params.put("nupDescricao", notaFiscal.getNoteOrder().getTender()
		    .getDescription());
	    params.put("destino", getSistemaClienteFormatado());
	    params.put("localEntrega", getLocalEntregaFormatado());
	    // Uses the invoice's stored total, not a sum computed from the rows below.
	    params.put("totalNota", getTotal());

	    List<ItemNotaFiscalWrapper> itens = new ArrayList<ItemNotaFiscalWrapper>();
	    int i = 1;

	    for (InvoiceItem item : notaFiscal.getInvoiceItems()) {
		itens.add(new ItemNotaFiscalWrapper(item, i++));
	    }

	    return new PDFGenerator("ReportNotaFiscal").generatePDF(
		    ReportNotaFiscal.class.getResourceAsStream(jrxmlFileName),
		    params, itens);
	}

	return null;

    }

    /**
     * The first note order item alone decides the type. An order with no items makes get(0) throw.
     */
    private boolean isTipoProduto() {
	return notaFiscal.getNoteOrder().getNoteOrderItems().get(0)
		.getObjetoAquisicao() instanceof Produto;
    }

    /**
     * Null gives empty text. Otherwise the date is formatted as dd/MM/yyyy through a fresh
     * formatter, so none is shared between calls.
     */
    private String formatData(Date data) {

	if (data == null) {
	    return "";
	}

	return new SimpleDateFormat("dd/MM/yyyy").format(data);
    }

    private String getTipoNotaFiscal() {
	if (isTipoProduto()) {
	    return messages.get("tipoproduto-label");
	}

	return messages.get("tiposervico-label");
    }

    private String getTotal() {
	return StringMoneyConverter.bigDecimalToPtBRFormat(notaFiscal
		.getTotal());
    }

    /**
     * Builds the catalog key from the enum constant's name, so a constant X looks up
     * enum.SistemaClienteEnum.X. A null value throws before any lookup.
     */
    private String getSistemaClienteFormatado() {
	return messages.get("enum.SistemaClienteEnum."
		+ notaFiscal.getNoteOrder().getSistemaCliente().name());
    }

    /**
     * Follows the same key scheme under enum.DeliveryLocation, so the catalog needs one entry per
     * constant.
     */
    public String getLocalEntregaFormatado() {
	return messages.get("enum.DeliveryLocation."
		+ notaFiscal.getNoteOrder().getDeliveryLocation().name());
    }
}
