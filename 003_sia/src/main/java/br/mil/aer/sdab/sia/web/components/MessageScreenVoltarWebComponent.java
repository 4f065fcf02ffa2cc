package br.mil.aer.sdab.sia.web.components;

import br.mil.aer.sdab.sia.listeners.MessageScreenListener;

import org.apache.tapestry.annotations.Persist;

/**
 * Classe represetando um componente web que mostra uma mensagem de sucesso ou erro ao usuario.
 * <p> 
 * Este componente tipicamente e utilizado ao retornar de um processamento realizado com a web. Todas as paginas/telas que possuem o mesmo fluxo de validacao e processamento podem
 * utilizar este componente para mostrar o resultado do processamento ao usuario.
 * <p>
 * Ao realizar o processamento, a pagina de origem define o resultado do processamento por meio de um titulo, uma mensagem detalhada e a propria pagina que sera utilizada ao
 * clicar no botao "Voltar" ao usuario. Para o caso em que seja necessario obter a pagina de retorno por meio de um Listener (o comportamento padrao e apenas devolver a
 * pagina para o usuario) deve-se usar o segundo metodo de inicializacao, definindo o respectivo Listener. Dessa forma, caso o Listener seja informado, o componente ira invocar o metodo
 * invocarPagina() quando a acao do botao "Voltar" for realizada.
 */
@SuppressWarnings({ "PMD.AvoidFinalLocalVariable" })
public abstract class MessageScreenVoltarWebComponent {

	// The persisted fields keep title, message and return target in the session, so they are still
	// there on the later request that renders the screen or handles "Voltar".
	@Persist
	private String titulo;
	@Persist
	private String mensagemDetalhada;
	@Persist
	@SuppressWarnings("PMD.StoreJavaType")
	private Object paginaRetorno; // Pagina a ser devolvida ao usuario apos clicar em "Voltar"
	@Persist
	private MessageScreenListener listener; // Listener que fornece a pagina de retorno

	/**
	 * Seta a pagina de qual o usuario veio (afim de ser utilizada no botao "Voltar" da proxima tela ao usuario). Remove o listener eventualmente configurado.
	 * 
	 * @param pPaginaRetorno
	 *            Indica de qual pagina o usuario veio
	 */
	public MessageScreenVoltarWebComponent inicializarUsandoPaginaRetorno(final String pTitulo, final String pMensagemDetalhada, final Object pPaginaRetorno) {
		titulo = pTitulo;
		mensagemDetalhada = pMensagemDetalhada;
		paginaRetorno = pPaginaRetorno;
		// Because the fields are persisted, a listener left from an earlier initialization would
		// otherwise take precedence over this fixed return page.
		listener = null;
		return this;
	}

	/**
	 * Seta o listener que fornece a pagina de retorno. Este listener sera utilizado quando o botao "voltar" precisar de algo mais do que apenas retornar uma pagina fixa
	 * (caso contrario, a pagina e definida no metodo <code>inicializarUsandoPaginaRetorno</code>).
	 * 
	 * @param pListener
	 *            Listener que fornece a pagina de retorno
	 */
	public MessageScreenVoltarWebComponent inicializarUsandoListener(final String pTitulo, final String pMensagemDetalhada, final MessageScreenListener pListener) {
		titulo = pTitulo;
		mensagemDetalhada = pMensagemDetalhada;
		// The return page is cleared so that only the listener decides the target.
		paginaRetorno = null;
		listener = pListener;
		return this;
	}

	/**
	 * Acao do botao "Voltar": retorna a pagina fornecida pelo listener, se houver, ou a pagina de retorno definida na inicializacao.
	 * <p>O nome do metodo segue o padrao <code>onActionFromNomeComponente()</code>, onde "NomeComponente" e o id do componente de acao.
	 * 
	 * @return Pagina para qual o usuario deve ser redirecionado
	 */
	public Object onActionFromAcaoVoltar() {
		// The listener takes precedence over the fixed page. If neither was initialized, the
		// action returns null.
		return listener != null ? listener.invocarPagina() : paginaRetorno;
	}

	/**
	 * Recupera o titulo a ser mostrado na tela
	 * 
	 * @return Retorna um String com o titulo
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * Recupera a mensagem completa informada ao usuario.
	 * 
	 * @return Mensagem a ser enviada ao usuario
	 */
	public String getMensagemDetalhada() {
		return mensagemDetalhada;
	}

	/**
	 * Indica se a tela devera ser mostrada como sucesso ou erro. Subclasses podem sobrescrever este comportamento.
	 * 
	 * @return Booleano representando se a tela sera de sucesso ou nao
	 */
	public boolean isSucesso() {
		// Default is a success screen. ErrorMessageScreenVoltar overrides this to return false.
		return true;
	}

}
