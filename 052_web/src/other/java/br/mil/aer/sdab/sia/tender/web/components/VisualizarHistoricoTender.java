/*
 * Backs a view of a NUP's history. A caller first activates it with the NUP id, which is
 * persisted. The no-argument activation then loads the tender, the history items and the contracts
 * for that id. The history and contract lists are flash-persisted, while the tender, id and cancel
 * link stay in the session. Rows set currentItem and contratoAtual, and the bean models and
 * document helpers read those values. Subclasses decide what the contract-history action returns.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.tender.HistoricoNUPManager;
import br.mil.aer.sdab.sia.tender.ItemHistoricoNUP;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.web.DocumentoWrapper;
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

public abstract class VisualizarHistoricoTender {

    @Inject
    @Path("classpath:images/historico-item-24x24.png")
    private Asset historicoImg;
    
    @Inject
    @Naming
    private HistoricoNUPManager historicoNUPManager;
    
    /**
     * Flash persistence keeps these lists only until the next request reads them, which is why
     * each no-argument activation rebuilds them.
     */
    @Persist("flash")
    private List<ItemHistoricoNUP> itensHistorico;

    @Persist("flash")
    private List<Contrato> contratosDoNUP;

    @Inject
    private BeanModelSource beanModelSource;
    
    @Inject
    private ComponentResources resources;

    /**
     * Row cursor that must be set before getDocumentos or the isHasDocumento checks are read,
     * because those methods dereference it and fail with NullPointerException while it is null.
     */
    private ItemHistoricoNUP currentItem;
    
    private DocumentoWrapper currentDocumento;
    
    private Contrato contratoAtual;

    @Persist
    private Tender tender;
    
    @Inject
    @Naming
    private TenderManager tenderManager;
    
    @Inject
    @Naming
    private ContratoManager contratoManager;
    
    @Inject
    private Messages messages;
    
    @Persist
    private Long idNUP;
    
    /**
     * Target of the cancel action, so it has to be set before cancel is used.
     */
    @Persist
    private Link linkFromCancel;
    
	@Component(id = "resultForm")
	private Form form;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;
	
	public void onActivate(Long idNUP) {
		this.idNUP = idNUP;
	}
    
    /**
     * Relies on idNUP having been stored earlier. The tender is loaded first because the contract
     * lookup takes the tender rather than the id.
     */
    public void onActivate() {
		tender = tenderManager.findTenderById(idNUP);
		itensHistorico = historicoNUPManager.gerarHistorico(idNUP);
		contratosDoNUP = contratoManager.buscarContratosPorNUP(tender);
    }

	/**
	 * Clears form errors before leaving. If no link was stored, this returns null, and Tapestry
	 * then redisplays the current page.
	 */
	public Link onActionFromCancel() {
		form.clearErrors();
		return getLinkFromCancel();
	}

	/**
	 * Subclasses choose the page or link returned when a contract's history is requested by its
	 * id.
	 */
	public abstract Object onActionFromVisualizarHistoricoContrato(Long idContrato);
	
    /**
     * Builds a fresh model on each call and hides documento2. Reorder lists the shown columns
     * first, and any property it does not name follows after them.
     */
    public BeanModel getitemHistoricoModel() {
        BeanModel beanModel = beanModelSource.create(ItemHistoricoNUP.class, false, resources);
        beanModel.remove("documento2");
        beanModel.reorder("acaoPendente", "descricao", "data", "horaFormatada", "usuario", "documento1");
        return beanModel;
    }
    
    /**
     * Starts from an empty model, so only these four columns appear, in the order added. The path
     * fornecedor.name reads the supplier's name through the nested property.
     */
    public BeanModel getContratoModel() {
		BeanModel beanModel = ModelUtils.createEmptyModel(beanModelSource,Contrato.class, resources);
		beanModel.add("numeroContrato");
		beanModel.add("objetoResumido");
		beanModel.add("fornecedor.name");
		beanModel.add("id");
		return beanModel;
	}
	
    /**
     * Creates a new helper on each call, so no state carries over between rows.
     */
    public List<DocumentoWrapper> getDocumentos() {
    	VisualizarHistoricoTenderDocumentoUtils documentoUtils = new VisualizarHistoricoTenderDocumentoUtils();
    	return documentoUtils.getDocumentos(currentItem, messages, tenderManager);
    }

    public boolean isHasDocumento1() {
        return currentItem.getDocumento1() != null;
    }
    
    public boolean isHasDocumento2() {
        return currentItem.getDocumento2() != null;
    }

    public ItemHistoricoNUP getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(ItemHistoricoNUP currentItem) {
        this.currentItem = currentItem;
    }

    public List<ItemHistoricoNUP> getItensHistorico() {
        return itensHistorico;
    }
    
    public void setItensHistorico(List<ItemHistoricoNUP> itensHistorico) {
        this.itensHistorico = itensHistorico;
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
}
