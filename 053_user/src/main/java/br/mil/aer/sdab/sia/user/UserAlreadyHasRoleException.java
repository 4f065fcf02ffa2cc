package br.mil.aer.sdab.sia.user;

/**
 * A role cannot be delegated to a user who already has it or is already delegating it.
 */
public class UserAlreadyHasRoleException extends Exception {

	private static final long serialVersionUID = -1946130757414590383L;

	public UserAlreadyHasRoleException(User user, Role role) {
		super("User " + user.getLogin() + " already has role " + role);
	}

}
