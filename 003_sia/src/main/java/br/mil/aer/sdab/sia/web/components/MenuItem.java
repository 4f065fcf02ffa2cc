/*
 * MenuItem is an immutable holder of a menu entry's href, description and id, built by
 * Menu.getItems from menu.xml.
 */
package br.mil.aer.sdab.sia.web.components;

public class MenuItem {

	private String href;
	private String desc;
	private String id;

	public MenuItem(String href, String desc, String id) {
		super();
		this.href = href;
		this.desc = desc;
		this.id = id;
	}

	public String getHref() {
		return href;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

}
