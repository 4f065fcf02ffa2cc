package br.mil.aer.sdab.sia.web.components;

import org.apache.tapestry.annotations.Persist;

/**
 * Base of the page that shows the outcome of an action: a title, a message and a "Voltar" link
 * back to the page the caller set. The page named "messageScreen" extends it.
 */
public class MessageScreen {

	@Persist
	private String title;

	@Persist
	private String message;

	@Persist
	private Object returnPage;

	/**
	 * Action of the "voltar" link: the page (an instance, a page name or a Link) set by the caller.
	 */
	public Object onActionFromVoltar() {
		return returnPage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getReturnPage() {
		return returnPage;
	}

	public void setReturnPage(Object returnPage) {
		this.returnPage = returnPage;
	}
}
