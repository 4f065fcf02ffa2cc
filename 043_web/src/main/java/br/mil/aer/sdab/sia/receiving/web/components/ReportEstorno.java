/*
 * Produces the PDF for one EstornoInvoice record. The record is loaded by id, and its invoice is
 * then fetched again through the manager to supply the header. onActivate stores both in fields
 * that the private helpers read, so those helpers only work after these assignments. Rows come
 * from the estorno's own items, while the total covers every item on the invoice. Template,
 * parameters and rows go to PDFGenerator.
 */
package br.mil.aer.sdab.sia.receiving.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.EstornoInvoiceItem;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceManager;
import br.mil.aer.sdab.sia.receiving.web.data.ItemNotaFiscalWrapper;
import br.mil.aer.sdab.sia.supplier.ReportUtils;

import java.io.IOException;
import java.math.BigDecimal;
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

public class ReportEstorno {
    @Inject
    @Naming
    private InvoiceManager invoiceManager;
    private EstornoInvoice estorno;

    /**
     * Set in onActivate and read by isTipoProduto and getTotalEstornado, which assume it is
     * non-null.
     */
    private Invoice notaFiscal;

    @Inject
    private Messages messages;

    private static final String jrxmlFileName = "ReportEstornoRecebimento.jrxml";

    public StreamResponse onActivate(Long id) throws JRException, IOException {

	estorno = invoiceManager.findEstornoInvoiceById(id);
	// The invoice is looked up again by id rather than taken straight from the estorno. A null
	// estorno, or a null invoice reference on it, throws here before the null check below.
	notaFiscal = invoiceManager.findInvoiceById(estorno.getInvoice()
		.getId());

	if (notaFiscal != null) {
	    List<InvoiceItem> itemsList = notaFiscal.getInvoiceItems();
	    // acessa a quantidade de cada item da nota fiscal
	    for (InvoiceItem item : itemsList) {
		item.getQuantity();
	    }

	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("nup", notaFiscal.getNoteOrder().getTender()
		    .getUniqueProcessNumber());
	    params.put("nupDescricao", notaFiscal.getNoteOrder().getTender()
		    .getDescription());
	    params.put("notaFiscal", notaFiscal.getNumber());
	    params.put("tipo", getTipoNotaFiscal());
	    params.put("dadosFornecedor",
		    ReportUtils.getDadosFornecedor(notaFiscal.getNoteOrder()
			    .getSupplier(), true));
	    params.put("dataNF",
		    getDateFormater().format(notaFiscal.getInvoiceDate()));

	    Date dataEntrega = notaFiscal.getDeliveryDate();
	    // A missing delivery date prints as empty text, and a missing receipt date prints " - ".
	    // The estorno's creation date is formatted without a null check.
	    params.put("dataEntrega",
		    dataEntrega != null ? getDateFormater().format(
			    notaFiscal.getDeliveryDate()) : "");

	    params.put("dataRecebimento",
		    notaFiscal.getDataRecebimento() != null ? getDateFormater()
			    .format(notaFiscal.getDataRecebimento()) : " - ");
	    params.put("dataEstorno", getDateFormater().format(estorno.getCreationDate()));

	    // This total is summed over all items of the invoice, not only the items of this estorno.
	    params.put("totalNota", getTotalEstornado());

	    List<ItemNotaFiscalWrapper> itens = new ArrayList<ItemNotaFiscalWrapper>();
	    int i = 1;

	    // Because rows are built from estorno items, the wrapper takes each quantity from the
	    // estorno item rather than from the invoice item.
	    for (EstornoInvoiceItem item : estorno.getEstornoInvoiceItem()) {
		itens.add(new ItemNotaFiscalWrapper(item, i++));
	    }

	    return new PDFGenerator("ReportEstorno").generatePDF(
		    ReportEstorno.class.getResourceAsStream(jrxmlFileName),
		    params, itens);
	}

	return null;

    }

    /**
     * Only the first note order item decides the type for the whole invoice. An order with no
     * items makes get(0) throw IndexOutOfBoundsException.
     */
    private boolean isTipoProduto() {
	return notaFiscal.getNoteOrder().getNoteOrderItems().get(0)
		.getObjetoAquisicao() instanceof Produto;
    }

    private SimpleDateFormat getDateFormater() {
	return new SimpleDateFormat("dd/MM/yyyy");
    }

    private String getTipoNotaFiscal() {
	if (isTipoProduto()) {
	    return messages.get("tipoproduto-label");
	}

	return messages.get("tiposervico-label");
    }

    /**
     * Common-service items add their stored reversed value. Other items add reversed quantity
     * times unit price, passed through ConfigUtil.scale. For example, 3 reversed units at 10.50
     * add 31.50 before scaling.
     */
    private String getTotalEstornado() {
	BigDecimal total = new BigDecimal(0);
	for(InvoiceItem item : notaFiscal.getInvoiceItems()){
	    NoteOrderItem noteOrderItem = item.getNoteOrderItem();
	    if (item.ehServicoComum()) {
		total = total.add(item.getValorEstornado());
	    } else {
		BigDecimal amount = item.getEstornado();
		BigDecimal price = noteOrderItem.getPrice().getAmount();
		total = total.add(ConfigUtil.scale(amount.multiply(price)));
	    }

	}
	
	return StringMoneyConverter.bigDecimalToPtBRFormat(total);
    }
}
