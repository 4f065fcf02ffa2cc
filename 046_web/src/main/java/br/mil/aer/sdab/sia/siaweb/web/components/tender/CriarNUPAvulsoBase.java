/*
 * Creates a standalone Tender together with a simplified tender process. inicializar clears the
 * session state and instantiates the process bean, which the form then edits. Salvar builds a
 * Tender from the ShowTender child's fields and checks it. If no error is recorded, it saves both
 * through the TenderManager and fills the message screen. It then sets pageReturn, which
 * onSubmitFromCreateUniqueProcessNumberForm returns in the same request. Subclasses supply the
 * cancel and success page names, the message screen and a hook that receives the saved Tender.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.tender.NumeroNUPJahCadastradoException;
import br.mil.aer.sdab.sia.tender.NumeroProcessoJaCadastradoException;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcessSimplificado;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.web.components.MessageScreen;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import java.util.Calendar;
import java.util.Date;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente responsável pela criação de um NUP avulso.
 * 
 * <br>
 */
public abstract class CriarNUPAvulsoBase {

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
	
	/**
	 * Not persisted: it is set only while handling Salvar and read by the form's submit handler in
	 * the same request; null keeps the form page on screen.
	 */
	private Object pageReturn;
	
	private String date;
	

	@Persist
	private TenderProcessSimplificado processoSimplificado;

	/**
	 * Reset to YES on every page activation, overriding any earlier choice kept in the session.
	 */
	@Persist
	private YesNo managed;

	@Inject
	@Path("classpath:js/criarNUPAvulso.js")
	private Asset js;
	
	/**
	 * Subclass hooks: page names for cancel and success, the screen that shows the result, and a
	 * callback given the saved Tender.
	 */
	public abstract String getPaginaRetornoCancelar();
	public abstract String getPaginaSucesso();	
	public abstract MessageScreen getMessageScreen();
	public abstract void preencheTenderPaginaPrimeiraChamada(Tender model);
	
	public void onActivate(){
		this.managed = YesNo.YES;
	}
	
	/**
	 * Must run before the form is used, since validar and getModalidadeLicitacaoModel dereference
	 * processoSimplificado.
	 */
	public void inicializar(){
		clearSession();
		
		this.processoSimplificado = tenderManager.instanciarProcessoSimplificado();
	}
	
	public Link onActionFromCancel() {
		clearSession();
		
		return resources.createPageLink(getPaginaRetornoCancelar(), false);
	}
	
	private void clearSession() {
		form.clearErrors();
		this.tender = null;
	}
	
	
	public void onSelectedFromSalvar(){
		// The Tender gets the current time, the logged-in username, and the description and
		// process number typed into ShowTender.
		Tender saveTender = tenderManager.createTender();
		saveTender.setDate(new Date());
		saveTender.setUsername(userAware.getUsername());
		saveTender.setDescription(showTender.getDescription());
		saveTender.setUniqueProcessNumber(showTender.getNumeroProcessoLicitatorio());
		
		// Default destination after the message screen; replaced below when attachments are
		// requested.
		Link nextPage = resources.createPageLink(getPaginaSucesso(), false);

		// The check digit is verified on the Tender's number, while the year and organization
		// checks read processoSimplificado's own number.
		validar(saveTender);
		
		if (!form.getHasErrors()) {
			try{
				tender = tenderManager.saveTenderECriaProcessoLicitatorioSimplificado(saveTender,processoSimplificado);
				// The attachments link carries the saved tender's id as page context.
				if (showTender.isInsertAttachments()) {
					nextPage = resources.createPageLink("RedirectToAttachments", false, this.tender.getId());
				}
				preencheTenderPaginaPrimeiraChamada( saveTender );
				
				getMessageScreen().setTitle(messages.get("window-title"));
				getMessageScreen().setReturnPage(nextPage);
				
				// The message is message-nup, the process number and message-created, joined by
				// single spaces.
				getMessageScreen().setMessage(messages.get("message-nup") + " "
						+ saveTender.getUniqueProcessNumber() + " " + messages.get("message-created"));
				pageReturn = resources.createPageLink("messageScreen", false);
			}catch(NumeroNUPJahCadastradoException e){
				// A duplicate number from the save is reported as a form error, and pageReturn is
				// cleared so the form is shown again.
				form.recordError(messages.get("jaExisteNumeroProcesso"));
				pageReturn = null;
			}catch(NumeroProcessoJaCadastradoException e){
				form.recordError(messages.get("numeroModalidadeJaCadastrado"));
				pageReturn = null;
			}
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, so at most one error is recorded. The
	 * year check runs before the org check and rejects a null number, so
	 * compativelOrgaoModalidadeComInformado never sees null.
	 */
	private void validar(Tender saveTender){
		if(!tenderManager.validaDigitoVerificador(saveTender.getUniqueProcessNumber())){
			form.recordError(messages.get("digitoVerificadoInvalido"));
			pageReturn = null;
			return;
		}
		
		if(!validaNumeroModalidade()){
			form.recordError(messages.get("numeroModadlidadeIncorreto"));
			pageReturn = null;
			return;
		}
		
		if(!compativelOrgaoModalidadeComInformado()){
			form.recordError(messages.get("orgaoNumeroModalidadeInvalido"));
			pageReturn = null;
			return;
		}

		
		if(processoSimplificado.getModalidadeLicitacao() == null){
			form.recordError(messages.get("empenhoSemModalidadeLicitacao"));
			pageReturn = null;
			return;
		}
	}
	
	/**
	 * The second "/"-separated part must equal the organization acronym exactly, case included.
	 * For example, with acronym "ABC", "10/ABC/..." passes and "10/abc/..." fails.
	 */
	private boolean compativelOrgaoModalidadeComInformado() {
		String orgao = processoSimplificado.getSiglaOrganizacao();
		String[] splitOrgao = processoSimplificado.getNumber().split("/");
		if(splitOrgao.length < 2){
			return false;
		}
		
		String orgaoNumero = splitOrgao[1];
		
		return orgaoNumero.equals(orgao);
				
	}

	/**
	 * The third "/"-separated part must parse as an int within five years of the current year,
	 * either way. Example: six years back fails, while five years back passes. Because split drops
	 * trailing empty parts, "10/ABC/" yields two parts and is rejected, as is a non-numeric year.
	 */
	public boolean validaNumeroModalidade(){
		if(processoSimplificado.getNumber() == null)
			return false;
		
		String[] partesNumero = processoSimplificado.getNumber().split("/");
		if(partesNumero.length < 3)
			return false;
		
		String anoStr = partesNumero[2];
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		
		int anoAtual = cal.get(Calendar.YEAR);

		int ano;
		try {
			ano = Integer.parseInt(anoStr);
		} catch (NumberFormatException e) {
			return false;
		}
		
		int diff = anoAtual - ano;
		
		if(Math.abs(diff) > 5)
			return false;
		
		return true;
	}
	
	public Object onSubmitFromCreateUniqueProcessNumberForm() {
		return pageReturn;
	}
	
	/**
	 * Defaults to "create"; exposed through a getter and setter only.
	 */
	private String create = "create";
	
	public String getCreate() {
		return create;
	}
	public void setCreate(String create) {
		this.create = create;
	}
	public Form getForm() {
		return form;
	}
	public void setForm(Form form) {
		this.form = form;
	}
	public Tender getTender() {
		return tender;
	}
	public void setTender(Tender tender) {
		this.tender = tender;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public TenderManager getTenderManager() {
		return tenderManager;
	}
	public void setTenderManager(TenderManager tenderManager) {
		this.tenderManager = tenderManager;
	}
	public Messages getMessages() {
		return messages;
	}
	public void setMessages(Messages messages) {
		this.messages = messages;
	}
	public ComponentResources getResources() {
		return resources;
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
	
	public YesNo getManaged() {
		return managed;
	}
	public void setManaged(YesNo managed) {
		this.managed = managed;
	}
	
	public SelectModel getModalidadeLicitacaoModel() {
		return new EnumOptionalSelectEncoderModel(TenderProcessType.class, messages, TenderProcessType.values(), processoSimplificado.getModalidadeLicitacao());
	}
	
	public TenderProcessSimplificado getProcessoSimplificado() {
		return processoSimplificado;
	}


	public void setProcessoSimplificado(TenderProcessSimplificado processoSimplificado) {
		this.processoSimplificado = processoSimplificado;
	}


	public Asset getJs() {
		return js;
	}


	public void setJs(Asset js) {
		this.js = js;
	}
	

}
