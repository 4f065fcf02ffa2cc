/*
 * Reasons recorded when a role assignment starts or ends, as UserRole reports them.
 */
package br.mil.aer.sdab.sia.user;

public enum RoleReason {
	ASSOCIATE, DISSOCIATE, DELEGATE, REVOKE
}
