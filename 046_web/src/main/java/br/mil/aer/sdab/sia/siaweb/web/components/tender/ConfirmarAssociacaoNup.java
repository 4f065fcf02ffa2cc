package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.web.pages.MessageScreenVoltar;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Confirmar associacao de NUP/PAM.
 * 
 */
@SuppressWarnings("all")
public abstract class ConfirmarAssociacaoNup {

	@Inject
	@Path("classpath:styles/confirmarAssociaoPamNUP.css")
	private Asset css;

	@InjectPage
	private MessageScreenVoltar messageScreenVoltar;
	
	@Inject
	@Naming
	private AssociacoesNupPamManager associacoesNupPamManager;
	
	@Inject
	private Messages messages;
	
	@Persist
	private Tender nup;
	
	@Persist
	private PurchaseRequest pam;
	
	@Persist
	private Object paginaRetorno;
    
    
    /**
     * The manager's returned Tender replaces nup. The success screen then returns to
     * paginaRetorno.
     */
    public Object onActionFromSim() {
    	nup = associacoesNupPamManager.associarPamAoNup(nup, pam);
    	return  messageScreenVoltar.inicializarUsandoPaginaRetorno(
				messages.get("window-title"), messages.get("msgSucesso"),paginaRetorno);
    }
    
    /**
     * Declining makes no change and goes straight back.
     */
    public Object onActionFromNao() {
    	return paginaRetorno;
    }
    
    /**
     * This must be called before the page is shown. Values go into persisted fields so they
     * survive the confirm request. The same page serves both the "no" and the success return.
     */
    public void inicializar(Tender nup, PurchaseRequest pam, GerenciarAssociacoesNupPam pagina) {
    	this.nup = nup;
    	this.pam = pam;
    	this.paginaRetorno = pagina;
    	
    }

	/**
	 * Getter for property 'nup'.
	 *
	 * @return Value for property 'nup'.
	 */
	public Tender getNup() {
	
		return nup;
	}

	/**
	 * Getter for property 'pam'.
	 *
	 * @return Value for property 'pam'.
	 */
	public PurchaseRequest getPam() {
	
		return pam;
	}

	/**
	 * Getter for property 'css'.
	 *
	 * @return Value for property 'css'.
	 */
	public Asset getCss() {
	
		return css;
	}

	/**
	 * Setter for property 'css'.
	 *
	 * @param css Value to set for property 'css'.
	 */
	public void setCss(Asset css) {
	
		this.css = css;
	}
	

    
}
