/*
 * Tapestry component that lays out a session-persisted list of NUP history items as a table and
 * supplies the document wrappers for the row being rendered. The current row is held in
 * itemHistoricoNupAtual and the current document in documentoAtual. getDocumentos reads the
 * current row, so the row must be set before it is called.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public class TabelaItensHistoricoNup {

	@Parameter(name = "itensHistoricoNup", required = true)
    @Persist
    private List<ItemHistoricoNUP> itensHistoricoNup;
	
	private ItemHistoricoNUP itemHistoricoNupAtual;

	private DocumentoWrapper documentoAtual;

	@Inject
	private BeanModelSource beanModelSource;
	
	@Inject
	private ComponentResources resources;

	@Inject
    private Messages messages;
	
	public void setItemHistoricoNupAtual(ItemHistoricoNUP itemHistoricoNupAtual) {
		this.itemHistoricoNupAtual = itemHistoricoNupAtual;
	}

	public ItemHistoricoNUP getItemHistoricoNupAtual() {
		return itemHistoricoNupAtual;
	}

	public void setDocumentoAtual(DocumentoWrapper documentoAtual) {
		this.documentoAtual = documentoAtual;
    }

	public DocumentoWrapper getDocumentoAtual() {
		return documentoAtual;
	}

	public List<ItemHistoricoNUP> getItensHistoricoNup() {
		return itensHistoricoNup;
	}

	public BeanModel getItemHistoricoNupModel() {
		// Starts from an empty model and adds six columns in display order, none of them sortable;
		// a new model is built on every call.
		final BeanModel beanModel = ModelUtils.createEmptyModel(beanModelSource, ItemHistoricoNUP.class, resources);
		beanModel.add("acaoPendente").sortable(false);
		beanModel.add("descricao").sortable(false);
		beanModel.add("dataFormatada").sortable(false);
		beanModel.add("horaFormatada").sortable(false);
		beanModel.add("usuario").sortable(false);
		beanModel.add("documento1").sortable(false);
		
		return beanModel;
	}
	
	public List<DocumentoWrapper> getDocumentos() {
		final VisualizarHistoricoTenderDocumentoUtils documentoUtils = new VisualizarHistoricoTenderDocumentoUtils();
		// Builds a fresh helper on each call and passes null as the third argument.
		return documentoUtils.getDocumentos(getItemHistoricoNupAtual(), messages, null);
    }
	
	public int getMaiorValorInteiroPossivel() {
		// Exposes the largest int, 2147483647, for the template to bind.
		return Integer.MAX_VALUE;
	}
}
