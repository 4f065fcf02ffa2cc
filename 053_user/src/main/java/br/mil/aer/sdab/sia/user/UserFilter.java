/*
 * Mutable holder of the login and saram criteria passed to user searches; both start null.
 */
package br.mil.aer.sdab.sia.user;

public class UserFilter {

	private String login;
	private String saram;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSaram() {
		return saram;
	}

	public void setSaram(String saram) {
		this.saram = saram;
	}

}
