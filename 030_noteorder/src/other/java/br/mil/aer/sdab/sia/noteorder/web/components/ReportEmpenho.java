/*
 * Page that streams the PDF for one note order. It loads the order named by the activation id and
 * fills a map of header parameters for the Jasper template. Each item is wrapped in an
 * ItemEmpenhoWrapper row, and the rows are sorted by description. Template, parameters and rows
 * then go to PDFGenerator. Enum values shown to the user are looked up in the message catalog by
 * their names, so labels come from the page's messages.
 */
package br.mil.aer.sdab.sia.noteorder.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.noteorder.ItemEmpenhoWrapper;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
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

/**
 * Classe Report de empenho. Realiza a chamada do PDFGenerator para transformar o report em um PDF.
 *
 */
public class ReportEmpenho {

    /**
     * The name is relative, so the template is read from this class's package on the classpath.
     */
    private static final String jrxmlFileName = "ReportEmpenho.jrxml";

    @Inject
    @Naming
    private NoteOrderManager noteOrderManager;

    @Inject
    private Messages messages;

    /**
     * The label is a message keyed by the spec type's enum name, or "-" when the spec or its type
     * is missing.
     */
    private String getTipo(NoteOrder empenho){
        return (empenho.getSpec() != null
                && empenho.getSpec().getType() != null ? messages.get(empenho.getSpec().getType().name()) : "-");
    }

    /**
     * O Context activate processará o componente.
     * @param id - Id do empenho a ser impresso
     */
    public StreamResponse onActivate(Long id) throws JRException, IOException {
        // An unknown id returns null, which lets Tapestry render the page itself instead of a
        // stream.
        NoteOrder empenho = noteOrderManager.findNoteOrderForReport(id);

        if (empenho == null){
            return null;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("nup", empenho.getTender().getUniqueProcessNumber());
        params.put("nupDescricao", empenho.getTender().getDescription());
        params.put("numeroEmpenho", empenho.getNumber());
        params.put("fornecedor", ReportUtils.getDadosFornecedor(empenho.getSupplier(), true));

        // The credit account description is printed only for CreditAccount containers, and every
        // other container shows "-".
        if(empenho.getCreditContainer() instanceof CreditAccount){
            params.put("contaCredito", ((CreditAccount) empenho.getCreditContainer()).getDescription());
        }else{
            params.put("contaCredito", "-");
        }

        // Simplified processes label the modality with their own message key plus "
        // (Simplificado)". All others use the message for the process type name.
        if(empenho.getTender().getProcess().isSimplificado()){
            params.put("modalidadeLicitacao",
                    messages.get(((TenderProcessSimplificado)empenho.getTender().getProcess()).getModalidadeLicitacao())
                    + " (Simplificado)");
        } else{
            params.put("modalidadeLicitacao", messages.get(empenho.getTender().getProcess().getType().name()));
        }
        params.put("numeroProcesso", empenho.getTender().getProcess().getNumber());
        params.put("tipo", getTipo(empenho));
        // A single space stands in when there is no legal reason, so the field is never null.
        params.put("amparoLegal",
                empenho.getTender().getProcess().getLegalReason() != null
                ? empenho.getTender().getProcess().getLegalReason().getReason() : " ");
        params.put("localEntrega", empenho.getDeliveryLocation().name());

        params.put("valorTotal", StringMoneyConverter.bigDecimalToPtBRFormat(empenho.getTotalCost()));
        params.put("valorSaldo", StringMoneyConverter.bigDecimalToPtBRFormat(empenho.getBalance()));
        params.put("situacao", messages.get(empenho.getStatus().name()));

        List<ItemEmpenhoWrapper> itens = new ArrayList<ItemEmpenhoWrapper>();

        for (NoteOrderItem item : empenho.getNoteOrderItems()){
            itens.add(new ItemEmpenhoWrapper(item));
        }

        // Rows are sorted with ItemEmpenhoWrapper.compareTo, which means alphabetically by
        // description.
        Collections.sort(itens);

        // Class.getResourceAsStream with a relative name resolves inside this class's package and
        // returns null when the template is absent.
        InputStream resourceAsStream = ReportEmpenho.class.getResourceAsStream(jrxmlFileName);
        return new PDFGenerator("ReportEmpenho").generatePDF(resourceAsStream, params, itens);
    }
}
