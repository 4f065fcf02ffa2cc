package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.task.TaskDef;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.web.pages.MessageScreenVoltar;

import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Confirmar a criação de uma nova licitação.
 */
public class ConfirmarCriacaoLicitacao {

	@Persist
	private TenderProcess licitacao;
	
	@Persist
	private Object paginaRetornoCancelamento;

	@Persist
	private Object paginaRetornoSucesso;
	
	@Persist
	private TaskDef proximaAcaoDoFluxo;
	
	@Inject
	private Messages messages;
	
	@Inject
	@Naming
	private LicitacaoManager licitacaoManager;
	
	@InjectPage
	private MessageScreenVoltar messageScreen;
	
	/**
	 * Recebe a licitação que será processada.
	 * @param licitacao Licitação a ser processada.
	 * @param proximaTask Ação do fluxo que deve ser invocada.
	 * @param paginaRetornoCancelamento Página para a qual o componente deve retornar se o usuário clicar cancela.
	 * @param paginaRetornoSucesso Página para a qual a página deve retornar depois que a licitação for criada.
	 */
	public void inicializar(
			TenderProcess licitacao, 
			TaskDef proximaTask, 
			Object paginaRetornoCancelamento, 
			Object paginaRetornoSucesso) {
		// All four values are persisted because the confirm and cancel actions arrive in a later
		// request. This must be called before rendering.
		this.licitacao = licitacao;
		this.proximaAcaoDoFluxo = proximaTask;
		this.paginaRetornoCancelamento = paginaRetornoCancelamento;
		this.paginaRetornoSucesso = paginaRetornoSucesso;
	}
	
	/**
	 * The process is started before the message screen is prepared. If the manager throws, no
	 * success screen is built.
	 */
	public Object onActionFromConfirmarCriacao() {
		// Inicia o processo licitatório.
		this.licitacaoManager.iniciarProcessoLicitatorio(licitacao, proximaAcaoDoFluxo);
		
		//Atualiza messageScreen exibido ao usuário
		String titulo = messages.get("titulo-criarLicitacao");
		String mensagem = messages.get("licitacaoCriadaSucesso");
		this.messageScreen.inicializarUsandoPaginaRetorno(titulo, mensagem, paginaRetornoSucesso);
		
		//Exibe messageScreen para o usuário.
		return this.messageScreen;
	}
	
	/**
	 * Cancel goes back without calling the manager.
	 */
	public Object onActionFromCancelarCriacao() {
		return this.paginaRetornoCancelamento;
	}

	/**
	 * @return Licitação em processamento.
	 */
	public TenderProcess getLicitacao() {
		return licitacao;
	}
	
	/**
	 * Busca nome da modalidade em messages e o retorna. 
	 */
	public String getModalidadeLicitacaoFormatada() {
		// The key is built from the enum constant's name. For example, a constant X looks up
		// "enum.TenderProcessType.X". A null modality throws here.
		return messages.get("enum.TenderProcessType." + licitacao.getModalidadeLicitacao().name()); 
	}
}
