/*
 * Menu is a Tapestry navigation component that builds its item list from a menu.xml resource
 * beside this class. Each item's href is prefixed with the servlet context path and passed through
 * the response's redirect-URL encoding. A logout action invalidates the HTTP session. currentItem
 * holds one MenuItem at a time, set from outside.
 */
package br.mil.aer.sdab.sia.web.components;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.RequestGlobals;
import org.apache.tapestry.services.Response;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Menu {
	private static final String MENU_XML = "menu.xml";

	@Inject
	private Response response;

	@Inject
	private RequestGlobals requestGlobals;

	private MenuItem currentItem;

	public String toRedirectURI(String uri) {
		return response.encodeRedirectURL(uri);
	}
	
	public void onActionFromLogout() {
		requestGlobals.getHTTPServletRequest().getSession().invalidate();
	}

	/**
	 * getResource resolves menu.xml relative to this class's package. If the resource is absent it
	 * returns null, and getItems then fails with a NullPointerException on toString.
	 */
	public URL getMenuUrl() {
		return getClass().getResource(MENU_XML);
	}

	/**
	 * The entries of menu.xml (item elements with href relative to the application, desc and id).
	 */
	public List<MenuItem> getItems() throws Exception {
		List<MenuItem> items = new ArrayList<MenuItem>();
		// The file is parsed anew on every call, and any parser or I/O error propagates out of
		// getItems as a checked exception.
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getMenuUrl().toString())
				.getElementsByTagName("item");
		String contextPath = requestGlobals.getHTTPServletRequest().getContextPath();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);
			// Hrefs are appended directly to the context path, so they must begin with a slash:
			// for example, "/sia" plus "/pages/a" gives "/sia/pages/a". A missing attribute yields
			// an empty string from getAttribute.
			items.add(new MenuItem(toRedirectURI(contextPath + item.getAttribute("href")), item.getAttribute("desc"),
					item.getAttribute("id")));
		}
		return items;
	}

	public MenuItem getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(MenuItem currentItem) {
		this.currentItem = currentItem;
	}
}
