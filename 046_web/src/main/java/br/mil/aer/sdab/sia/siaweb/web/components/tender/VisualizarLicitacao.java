/*
 * Tapestry page component that shows one tender process, with its items and its purchase requests
 * (PAMs), plus a link back to the calling page. inicializar must be called first: it stores the
 * process and the return page in the session, and every getter reads those stored values. Choosing
 * a PAM initializes the abstract Show page with the PAM id and this page as its return target,
 * then navigates there.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.Show;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class VisualizarLicitacao {
	
	@Persist
	private Object paginaRetorno;
	
	@Persist
	private TenderProcessBase licitacao;
	
	@Inject
	private BeanModelSource beanModelSource;
	
	@Inject
	private ComponentResources resources;
	
	@Inject
	@Path("classpath:images/details.png")
	private Asset imgVisualizar;
	
	@Inject
	@Path("classpath:styles/visualzarLicitacao.css")
	private Asset css;

	private PurchaseRequest pamAtual;
	
	public abstract Show getPaginaVisualizacaoPAM();

	/** 
	 * Inicia os dados necessários para a Página.
	 * @param licitacao
	 * @param paginaRetorno
	 */
	public void inicializar(TenderProcessBase licitacao, Object paginaRetorno) {
		this.licitacao = licitacao;
		this.paginaRetorno = paginaRetorno;
	}

	public Object onActionFromVoltar() {
		return this.paginaRetorno;
	}

	public TenderProcessBase getLicitacao() {
		return licitacao;
	}
 
	/**
	 * Casts to TenderProcess, so a licitacao of any other TenderProcessBase subtype throws
	 * ClassCastException here.
	 */
	public List<ItemLicitacao> getItensLicitacao() {
		return ((TenderProcess)licitacao).getItens();
	}
	
	public List<PurchaseRequest> getPams() {
		return this.licitacao.getTender().getPurchaseRequests();
	}

	public Object onActionFromVisualizarPAM(Long idPam) {
		// Passes this page as the return target, so going back from the PAM view returns here.
		this.getPaginaVisualizacaoPAM().inicializar(idPam, this);
		return this.getPaginaVisualizacaoPAM();
	}

	/**
	 * Cria o modelo de PurchaseRequest
	 */
	public BeanModel getPamsModel() {
		// Starts from an empty model, so only these five columns appear, in this order, and none
		// of them can be sorted.
		BeanModel model = ModelUtils.createEmptyModel( this.beanModelSource, PurchaseRequest.class, this.resources);
		model.add("number").sortable(false);
		model.add("application").sortable(false);
		model.add("expenditureNature.code").sortable(false);
		model.add("sistemaCliente.nomeFormatado").sortable(false);
		model.add("id").sortable(false);

		return model;
	}

	public PurchaseRequest getPamAtual() {
		return pamAtual;
	}

	public void setPamAtual(PurchaseRequest pamAtual) {
		this.pamAtual = pamAtual;
	}

	public Asset getImgVisualizar() {
		return imgVisualizar;
	}


	public Asset getCss() {
		return css;
	}


	public void setCss(Asset css) {
		this.css = css;
	}
}
