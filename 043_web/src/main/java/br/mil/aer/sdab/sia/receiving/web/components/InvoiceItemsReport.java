/*
 * Builds a PDF listing the items of one invoice, found by the id passed on page activation. Header
 * values from the invoice, its note order and its supplier go into a string-keyed parameter map,
 * and each item becomes a numbered row. Both are handed with the items_invoice.jrxml template to
 * PDFGenerator, and the resulting stream is returned as the response.
 */
package br.mil.aer.sdab.sia.receiving.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.web.data.ItemNotaFiscalWrapper;
import br.mil.aer.sdab.sia.supplier.ReportUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.ioc.annotations.Inject;

public class InvoiceItemsReport {

    @Inject
    @Naming
    private InvoiceManager invoiceManager;

    /**
     * getResourceAsStream resolves this relative to this class's package, so the template must sit
     * beside the class on the classpath.
     */
    private static final String jrxmlFileName = "items_invoice.jrxml";

    public StreamResponse onActivate(Long invoiceId) throws JRException,
	    IOException {

	Invoice invoice = invoiceManager.findInvoiceById(invoiceId);
	// When the id matches no invoice, null is returned and no PDF is streamed.
	if (invoice != null) {

	    List<InvoiceItem> itemsList = invoice.getInvoiceItems();
	    // acessa a quantidade de cada item da nota fiscal
	    for (InvoiceItem item : itemsList) {
		item.getQuantity();
	    }

	    Map<String, Object> params = new HashMap<String, Object>();
	    invoice.getNumeroRma();
	    params.put("numeroRMA", invoice.getNumeroRma());
	    params.put("notaFiscal", invoice.getNumber());
	    params.put("numeroEmpenho", invoice.getNoteOrder().getNumber());
	    params.put("dadosFornecedor",
		    ReportUtils.getDadosFornecedor(invoice.getNoteOrder()
			    .getSupplier()));
	    params.put("dataNotaFiscal",
		    getDateFormater().format(invoice.getInvoiceDate()));
	    params.put("totalNota", StringMoneyConverter
		    .bigDecimalToPtBRFormat(invoice.getTotal()));

	    List<ItemNotaFiscalWrapper> itens = new ArrayList<ItemNotaFiscalWrapper>();
	    // Row numbers start at 1 and advance once per item, in the invoice's list order.
	    int i = 1;
	    Integer totalQuantidade = 0;
	    for (InvoiceItem item : invoice.getInvoiceItems()) {
		// Sums whole-number quantities. For example, items of 2 and 5 units give totalQuantidade
		// "7".
		totalQuantidade = totalQuantidade
			+ item.getQuantidadeInteira().intValue();
		itens.add(new ItemNotaFiscalWrapper(item, i++));
	    }
	    params.put("totalQuantidade", totalQuantidade.toString());
	    params.put("totalAmostras", invoice.getTotalAmostrasLab()
		    .toString());

	    return new PDFGenerator("itens_de_nota_fiscal").generatePDF(
		    InvoiceItemsReport.class
			    .getResourceAsStream(jrxmlFileName),
		    params, itens);

	}

	return null;

    }

    /**
     * A new formatter is created on each call, so no SimpleDateFormat instance is shared between
     * calls.
     */
    private SimpleDateFormat getDateFormater() {
	return new SimpleDateFormat("dd/MM/yyyy");
    }
}
