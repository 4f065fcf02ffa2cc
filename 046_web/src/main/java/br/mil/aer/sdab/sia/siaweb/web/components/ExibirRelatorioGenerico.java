package br.mil.aer.sdab.sia.siaweb.web.components;

import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Classe que representa a página de exibição intermediária que exibe o relatório gerado.
 * 
 */
public abstract class ExibirRelatorioGenerico {
		
	@Inject
	private ComponentResources resources;

	/**
	 * Retorna a mensagem a ser exibida de sucesso na página MessageScreen.
	 */
	protected abstract String getMensagemSucesso();

	/**
	 * Retorna o título da página MessageScreen.
	 */
	protected abstract String getTituloPagina();

	/**
	 * Retorna a página MessageScreen a ser exibida.
	 */
	protected abstract MessageScreen getMessageScreen();
	
	public abstract String getUrlDoRelatorio();
	
	public abstract Long getId();
	
	/**
	 * Each of the three setters goes to whatever getMessageScreen() returns at that call. The
	 * subclass must return the same instance every time, or the returned page will lack the title,
	 * return link or message.
	 */
	public Object onActionFromRedirecionar() {
		Link page = resources.createPageLink("pendencia/redirecionar", false);
		this.getMessageScreen().setTitle(this.getTituloPagina());
		this.getMessageScreen().setReturnPage(page);
		this.getMessageScreen().setMessage(this.getMensagemSucesso());
		return this.getMessageScreen();
	}

	
}
