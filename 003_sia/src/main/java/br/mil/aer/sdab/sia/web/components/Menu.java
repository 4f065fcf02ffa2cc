package br.mil.aer.sdab.sia.web.components;

import java.net.URL;

import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.RequestGlobals;
import org.apache.tapestry.services.Response;

/**
 * Menu component: builds redirect links, ends the session on logout and finds its menu definition
 * on the classpath.
 */
public class Menu {
	private static final String MENU_XML = "menu.xml";

	@Inject
	private Response response;

	@Inject
	private RequestGlobals requestGlobals;

	/**
	 * Uses the servlet rule for redirect URLs, which can add the session id when cookies are not
	 * in use.
	 */
	public String toRedirectURI(String uri) {
		return response.encodeRedirectURL(uri);
	}
	
	/**
	 * Invalidating the session drops every persisted value, including Layout's cached user and
	 * organization.
	 */
	public void onActionFromLogout() {
		requestGlobals.getHTTPServletRequest().getSession().invalidate();
	}

	/**
	 * Resolved relative to this class's package; returns null if menu.xml is not next to the
	 * class.
	 */
	public URL getMenuUrl() {
		return getClass().getResource(MENU_XML);
	}
}
