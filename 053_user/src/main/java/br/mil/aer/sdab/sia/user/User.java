/*
 * Read-only view of a person: identity and contact fields and a division, with role assignments
 * given both as UserRole records and as a set of active Role values, plus checks for held roles
 * and special user kinds.
 */
package br.mil.aer.sdab.sia.user;

import java.util.Collection;
import java.util.Set;

public interface User {

	String getName();

	String getSaram();

	String getLogin();

	String getEmail();

	Collection<UserRole> getRoles();

	Set<Role> getActiveRoles();

	Divisao getDivisao();

	String getShortName();

	public String getPhone();

	boolean hasRole(Role role);

	Collection<UserRole> getActiveUserRoles();

	public abstract String getDocumentNumber();

	Boolean isFiscal();
	
	boolean ehUmUsuarioSubdiretor();
	
	boolean ehUmUsuarioDCI();

	boolean isVisualizadorContrato();

	boolean temPapel(Role encarregadoPagamento);

}
