/*
 * Confirmation component that keeps a title, a message and two target links in persisted fields,
 * so they last across requests once initialize has set them. Choosing yes or no returns the
 * matching link as the event result, and Tapestry sends the browser to it.
 */
package br.mil.aer.sdab.sia.web.components;

import org.apache.tapestry.Asset;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

public class ConfirmScreen {

	@Inject
	@Path("classpath:css/ConfirmScreen.css")
	private Asset css;
	
	@Persist
	private String title;
	
	@Persist
	private String message;
	
	@Persist
	private Link yesLink;
	
	@Persist
	private Link noLink;
	
	/**
	 * Must run before the screen is rendered or clicked; otherwise the getters and the action
	 * handlers return null.
	 */
	public void initialize(String title , String message , Link yesLink, Link noLink) {
		this.title=title;
		this.message=message;
		this.yesLink=yesLink;
		this.noLink=noLink;
	}
	
	public Object onActionFromYes() {
		return yesLink;
	}
	
	public Object onActionFromNo() {
		return noLink;
	}
	
	protected void setTitle(String title) {
		this.title = title;
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public Asset getCss() {
		return css;
	}
	
}
