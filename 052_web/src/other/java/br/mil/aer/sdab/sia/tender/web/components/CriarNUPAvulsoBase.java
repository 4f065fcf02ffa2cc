/*
 * Abstract Tapestry component for creating a standalone unique process number together with a
 * simplified tender process. The user chooses a process type and enters its number next to the
 * ShowTender fields. On save, four checks run in order: the check digit, that a type is chosen,
 * the number's format and year, and that the number is not already registered. Each failure
 * records a form error and leaves pageReturn null. On success, the tender and its process are
 * saved and a MessageScreen confirmation is prepared, as the submit handler returns pageReturn.
 * The process type is stored as an enum but exposed to the select as its constant name.
 */
package br.mil.aer.sdab.sia.tender.web.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.tender.NumeroNUPJahCadastradoException;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.web.EnumOptionalSelectModel;
import br.mil.aer.sdab.sia.web.components.MessageScreen;
import br.mil.aer.sdab.sia.web.utils.UserAware;

import java.util.Calendar;
import java.util.Date;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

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

	private Object pageReturn;

	private String date;
	
	/**
	 * Persisted between requests. It is filled through the string setter that the select component
	 * uses.
	 */
	@Persist
	private TenderProcessType modalidadeLicitacao;
	
	@Persist
	private String numeroModalidade;
	
	@Persist
	private YesNo managed;

	public abstract String getPaginaRetornoCancelar();

	public abstract String getPaginaSucesso();
	
	public abstract MessageScreen getMessageScreen();
	
	public abstract void preencheTenderPaginaPrimeiraChamada(Tender tender);

	public void onActivate() {
		this.managed = YesNo.YES;
	}
	
	public Link onActionFromCancel() {
		clearSession();
		
		return resources.createPageLink(getPaginaRetornoCancelar(), false);
	}

	/**
	 * Also clears the form's recorded errors and both process-type fields, so a cancelled entry
	 * does not reappear.
	 */
	public void clearSession() {
		this.form.clearErrors();
		this.tender = null;
		this.numeroModalidade = null;
		this.modalidadeLicitacao = null;
	}

	public void onSelectedFromSalvar() {
		Tender saveTender = tenderManager.createTender();
		saveTender.setDate(new Date());
		saveTender.setUsername(userAware.getUsername());
		saveTender.setDescription(showTender.getDescription());
		saveTender.setUniqueProcessNumber(showTender.getNumeroProcessoLicitatorio());
		
		Link nextPage = resources.createPageLink(getPaginaSucesso(), false);
		
		try {
			// The cheap local checks come before numeroProcessoValido, which checks the type and
			// number against stored processes.
			if (!tenderManager.validaDigitoVerificador(saveTender.getUniqueProcessNumber())){
				form.recordError(messages.get("digitoVerificadoInvalido"));
				pageReturn = null;
				return;
			}
			if (modalidadeLicitacao==null || modalidadeLicitacao.equals("")){
				form.recordError(messages.get("empenhoSemModalidadeLicitacao"));
				pageReturn = null;
				return;
			}
			// Rejects a number whose format or year fails validaNumeroModalidade.
			if (!validaNumeroModalidade()){
				form.recordError(messages.get("numeroModadlidadeIncorreto"));
				pageReturn = null;
				return;
			}
			// A false result is reported with the message for a number that is already registered.
			if (!tenderManager.numeroProcessoValido(this.modalidadeLicitacao, this.numeroModalidade)){
				form.recordError(messages.get("numeroModalidadeJaCadastrado"));
				pageReturn = null;
				return;
			}
			tender = tenderManager.saveTenderECriaProcessoLicitatorioSimplificado(saveTender, showTender.getManaged() == YesNo.YES, this.numeroModalidade, this.modalidadeLicitacao);
		} catch (NumeroNUPJahCadastradoException e) {
			form.recordError(messages.get("jaExisteNumeroProcesso"));
			pageReturn = null;
			return;
		}
		
		if (showTender.isInsertAttachments()){
			nextPage = resources.createPageLink("RedirectToAttachments", false, new Object[] {tender.getId()});
		}
		
		// Unlike cancel, this path does not call clearSession. The persisted tender and
		// process-type fields therefore keep their values after a successful save.
		preencheTenderPaginaPrimeiraChamada(saveTender);

		getMessageScreen().setTitle(messages.get("window-title"));
		getMessageScreen().setReturnPage(nextPage);
		getMessageScreen().setMessage(messages.get("message-nup") + " " + saveTender.getUniqueProcessNumber() + " "+messages.get("message-created"));
		pageReturn = resources.createPageLink("messageScreen", false);
		
	}

	/**
	 * Splits the number on "/", needs at least three parts and parses the third as a year. The
	 * year must be within five years of the current year in either direction. With current year Y,
	 * "10/A/Y-5" passes, "10/A/Y-6" fails, "10/A" fails and "10/A/abc" fails to parse. Parts after
	 * the third are ignored.
	 */
	public boolean validaNumeroModalidade() {
		if (numeroModalidade == null){
			return false;
		}
		String[] partes = numeroModalidade.split("/");
		if (partes.length < 3){
			return false;
		}
		String anoStr = partes[2];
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
		if (Math.abs(diff) > 5){
			return false;
		}
		return true;
	}

	public Object onSubmitFromCreateUniqueProcessNumberForm() {
		return pageReturn;
	}

	/* Getter && Setters */
	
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

	/**
	 * Builds a new select model on each call that lists every TenderProcessType constant.
	 */
	public SelectModel getModalidadeLicitacaoModel() {
		return new EnumOptionalSelectModel(messages, TenderProcessType.values());
	}

	/**
	 * Returning the constant's name lets the select round-trip the value through the string setter
	 * below.
	 */
	public String getModalidadeLicitacao(){
		return modalidadeLicitacao == null ? null : modalidadeLicitacao.name();
	}

	/**
	 * Null or blank input clears the type. Any other text must match a TenderProcessType constant
	 * exactly, or Enum.valueOf throws IllegalArgumentException.
	 */
	public void setModalidadeLicitacao(String modalidadeLicitacao){
		TenderProcessType value = null;
		if (modalidadeLicitacao != null && modalidadeLicitacao.trim().length() > 0) {
			value = TenderProcessType.valueOf(modalidadeLicitacao);
		}
		this.modalidadeLicitacao = value;
	}

	public String getNumeroModalidade() {
		return numeroModalidade;
	}

	public void setNumeroModalidade(String numeroModalidade) {
		this.numeroModalidade = numeroModalidade;
	}
	
}
