/*
 * Tapestry page component that shows the full history of one NUP, meaning its tender record,
 * contracts, commitment histories, general history items and procurement history items.
 * inicializar or onActivate(Long) stores the NUP id and nulls the cached data. The no-argument
 * onActivate then reloads everything from the managers, starting from the tender. The loaded lists
 * are @Persist fields, so they stay in the session between requests until they are cleared again.
 * Per-row fields such as currentItemHistoricoNup feed getDocumentos and the isHasDocumento checks,
 * which work out each history row's document links.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.receiving.HistoricoRecebimentoManager;
import br.mil.aer.sdab.sia.receiving.wrapper.HistoricoEmpenho;
import br.mil.aer.sdab.sia.tender.HistoricoNUPManager;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class VisualizarHistoricoTender  {

	@Inject
	@Path("classpath:images/historico-item-24x24.png")
	private Asset historicoImg;
	
	@Inject
	@Naming
	private HistoricoNUPManager historicoNUPManager;
	
	@Inject
	@Naming
	private HistoricoRecebimentoManager historicoRecebimentoManager;
	
	@Inject
	@Naming
	private TenderManager tenderManager;
	
	@Inject
	@Naming
	private ContratoManager contratoManager;
	
	@Inject
	@Naming
	private NoteOrderManager noteOrderManager;
	
	@Inject
	@Naming
	private LicitacaoManager licitacaoManager;
	
	/**
	 * Kept in the session. It is loaded in onActivate() from the tender, so it is only valid after
	 * tender has been resolved.
	 */
	@Persist
	private List<Contrato> contratosDoNUP;
	
	@Inject
	private BeanModelSource beanModelSource;
	
	@Inject
	private ComponentResources resources;

	/**
	 * Not persisted; set through its setter and read by getDocumentos, isHasDocumento1 and
	 * isHasDocumento2, which all fail with a NullPointerException while it is null.
	 */
	private ItemHistoricoNUP currentItemHistoricoNup;
	
	private DocumentoWrapper currentDocumento;
	
	private Contrato contratoAtual;
	
	@Persist
	private Tender tender;
	
	@Inject
	private Messages messages;
	
	/**
	 * The key for every load in onActivate(). It must be set by inicializar or onActivate(Long)
	 * before the no-argument onActivate runs with an empty cache.
	 */
	@Persist
	private Long idNUP;
	
	@Persist
	private Link linkFromCancel;

	@Component(id = "resultForm")
	private Form form;
	
	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;
	
	@Persist
	private List<HistoricoEmpenho> historicosEmpenhos;
	
	@Persist
	private List<ItemHistoricoNUP> itensHistoricoGeralNup;
	
	@Persist
	private List<ItemHistoricoNUP> itensHistoricoLicitacao;
	
	/**
	 * The object returned by onActionFromCancel, so whatever inicializar received here is where
	 * Cancel leads.
	 */
	@Persist
	private Object paginaVoltar;

	@Inject
	@Path("classpath:styles/visualizarhistoricotender.css")
	private Asset css;

	/**
	 * Método que inicializa a página.
	 *
	 * @param idNUP O identificador do NUP
	 */
	public void inicializar(Long idNUP, Object paginaRetorno) {
		// Clearing after storing the id makes the next no-argument onActivate reload every list
		// for this NUP instead of showing a previous NUP's cached data.
		this.setIdNUP(idNUP);
		this.paginaVoltar = paginaRetorno;
		this.limparSessao();
	}
	
	/**
	 * Método chamado na ativação da página
	 */
	public void onActivate(Long idNUP){	
		this.setIdNUP(idNUP);
		this.limparSessao();
	}
	
	/**
	 * Método chamado na ativação da página
	 */
	public void onActivate() {
		// Reloads when any one of these four is null. itensHistoricoLicitacao is not tested, but
		// it is reassigned in the same block, so all five lists are always refreshed together.
		if (this.tender == null || this.contratosDoNUP == null || this.historicosEmpenhos == null || this.itensHistoricoGeralNup == null) {
			// The tender is fetched first because the contracts, the note orders and the
			// procurement history below are all looked up from it.
			this.tender = this.tenderManager.findTenderById(this.idNUP);
			this.contratosDoNUP = this.contratoManager.buscarContratosPorNUP(this.tender);
			// The note orders found for the tender are turned into commitment histories together
			// with their receipts; the flag is passed through to the history manager as given.
			this.historicosEmpenhos = this.historicoRecebimentoManager.gerarHistoricosEmpenhosComRecebimentos(this.noteOrderManager.findNoteOrdersByTenderSemResolverLazy(this.tender), true);
			// Uses the NUP id rather than the tender, and produces the general history without
			// commitment and receipt entries, which come through historicosEmpenhos instead.
			this.itensHistoricoGeralNup = this.historicoNUPManager.gerarHistoricoNupDesconsiderandoEmpenhosERecebimentos(idNUP);
			this.itensHistoricoLicitacao = this.licitacaoManager.gerarItensHistoricoNupComLicitacao(this.tender.getProcess());
		}
	}

	public Object onActionFromCancel() {
		// Errors on the result form are cleared so they are not shown again when the form is next
		// rendered.
		this.form.clearErrors();
		return this.paginaVoltar;
	}

	/**
	 * Método que limpa os objetos da sessão.
	 */
	private void limparSessao() {
		// itensHistoricoLicitacao is left alone here; the reload in onActivate() overwrites it
		// anyway.
		this.tender = null;
		this.contratosDoNUP = null;
		this.historicosEmpenhos = null;
		this.itensHistoricoGeralNup = null;
	}
	
	public abstract Object onActionFromVisualizarHistoricoContrato(Long idContrato);
	
	/** 
	 * Retorna o modelo customizado do Item de histórico do NUP.
	 * 
	 * @return Modelo
	 */
	public BeanModel getitemHistoricoModel(){
		// A new model is built on every call. The second document column is dropped, and the
		// remaining columns are put in the order given.
		BeanModel bm = beanModelSource.create(ItemHistoricoNUP.class, false, resources); 
		bm.remove("documento2");
		bm.reorder("acaoPendente", "descricao", "data", "horaFormatada", "usuario", "documento1");
		return bm;
	}
	
	public BeanModel getContratoModel() {  
		// Starts from an empty model, so only the four properties added below become columns, in
		// this order.
		BeanModel bm = ModelUtils.createEmptyModel(beanModelSource, Contrato.class, resources);

		bm.add("numeroContrato");
		bm.add("objetoResumido");
		bm.add("fornecedor.name");
		bm.add("id");

		return bm;
	}
	
	public List<DocumentoWrapper> getDocumentos() {
		// A new helper is created on each call. The links depend only on the current history row,
		// the messages and the tender manager.
		VisualizarHistoricoTenderDocumentoUtils documentoUtils = new VisualizarHistoricoTenderDocumentoUtils();
		return documentoUtils.getDocumentos(this.currentItemHistoricoNup, this.messages, this.tenderManager);
	}

	/**
	 * Retorna se possui um documento 1 associado ao ItemHistoricoNUP
	 * 
	 * @return <b>true</b> se possui um documento 1 e <b>false</b> em caso contrário
	 */
	public boolean isHasDocumento1() {
		return this.currentItemHistoricoNup.getDocumento1() != null;
	}
	
	/**
	 * Retorna se possui um documento 2 associado ao ItemHistoricoNUP
	 * 
	 * @return <b>true</b> se possui um documento 2 e <b>false</b> em caso contrário
	 */
	public boolean isHasDocumento2() {
		return this.currentItemHistoricoNup.getDocumento2() != null;
	}

	public ItemHistoricoNUP getCurrentItemHistoricoNup() {
		return currentItemHistoricoNup;
	}

	public void setCurrentItemHistoricoNup(ItemHistoricoNUP currentItemHistoricoNup) {
		this.currentItemHistoricoNup = currentItemHistoricoNup;
	}

	public List<ItemHistoricoNUP> getItensHistoricoGeraisNup() {
		return itensHistoricoGeralNup;
	}
	
	public List<ItemHistoricoNUP> getItensHistoricoLicitacao() {
		return itensHistoricoLicitacao;
		
	}
	
	public String getTituloHistoricoLicitacao() {
		// When the tender has no process, a fixed message key is used; otherwise the process
		// number is formatted into the title message.
		if (this.getProcessNumber() == null) {
			return this.messages.get("historico-licitacao-title-sem-licitacao");
		}

		return this.messages.format("historico-licitacao-title", this.getProcessNumber());
	}
	
	public List<HistoricoEmpenho> getHistoricosEmpenhos() {
		return historicosEmpenhos;
	}

	public DocumentoWrapper getCurrentDocumento() {
		return currentDocumento;
	}

	public void setCurrentDocumento(DocumentoWrapper currentDocumento) {
		this.currentDocumento = currentDocumento;
	}

	public Tender getTender() {
		return tender;
	}

	public void setTender(Tender tender) {
		this.tender = tender;
	}
	
	public Long getIdNUP() {
		return idNUP;
	}

	public void setIdNUP(Long idNUP) {
		this.idNUP = idNUP;
	}

	public Link getLinkFromCancel() {
		return linkFromCancel;
	}

	public void setLinkFromCancel(Link linkFromCancel) {
		this.linkFromCancel = linkFromCancel;
	}

	public Block getEmptyBlock() {
		return emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

	public Contrato getContratoAtual() {
		return contratoAtual;
	}

	public void setContratoAtual(Contrato contratoAtual) {
		this.contratoAtual = contratoAtual;
	}
	
	public List<Contrato> getContratosDoNUP() {
		return contratosDoNUP;
	}

	public Asset getHistoricoImg() {
		return historicoImg;
	}

	/** 
	 * Retorna o CSS.
	 * @return CSS
	 */
	public Asset getCss() {
		return css;
	}


	/**
	 * Requires tender to be loaded, since a null tender throws here. It returns null both when
	 * there is no process and when the process itself has a null number.
	 */
	public String getProcessNumber() {
		if (this.tender.getProcess() == null) {
			return null;
		}

		return this.tender.getProcess().getNumber();
	}
}
