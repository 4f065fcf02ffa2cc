/*
 * Answers user queries from the current servlet request: the username comes from its authenticated
 * principal, and role checks pass the Role constant's name to the container.
 */
package br.mil.aer.sdab.sia.web.utils;

import br.mil.aer.sdab.sia.user.Role;

import org.apache.tapestry.services.RequestGlobals;

public class TapestryUserAware implements UserAware {
	
	private RequestGlobals requestGlobals;
	
	public TapestryUserAware(RequestGlobals requestGlobals) {
		this.requestGlobals = requestGlobals;
	}

	public String getUsername() {
		return requestGlobals.getHTTPServletRequest().getUserPrincipal().getName();
	}

	public boolean isUserInRole(Role role) {
		return requestGlobals.getHTTPServletRequest().isUserInRole(role.name());
	}

}
