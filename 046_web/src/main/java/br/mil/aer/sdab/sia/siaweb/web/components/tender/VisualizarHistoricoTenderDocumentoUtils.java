/*
 * Turns one NUP history item into the list of report or download links shown for it, each as a
 * page name, a context value and a localized label. documento1 can add one link, or one link per
 * supplier for a quotation sheet. documento2 can add one more. Every branch reads the item's
 * single param object and casts it to the type that kind of document needs.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.receiving.EstornoInvoice;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.tender.DocumentoHistoricoNUP;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.ioc.Messages;

public class VisualizarHistoricoTenderDocumentoUtils {

	/**
	 * Returns an empty list when neither document matches a branch. A null item throws. A param of
	 * the wrong type for the document kind throws ClassCastException.
	 */
	public List<DocumentoWrapper> getDocumentos(ItemHistoricoNUP itemHistoricoNUP, Messages messages, TenderManager tenderManager) {
		List<DocumentoWrapper> documentos = new ArrayList<DocumentoWrapper>();

		// The enums are compared with ==, which is enough because each enum constant exists only
		// once.
		if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.PAM) {
			String page = "Print";
			String context = ((PurchaseRequest)itemHistoricoNUP.getParam()).getId().toString();
			// Label keys here use the constant's toString(), while the ZIP and CJU branches use
			// name(); the two give the same key only if toString() is not overridden.
			documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.PAM.toString())));
		} else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.FICHA_COTACAO) {
			TenderProcessBase process = (TenderProcess)itemHistoricoNUP.getParam();
			// The process is loaded again through the manager so that its supplier list is read
			// from the manager's copy rather than from the param object.
			process = tenderManager.findTenderProcessById(process.getId());
			int size = process.getSuppliers().size();
			String page = "RelatorioFichaCotacao";

			// One link per supplier, with the supplier's index as the context. For example, 3
			// suppliers give contexts "0", "1" and "2" on the same page, all with the same label.
			for(Integer i = 0; i < size; i++) {
				documentos.add(new DocumentoWrapper(page, i.toString(), messages.get(DocumentoHistoricoNUP.FICHA_COTACAO.toString())));
			}
		} else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.NOTA_EMPENHO) {
			String page = "ReportEmpenho";
			String context = ((NoteOrder)itemHistoricoNUP.getParam()).getId().toString();
			documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.NOTA_EMPENHO.toString())));
		} else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.NOTA_FISCAL) {
			String page = "Report";
			String context = ((Invoice)itemHistoricoNUP.getParam()).getId().toString();
			documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.NOTA_FISCAL.toString())));
		} else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.ESTORNO_EMPENHO) {
			String page = "ReportEstorno";
			String context = ((NoteOrder)itemHistoricoNUP.getParam()).getId().toString();
			documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.ESTORNO_EMPENHO.toString())));
		} else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.ESTORNO_RECEBIMENTO) {
			String page = "receiving/ReportEstorno";
			String context = ((EstornoInvoice)itemHistoricoNUP.getParam()).getId().toString();
			documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.ESTORNO_RECEBIMENTO.toString())));
		} else if (itemHistoricoNUP.getDocumento1() == DocumentoHistoricoNUP.ZIP_ESPECIFICACOES) {
			String page = "downloads/baixarZipEspecificacoes";
			String context = ((TenderProcess)itemHistoricoNUP.getParam()).getId().toString();
			String label = messages.get(DocumentoHistoricoNUP.ZIP_ESPECIFICACOES.name());
			DocumentoWrapper doc = new DocumentoWrapper(page, context, label);
			documentos.add(doc);
		}

		// Checked separately from documento1, so one item can yield links from both groups. For
		// example, NOTA_FISCAL plus RMA gives two links, both built from the same Invoice id.
		if (itemHistoricoNUP.getDocumento2() == DocumentoHistoricoNUP.RMA) {
			String page = "InvoiceItemsReport";
			String context = ((Invoice)itemHistoricoNUP.getParam()).getId().toString();
			documentos.add(new DocumentoWrapper(page, context, messages.get(DocumentoHistoricoNUP.RMA.toString())));
		}else if (itemHistoricoNUP.getDocumento2() == DocumentoHistoricoNUP.OFICIO_LICITACAO_CJU) {
			String page = "relatorios/relatorioOficioLicitacao";
			String context = ((TenderProcess)itemHistoricoNUP.getParam()).getId().toString();
			String label = messages.get(DocumentoHistoricoNUP.OFICIO_LICITACAO_CJU.name());
			DocumentoWrapper doc = new DocumentoWrapper(page, context, label);
			documentos.add(doc);	
		}

		return documentos;
	}
}
