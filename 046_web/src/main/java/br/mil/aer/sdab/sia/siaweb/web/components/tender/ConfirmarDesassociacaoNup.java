package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.tender.AssociacoesNupPamManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;
import br.mil.aer.sdab.sia.web.pages.MessageScreenVoltar;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Confirmar desassociacao de NUP/PAM.
 */
public abstract class ConfirmarDesassociacaoNup {

	@Inject
	@Naming
	private AssociacoesNupPamManager associacoesNupPamManager;
	
	@InjectPage
	private MessageScreenVoltar messageScreen;
	
	@Inject
	private Messages messages;

	@Inject
	@Path("classpath:styles/confirmarDesassociacaoPamNup.css")
	private Asset css;
	
	@Persist
	private Tender nup;
	
	@Persist
	private Tender novoNup;
	
	@Persist
	private PurchaseRequest pam;
	
	@Persist
	private Object paginaAnterior;
	
	@Persist
	private YesNo associarOutroNupYesNo;
	
	@Component(id = "desassociarForm")
    private Form form;
	
	private Object proximaPagina;
    
    /**
     * This resets the yes/no answer and the NUP chosen and clears old form errors, so a fresh
     * confirmation never shows the previous attempt's choices or messages.
     */
    public ConfirmarDesassociacaoNup inicializar(Tender nup, PurchaseRequest pam, GerenciarAssociacoesNupPam pagina) {
    	this.nup = nup;
    	this.pam = pam;
    	associarOutroNupYesNo = null;
    	novoNup = null;
    	paginaAnterior = pagina;
    	this.form.clearErrors();
    	return this;
    }
    
    /**
     * Tratamento do submit de todo o form. 
     * <p>Retorna a próxima página definida pelo botão acionado.</p>
     */
	public Object onSubmitFromDesassociarForm() {
		// proximaPagina is not persisted and is set by the selected handler in the same request.
		// It stays null after validation errors, so the form re-renders with them.
		return proximaPagina;
	}

    /**
     * The change only runs when validar recorded no error. The success message depends on whether
     * another NUP was chosen.
     */
    public void onSelectedFromConfirmar(){
    	validar();
    	if (!form.getHasErrors()){
    		associacoesNupPamManager.alterarNupAssociadoAPam(pam, isAssociarOutroNup() ? novoNup : null);
    		String tituloMsg = messages.get("titulo-pagina");
    		String conteudoMsg = messages.get(isAssociarOutroNup() ? "msgSucessoAssociadoAOutro" : "msgSucessoDesassociado");
    		messageScreen.inicializarUsandoPaginaRetorno(tituloMsg, conteudoMsg,paginaAnterior);
    		proximaPagina = messageScreen;
    	}
    }
    
    /**
     * An answer is required. With YES, a new NUP is required and its id must differ from the
     * current NUP's id.
     */
    private void validar(){
    	if (associarOutroNupYesNo == null){
    		form.recordError(messages.get("error.presencaDeNovaAssociacaoDeveSerIndicada"));
    	} else 
    		if (isAssociarOutroNup()){
    			if (novoNup == null){
    				form.recordError(messages.get("error.novoNupDeveSerInformado"));
				} else if (novoNup.getId().compareTo(nup.getId()) == 0){
		    		
		    		form.recordError(messages.get("selecioneOutroNUP"));
		    	}
    			
    		}
    }
    
    
    /**
     * Limits the choice to not-managed tenders. The listener sends Choose's result back to this
     * page instance.
     */
    public void onSelectedFromSelecionarNovoNup(){
    	getPaginaSelecionarNup().setGerenciado(YesNo.NO);
    	getPaginaSelecionarNup().setListener(new SelecionarNupListener(getPaginaInstanciada()));
    	proximaPagina = getPaginaSelecionarNup();
    }
    
    /**
     * Clearing here stops a NUP picked under one answer from being submitted after the answer
     * changes.
     */
    public void onSelectedFromAlterarFlagAssociacao(){
    	novoNup = null;
    }
    
    public Object onActionFromCancelar(){
    	return paginaAnterior;
    }
    

	public abstract Choose getPaginaSelecionarNup(); 
    public abstract Object getPaginaInstanciada();
    
    /**
     * Choose keeps its listener in a persisted field, so this holds the page instance and declares
     * a serialVersionUID.
     */
    private static class SelecionarNupListener  implements ChooseListener<Tender> {
		
		private static final long serialVersionUID = 6196191555013327667L;
		private ConfirmarDesassociacaoNup paginaConfirmarDesassociacaoNup; 
    	public SelecionarNupListener(Object paginaInstanciada) {
    		this.paginaConfirmarDesassociacaoNup = (ConfirmarDesassociacaoNup)paginaInstanciada;
		}
    	
		/**
		 * Cancel in Choose passes null, which clears novoNup.
		 */
		public Object invokeResult(Tender result, ComponentResources resources) {
			
			paginaConfirmarDesassociacaoNup.setNovoNup(result);
        	return paginaConfirmarDesassociacaoNup;
		}
    	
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
	 * Getter for property 'novoNup'.
	 *
	 * @return Value for property 'novoNup'.
	 */
	public Tender getNovoNup() {
	
		return novoNup;
	}


	/**
	 * Setter for property 'novoNup'.
	 *
	 * @param novoNup Value to set for property 'novoNup'.
	 */
	public void setNovoNup(Tender novoNup) {
	
		this.novoNup = novoNup;
	}
	
	/**
	 * Getter for property 'associarOutroNupYesNo'.
	 *
	 * @return Value for property 'associarOutroNupYesNo'.
	 */
	public YesNo getAssociarOutroNupYesNo() {
	
		return associarOutroNupYesNo;
	}


	/**
	 * Setter for property 'associarOutroNupYesNo'.
	 *
	 * @param associarOutroNupYesNo Value to set for property 'associarOutroNupYesNo'.
	 */
	public void setAssociarOutroNupYesNo(YesNo associarOutroNupYesNo) {
	
		this.associarOutroNupYesNo = associarOutroNupYesNo;
	}


	/**
	 * A null answer counts as "not YES".
	 */
	public boolean isAssociarOutroNup(){
    	return associarOutroNupYesNo == YesNo.YES;
    }
    
	
	public SelectModel getYesNoModel() {
       // The current answer is passed so the select shows it as chosen.
       return new EnumOptionalSelectEncoderModel(YesNo.class, messages, YesNo.values(), associarOutroNupYesNo);
    }

	/**
	 * Getter for property 'form'.
	 *
	 * @return Value for property 'form'.
	 */
	public Form getForm() {
	
		return form;
	}
	
	/**
	 * Getter for property 'css'.
	 *
	 * @return Value for property 'css'.
	 */
	public Asset getCss() {
	
		return css;
	}
    
}
