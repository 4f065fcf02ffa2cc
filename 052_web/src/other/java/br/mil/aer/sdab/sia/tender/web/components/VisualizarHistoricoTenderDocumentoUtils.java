/*
 * Turns one history item into the list of printable document links. The first document kind
 * selects at most one branch. Each branch casts the item's parameter to the entity type for that
 * kind and uses its id as the page context. The second document kind can add one more link. Link
 * labels come from the message catalog, keyed by the kind's name.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.tender.DocumentoHistoricoNUP;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.web.DocumentoWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.ioc.Messages;

/**
 * Holds no state, so a new instance per call is enough.
 */
public class VisualizarHistoricoTenderDocumentoUtils {

	
    /**
     * Retorna uma lista de {@link DocumentoWrapper} que sera utilizada na exibicao de links para impressao de documentos.
     * 
     * @param itemHistoricoNUP item do historico que exige impressao de um ou dois documentos.
     * @param messages use this for message catalog
     * @param tenderManager usado para recarregar o processo da ficha de cotacao
     * @return a List of {@link DocumentoWrapper}
     */
    public List<DocumentoWrapper> getDocumentos(ItemHistoricoNUP itemHistoricoNUP, Messages messages, TenderManager tenderManager) {
        // The list stays empty when neither document kind matches a branch, including when both
        // are null.
        List<DocumentoWrapper> documentos = new ArrayList<DocumentoWrapper>();
        if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.PAM) {
            final String page = "Print";
            // The cast assumes a PAM item carries a PurchaseRequest; any other parameter type
            // raises ClassCastException.
            final String context = ((PurchaseRequest) itemHistoricoNUP.getParam()).getId().toString();
            documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.PAM.toString())));
        } else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.FICHA_COTACAO) {
            TenderProcess process = (TenderProcess) itemHistoricoNUP.getParam();
            // Reloads the process by id, so the supplier count comes from the manager's copy and
            // not from the item's parameter.
            process = tenderManager.findTenderProcessById(process.getId());

            int size = process.getSuppliers().size();
            final String page = "RelatorioFichaCotacao";
            // Adds one link per supplier, with the supplier's index as the context rather than an
            // entity id. For example, three suppliers give the contexts "0", "1" and "2", and no
            // suppliers give no link.
            for (Integer i = 0; i < size; i++) {
                documentos.add(new DocumentoWrapper(page, i.toString(), messages.get(DocumentoHistoricoNUP.FICHA_COTACAO.toString())));
            }

        } else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.NOTA_EMPENHO) {
            final String page = "empenho/report";
            final String context = ((NoteOrder) itemHistoricoNUP.getParam()).getId().toString();
            documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.NOTA_EMPENHO.toString())));
        } else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.NOTA_FISCAL) {
            final String page = "notafiscal/report";
            final String context = ((Invoice) itemHistoricoNUP.getParam()).getId().toString();
            documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.NOTA_FISCAL.toString())));
        } else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.ESTORNO_EMPENHO) {
            // The empenho note and its reversal both carry a NoteOrder, but they go to different
            // report pages.
            final String page = "noteorder/ReportEstorno";
            final String context = ((NoteOrder) itemHistoricoNUP.getParam()).getId().toString();
            documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.ESTORNO_EMPENHO.toString())));
        } else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.ESTORNO_RECEBIMENTO) {
            final String page = "receiving/ReportEstorno";
            final String context = ((EstornoInvoice) itemHistoricoNUP.getParam()).getId().toString();
            documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.ESTORNO_RECEBIMENTO.toString())));
        }
        // Checked separately from documento1, so one item can yield both a first-document link and
        // this one. The parameter must be an Invoice here as well.
        if (itemHistoricoNUP.getDocumento2() == DocumentoHistoricoNUP.RMA) {
            final String page = "InvoiceItemsReport";
            final String context = ((Invoice) itemHistoricoNUP.getParam()).getId().toString();
            documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.RMA.toString())));
        }
        return documentos;
    }
}
