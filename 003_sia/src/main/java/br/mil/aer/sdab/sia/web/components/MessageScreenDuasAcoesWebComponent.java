package br.mil.aer.sdab.sia.web.components;

import br.mil.aer.sdab.sia.listeners.MessageScreenListener;

import org.apache.tapestry.annotations.Persist;

/**
 * Confirmation screen with two actions. State is kept in the session so it survives the redirect
 * between inicializar and rendering.
 */
public abstract class MessageScreenDuasAcoesWebComponent {

	@Persist
	private String titulo;

	@Persist
	private String mensagemDetalhada;

	@Persist
	private String mensagemBotaoContinuar;

	@Persist
	private String mensagemBotaoVoltar;

	@Persist
	private Object paginaRetorno;

	@Persist
	private MessageScreenListener listenerAcaoContinuar;

	/**
	 * Supplied by each subclass to pick the button style.
	 */
	public abstract String getClasseBotao();

	/**
	 * Metodo de inicializacao do web component para ter acesso a seus atributos
	 * 
	 * @param titulo
	 *            da tela de mensagem
	 * @param mensagemDetalhada
	 *            com a mensagem que sera exibida para o usuario
	 * @param paginaRetorno
	 *            para onde o sistema ira redirecionar caso seja pressionado o
	 *            botao voltar
	 */
	public MessageScreenDuasAcoesWebComponent inicializar(String titulo, String mensagemDetalhada,
			String mensagemBotaoContinuar, String mensagemBotaoVoltar, Object paginaRetorno,
			MessageScreenListener listener) {
		// All six values are overwritten on each call, so a second inicializar in the same session
		// replaces the earlier screen entirely.
		this.titulo = titulo;
		this.mensagemDetalhada = mensagemDetalhada;
		this.mensagemBotaoContinuar = mensagemBotaoContinuar;
		this.mensagemBotaoVoltar = mensagemBotaoVoltar;
		this.listenerAcaoContinuar = listener;
		this.paginaRetorno = paginaRetorno;
		// Returning this lets a caller return the result from an event handler, so this screen is
		// the next one shown.
		return this;
	}

	/**
	 * Requires inicializar to have run earlier in this session with a listener; whatever
	 * invocarPagina returns decides the next page.
	 */
	public Object onActionFromAcaoContinuar() {
		return listenerAcaoContinuar.invocarPagina();
	}

	/**
	 * Returns the page passed to inicializar; a null page makes Tapestry render the current page
	 * again.
	 */
	public Object onActionFromAcaoVoltar() {
		return paginaRetorno;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getMensagemDetalhada() {
		return mensagemDetalhada;
	}

	public String getMensagemBotaoContinuar() {
		return mensagemBotaoContinuar;
	}

	public String getMensagemBotaoVoltar() {
		return mensagemBotaoVoltar;
	}

}
