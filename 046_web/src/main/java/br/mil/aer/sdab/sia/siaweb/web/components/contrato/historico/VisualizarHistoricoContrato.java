/*
 * Shows a contract's history. inicializar loads the contract, its history items and the receipt
 * histories of its empenhos, and stores the page to go back to; @Persist keeps all of these in the
 * session. It must run before the page renders, because the getters and row tests read those
 * fields. From here the user can return to the stored page or open the tender history of the
 * contract's NUP, which receives this component as its return page.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.contrato.historico;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.historico.ItemHistoricoContrato;
import br.mil.aer.sdab.sia.receiving.HistoricoRecebimentoManager;
import br.mil.aer.sdab.sia.receiving.wrapper.HistoricoEmpenho;
import br.mil.aer.sdab.sia.siaweb.web.components.tender.VisualizarHistoricoTender;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class VisualizarHistoricoContrato {

	@Inject
	@Naming
	private ContratoManager contratoManager;

	@Inject
	@Naming
	private HistoricoRecebimentoManager historicoRecebimentoManager;

	@Persist
	private List<ItemHistoricoContrato> itensHistorico;

	@Persist
	private List<HistoricoEmpenho> historicosEmpenhos;

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	private ComponentResources resources;

	@Inject
	private Messages messages;

	/**
	 * Holds the row being drawn and is set through setCurrentItem. Unlike the other state it is
	 * not persisted, so it does not outlive the request.
	 */
	private ItemHistoricoContrato currentItem;

	@Persist
	private Contrato contrato;

	@Persist
	private Link linkFromCancel;

	@Persist
	private Object paginaRetorno;
	
	@Inject
	@Path("classpath:images/historico-item-24x24.png")
	private Asset historicoImg;

	/**
	 * The contract is loaded first because the empenho histories are built from
	 * contrato.getEmpenhos(). The false flag is passed unchanged to
	 * gerarHistoricosEmpenhosComRecebimentos.
	 */
	public void inicializar(Long idContrato, Object paginaRetorno) {
		this.contrato = contratoManager.buscaContratoResolvendoLazy(idContrato);
		this.paginaRetorno = paginaRetorno;
		this.itensHistorico = contratoManager.gerarHistorico(idContrato);
		this.historicosEmpenhos = historicoRecebimentoManager.gerarHistoricosEmpenhosComRecebimentos(contrato.getEmpenhos(), false);
	}

	public Object onActionFromVoltar() {
		return paginaRetorno;
	}

	/**
	 * Every column is added with sorting turned off, so the grid keeps the order of the list that
	 * gerarHistorico produced.
	 */
	public BeanModel getItemHistoricoModel() {
		BeanModel beanModel = ModelUtils.createEmptyModel(beanModelSource, ItemHistoricoContrato.class, resources);
		beanModel.add("tipoEvento").sortable(false);
		beanModel.add("descricao").sortable(false);
		beanModel.add("data").sortable(false);
		beanModel.add("horaFormatada").sortable(false);
		beanModel.add("usuario").sortable(false);
		beanModel.add("documento").sortable(false);
		return beanModel;
	}

	/**
	 * Looks up the label by appending the current item's document to
	 * enum.HistoricoContratoDocumento., so each document value needs its own entry in the message
	 * catalog.
	 */
	public String getNomeDocumento() {
		return messages.get("enum.HistoricoContratoDocumento."  + currentItem.getDocumento());
	}

	public boolean isTemDocumento() {
		return currentItem.getDocumento() != null;
	}

	/**
	 * Builds the key from the contract status's toString, so every status needs an
	 * enum.StatusContrato entry in the messages.
	 */
	public String getSituacao() {
		return messages.get("enum.StatusContrato." + contrato.getStatus().toString());
	}
	
	/**
	 * Same test as isTemDocumento.
	 */
	public boolean isHasDocumento() {
		return currentItem.getDocumento() != null;
	}

	public boolean isTemRepresentante() {
		return contrato.getNomeRepresentante() != null;
	}

	public boolean isFoiEspecificadaFormaAviso() {
		return contrato.getFormaAvisoFornecedor() != null;
	}

	public ItemHistoricoContrato getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(ItemHistoricoContrato currentItem) {
		this.currentItem = currentItem;
	}

	public List<ItemHistoricoContrato> getItensHistorico() {
		return itensHistorico;
	}

	public void setItensHistorico(List<ItemHistoricoContrato> itensHistorico) {
		this.itensHistorico = itensHistorico;
	}

	public Link getLinkFromCancel() {
		return linkFromCancel;
	}

	public void setLinkFromCancel(Link linkFromCancel) {
		this.linkFromCancel = linkFromCancel;
	}

	public Contrato getContrato() {
		return contrato;
	}

	public List<HistoricoEmpenho> getHistoricosEmpenhos() {
		return historicosEmpenhos;
	}

	public Asset getHistoricoImg() {
		return historicoImg;
	}
	
	/**
	 * Passes the NUP's id and this component, as the return page, to the tender history so that
	 * component can come back here. It then sets the tender history's cancel link to the
	 * contrato/historico/visualizar page and returns the component to be rendered.
	 */
	public Object onActionFromVisualizarHistoricoNUP() {
		this.getVisualizarHistoricoTender().inicializar(this.getContrato().getNup().getId(), this);		
		this.getVisualizarHistoricoTender().setLinkFromCancel(resources.createPageLink("contrato/historico/visualizar", true));
		return this.getVisualizarHistoricoTender();
	}
	
	/**
	 * Gives the tender history component that onActionFromVisualizarHistoricoNUP fills in and
	 * returns; a concrete class must provide it.
	 */
	public abstract VisualizarHistoricoTender getVisualizarHistoricoTender();

}
