/*
 * Gives code the current user's name and Role membership, whatever source supplies them.
 */
package br.mil.aer.sdab.sia.web.utils;

import br.mil.aer.sdab.sia.user.Role;

public interface UserAware {

	public String getUsername();

	public boolean isUserInRole(Role role);

}
