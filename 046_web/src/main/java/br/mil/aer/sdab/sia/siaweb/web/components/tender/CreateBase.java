package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.web.components.MessageScreen;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import java.util.Date;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public abstract class CreateBase {

	@Inject
	@Naming
	private TenderManager tenderManager;

	@Inject
	private Messages messages;

	@Inject
	private ComponentResources resources;
	
    @Inject
    private UserAware userAware;
	
	@Component(id = "createUniqueProcessNumberForm")
	private Form form;

	@Component(id = "showTenderCreate")
	private ShowTender showTender;

	private int fileIndex;
	
	@Persist
	private Tender tender;
	
    private Object pageReturn;
    
    private String date;	
	
	@Persist private YesNo managed;
	
	/**
	 * Retorna o caminho da pagina de cancelar da operacao.
	 * 
	 * @return Caminho da pagina de cancelar da operacao.
	 */
	public abstract String getPaginaRetornoCancelar();
	
	/**
	 * Retorna o caminho da pagina de sucesso NUP.
	 * 
	 * @return Caminho da pagina de sucesso do NUP.
	 */	
	public abstract String getPaginaSucesso();
	
	/**
	 * Retorna a referencia ao messageScreen utilizado para
	 * exibir ao usuario uma mensagem de sucesso ou erro em uma operacao.
	 */
	public abstract MessageScreen getMessageScreen();
	
	/**
	 * Implementacao-filha define como o cabecalho das telas de criacao (individual e/ou em lote)
	 * do NUP devem ser preenchidas. Ou seja, este metodo A PRIORI tem como funcao preencher 
	 * o cabecalho da tela de criacao do NUP.
	 */
	public abstract void preencheTenderPaginaPrimeiraChamada(Tender t);
	
	/**
	 * Every activation resets managed to YES, overriding any persisted value.
	 */
	public void onActivate() {
		this.managed = YesNo.YES;
	}
	
	public Link onActionFromCancel() {
		this.clearSession();
		return this.resources.createPageLink(this.getPaginaRetornoCancelar(), false);
	}


	public void clearSession() {			
		this.tender = null;
	}
	
	/**
	 * The new Tender gets the current date and the logged-in username. The check digit is
	 * validated before saving, and a failure keeps the user on the form.
	 */
	public void onSelectedFromSalvar() {
		Tender saveTender = tenderManager.createTender();
		saveTender.setDate(new Date());
		saveTender.setUsername(userAware.getUsername());
		saveTender.setDescription(showTender.getDescription());		
		saveTender.setUniqueProcessNumber(this.showTender.getNumeroProcessoLicitatorio());
		
    	// The success page is the default target. Choosing attachments replaces it with a link
    	// carrying the new tender id.
    	Link nextPage = this.resources.createPageLink(this.getPaginaSucesso(), false);
		try {
			if(!tenderManager.validaDigitoVerificador(saveTender.getUniqueProcessNumber())) {
				this.form.recordError(this.messages.get("digitoVerificadoInvalido"));
				this.pageReturn = null;
				return;
			}
			
			this.tender = tenderManager.saveTender(saveTender, false);

		} catch (Exception e) {
			// Any exception from validation or save is reported with the "jaExisteNumeroProcesso"
			// message. pageReturn is set to null so the form re-renders.
			this.form.recordError(this.messages.get("jaExisteNumeroProcesso"));
			this.pageReturn = null;			
			return;
		}
		
		// Caso o usuario queira anexar arquivos ao NUP, segue para a pagina de anexos.
		if(this.showTender.isInsertAttachments()) {   				
			// Rotear para pagina de anexos enviando o id do NUP como parametro.
			nextPage = this.resources.createPageLink("RedirectToAttachments", false, this.tender.getId());
		}
		
		// Limpa sessao para sair da tela de criacao.
		this.clearSession();
		// This runs after clearSession has nulled tender, so subclasses receive saveTender, not
		// the persisted field.
		this.preencheTenderPaginaPrimeiraChamada(saveTender);

		this.getMessageScreen().setTitle(this.messages.get("window-title"));
		this.getMessageScreen().setReturnPage(nextPage);
		// Text is "message-nup", then the number, a space, and "message-created". For example,
		// number 123 gives "<message-nup>123 <message-created>".
		this.getMessageScreen().setMessage(this.messages.get("message-nup") +
				saveTender.getUniqueProcessNumber() +
				" " +
				this.messages.get("message-created"));
		
		//Redireciona o usuario para a tela de messageScreen preenchida acima.
		this.pageReturn = this.resources.createPageLink("messageScreen", false);
	}
			
	/**
	 * pageReturn is not persisted. It is set by onSelectedFromSalvar in the same request, and
	 * stays null on errors.
	 */
	public Object onSubmitFromCreateUniqueProcessNumberForm() {
		return this.pageReturn;
	}	

	private String create = "create";
	
	public String getCreate() {
		return this.create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public Form getForm() {
		return this.form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public Tender getTender() {
		return this.tender;
	}

	public void setTender(Tender tender) {
		this.tender = tender;
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public TenderManager getTenderManager() {
		return this.tenderManager;
	}

	public void setTenderManager(TenderManager tenderManager) {
		this.tenderManager = tenderManager;
	}

	public Messages getMessages() {
		return this.messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	public ComponentResources getResources() {
		return this.resources;
	}

	public void setResources(ComponentResources resources) {
		this.resources = resources;
	}

	public int getFileIndex() {
		return fileIndex;
	}

	public void setFileIndex(int fileIndex) {
		this.fileIndex = fileIndex;
	}
	
	/**
	 * Indica se o Tender e controlado pelo sistema ou nao.
	 */
	public YesNo getManaged() {
		return this.managed;
	}

	public void setManaged(YesNo managed) {
		this.managed = managed;
	}
}
