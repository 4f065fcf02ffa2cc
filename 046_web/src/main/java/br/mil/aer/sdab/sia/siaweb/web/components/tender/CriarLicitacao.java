/*
 * Drives a tender-creation form held in session. inicializar builds the tender bean from a Tender,
 * stores the page to return to and builds the yes/no question list. It is called by a host page or
 * by onActionFromAcaoPendente, and it must run before the form renders. On save, validar records
 * every failing check on the form. If no error is recorded, the next task is chosen from the
 * single question answered yes, and the confirmation page is initialized. The form's submit
 * handler then returns that page. Subclasses supply the confirmation page and the page to go to
 * after creation.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.StringUtil;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.siaweb.web.util.tender.ListaPerguntasFluxoLicitacao;
import br.mil.aer.sdab.sia.siaweb.web.util.tender.PerguntaFluxoLicitacao;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.enums.TipoLicitacao;
import br.mil.aer.sdab.sia.web.encoder.EnumOptionalSelectEncoderModel;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente utilizado para criação da licitação.<br>
 */

public abstract class CriarLicitacao {
	
	/**
	 * Not persisted, so it only carries the confirmation page from onSelectedFromSalvar to
	 * onSubmitFromCriarLicitacaoForm within one submit request; when validation fails it stays
	 * unset and the current page is shown again.
	 */
	private Object proximaPagina;
	
	@Inject
	@Naming
	private TenderManager nupManager;
	
	@Inject
	@Naming
	private LicitacaoManager licitacaoManager;
	
	@Inject
	private ComponentResources resources;
	
	@Inject
	private Messages messages;
	
	@Inject
	@Path("classpath:js/criarLicitacao.js")
	private Asset javaScript;
	
	@Inject
	@Path("classpath:styles/criarLicitacao.css")
	private Asset css;
	
	@Component(id="criarLicitacaoForm")
	private Form form;
	
	/*
	 * Esta variável deve setada pela página que for usar este componente.
	 */
	@Persist
	private Object paginaRetorno;
	
	/**
	 * Session bean that the form fields edit; each call to inicializar replaces it with a fresh
	 * bean built from the Tender.
	 */
	@Persist
	private TenderProcess licitacao;
	
	@Persist
	private ListaPerguntasFluxoLicitacao listaPerguntas;
	
	/**
	 * getYesNoModel reads this question's answer, so it must be set before that model is
	 * requested.
	 */
	@Persist
	private PerguntaFluxoLicitacao perguntaAtual;
	
	@Persist
	private int indicePerguntaAtual;
	
	/**
	 * Both pages are handed to the confirmation page on a valid save, together with this
	 * component.
	 */
	public abstract ConfirmarCriacaoLicitacao getPaginaConfirmacao();
	public abstract Object getPaginaRetornoAposCriacao();
	
	/**
	 * validar and the select models dereference licitacao and listaPerguntas, so this must run
	 * before the form is rendered or submitted.
	 */
	public void inicializar(Tender nup, Object paginaRetorno) {
		this.licitacao = licitacaoManager.criarBeanLicitacaoComItens(nup);
		this.paginaRetorno = paginaRetorno; 
		this.listaPerguntas = criarListaPerguntas();
	}
	
	/**
	 * Adds six questions, each pairing the displayed text, the TaskDef the flow moves to when that
	 * question is answered yes, and the message key.
	 */
	private ListaPerguntasFluxoLicitacao criarListaPerguntas() {
		ListaPerguntasFluxoLicitacao lista = new ListaPerguntasFluxoLicitacao();
		lista.adicionarPergunta(messages.get("pergunta.revisarEspecificacaoMaterial"), TaskDef.LICITACAO_REVISAR_ESPECIFICACAO_MATERIAL, "pergunta.revisarEspecificacaoMaterial");
		lista.adicionarPergunta(messages.get("pergunta.inserirPrecoReferencia"), TaskDef.LICITACAO_INSERIR_PRECO_REFERENCIA, "pergunta.inserirPrecoReferencia");

		lista.adicionarPergunta(messages.get("pergunta.enviarEditalCju"), TaskDef.LICITACAO_ENVIAR_EDITAL_CJU, "pergunta.enviarEditalCju");
		lista.adicionarPergunta(messages.get("pergunta.informarRecebimentoProcessoCju"), TaskDef.LICITACAO_INFORMAR_RECEBIMENTO_PROCESSO_CJU, "pergunta.informarRecebimentoProcessoCju");
		lista.adicionarPergunta(messages.get("pergunta.agendarProcessoLicitatorio"), TaskDef.LICITACAO_AGENDAR_PROCESSO_LICITATORIO, "pergunta.agendarProcessoLicitatorio");
		
		lista.adicionarPergunta(messages.get("pergunta.informarRealizacaoPregao"), TaskDef.LICITACAO_INFORMAR_REALIZACAO_PREGAO, "pergunta.informarRealizacaoPregao");
		
		return lista;
	}
	
	/**
	 * Loads the tender by id and sets the return page to a link to the "redirectToTasks" page;
	 * returning null keeps the current page rendered with the newly initialized state.
	 */
	public Object onActionFromAcaoPendente(Long idNup){
		Tender nup = nupManager.findTenderById(idNup);
		
		paginaRetorno = resources.createPageLink("redirectToTasks", true, false);
		
		inicializar(nup, paginaRetorno);
		return null;
	}
	
	public Object onSubmitFromCriarLicitacaoForm() {
		return proximaPagina;
	}
	
	/**
	 * Clears recorded errors so they do not reappear when the form is shown again, then leaves for
	 * the stored return page.
	 */
	public Object onActionFromCancelar(){
		form.clearErrors();
		return paginaRetorno;
	}
	
	public void onSelectedFromSalvar() {
		validar();
		
		if(!form.getHasErrors()) {
			PerguntaFluxoLicitacao pergunta = listaPerguntas.getPerguntaRespondidaAfirmativamente();
			TaskDef proximaAcao;
			
			// With no yes answer, validar has already required every question to be answered, so
			// all were answered no and the flow goes straight to informing winners.
			if(pergunta == null) {
				proximaAcao = TaskDef.LICITACAO_INFORMAR_VENCEDORES;
			}
			else {
				proximaAcao = pergunta.getAcaoCorrespondente();
			}
			
			ConfirmarCriacaoLicitacao paginaConfirmacao = getPaginaConfirmacao();
			paginaConfirmacao.inicializar(licitacao, proximaAcao, this, getPaginaRetornoAposCriacao());
			proximaPagina = paginaConfirmacao;
		}
	}

	/**
	 * All checks run and errors accumulate. The question rules pass only with exactly one yes, or
	 * with every question answered and none yes. For example, three no answers with three left
	 * blank fail as blank answers, while one yes with the rest blank passes.
	 */
	private void validar() {
		int pergRespondidasComSim = listaPerguntas.numeroDePerguntasRespondidas(YesNo.YES);
		
		if(pergRespondidasComSim > 1) {
			form.recordError(messages.get("error.maisDeUmaPerguntaRespondidaComSim"));
		}
		
		if(!listaPerguntas.todasPerguntasForamRespondidas() && pergRespondidasComSim == 0){
			form.recordError(messages.get("error.respostasEmBranco"));
		}
		
		if(licitacaoManager.existeLicitacaoComMesmoNumeroAndModalidade(licitacao.getNumber(), licitacao.getModalidadeLicitacao())) {
			form.recordError(messages.get("error.jaExisteLicitacaoComMesmoNumeroAndModalidade"));
		}
		if(StringUtil.isEmpty(licitacao.getNumber())){
			form.recordError(messages.get("error.numeroNaoFoiInformado"));
		}
		if(licitacao.getModalidadeLicitacao() == null){
			form.recordError(messages.get("error.modalidadeNaoFoiInformada"));
		}
		if(licitacao.getTipoLicitacao() == null){
			form.recordError(messages.get("error.tipoNaoFoiInformado"));
		}
		if(licitacao.getTipoAtaParaSerGerada() == null){
			form.recordError(messages.get("error.tipoAtaNaoFoiInformado"));
		}
	}
	
	/**
	 * Modalidade options come in the order given by valoresOrdenados, while the other selects use
	 * the enum's declaration order; each model preselects the bean's current value.
	 */
	public SelectModel getModalidadeLicitacaoModel() {
		return new EnumOptionalSelectEncoderModel(TenderProcessType.class, messages, TenderProcessType.valoresOrdenados(), licitacao.getModalidadeLicitacao());
	}
	
	public SelectModel getTipoAtaModel(){
		return new EnumOptionalSelectEncoderModel(TipoAta.class, messages, TipoAta.values(), licitacao.getTipoAtaParaSerGerada());
	}
	
	
	
	public SelectModel getTipoLicitacaoModel() {
		return new EnumOptionalSelectEncoderModel(TipoLicitacao.class, messages, TipoLicitacao.values(), licitacao.getTipoLicitacao());
	}
	
	
	
	public SelectModel getYesNoModel() {
		return new EnumOptionalSelectEncoderModel(YesNo.class, messages, YesNo.values(), perguntaAtual.getResposta());
	}
	
	public TenderProcess getLicitacao() {
		return licitacao;
	}
	
	public void setLicitacao(TenderProcess licitacao) {
		this.licitacao = licitacao;
	}
	
	public ListaPerguntasFluxoLicitacao getListaPerguntas() {
		return listaPerguntas;
	}
	
	public PerguntaFluxoLicitacao getPerguntaAtual() {
		return perguntaAtual;
	}
	
	public void setPerguntaAtual(PerguntaFluxoLicitacao perguntaAtual) {
		this.perguntaAtual = perguntaAtual;
	}
	
	public int getIndicePerguntaAtual() {
		return indicePerguntaAtual;
	}
	
	public void setIndicePerguntaAtual(int indicePerguntaAtual) {
		this.indicePerguntaAtual = indicePerguntaAtual;
	}
	
	/**
	 * True only while the current question index is zero.
	 */
	public boolean deveExibirPerguntaAtual() {
		return indicePerguntaAtual == 0;
	}

	public Asset getJavaScript() {
		return javaScript;
	}

	public Asset getCss() {
		return css;
	}
	
}
