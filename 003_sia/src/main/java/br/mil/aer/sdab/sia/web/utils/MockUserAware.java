/*
 * Reports a fixed username and grants every Role, because the constructor copies all Role.values()
 * into the list that isUserInRole searches.
 */
package br.mil.aer.sdab.sia.web.utils;

import br.mil.aer.sdab.sia.user.Role;

import java.util.ArrayList;

public class MockUserAware implements UserAware {

	private ArrayList<Role> userRoles = new ArrayList<Role>();

	public MockUserAware() {
		for (Role role : Role.values()) {
			userRoles.add(role);
		}
	}

	public String getUsername() {
		return "manager";
	}

	public boolean isUserInRole(Role role) {
		return userRoles.contains(role);
	}

}
