package br.mil.aer.sdab.sia.user;

import java.util.Collection;
import java.util.List;

/**
 * addUserRoles signals a conflict with RoleEDivisaoIncompativeisException, which names only one
 * user and one division per throw.
 */
public interface UserService {

	User authProcessUser(UserInfo userInfo);

	/**
	 * Adds the informed role to the users.
	 * 
	 * @throws RoleEDivisaoIncompativeisException
	 */
	void addUserRoles(Collection<User> users, Role role) throws RoleEDivisaoIncompativeisException;

	/**
	 * Dissociates users from a determined list of roles.
	 * 
	 * @param roles
	 *            role list that will be removed
	 */
	void removeUserRoles(Collection<User> userInfo, Role... roles);

	/**
	 * Delegates a list of roles to a delegatee.
	 * 
	 * @throws UserAlreadyHasRoleException
	 */
	void delegateUserRoles(User delegatee, Role... roles) throws UserAlreadyHasRoleException;

	/**
	 * Revokes delegations of the informed roles.
	 */
	void revokeUserRoles(Role... roles);

	/**
	 * Retrieves a user from the underlying user base identified by the saram.
	 */
	User findUserBySaram(String saram);

	User findUserByLogin(String auth);

	User findAuthUser();

	List<User> findUsersByFilter(UserFilter filter);

	List<UserRole> findDelegatedRoles();

	/**
	 * Overload that takes an explicit delegator, unlike the no-argument form above.
	 */
	List<UserRole> findDelegatedRoles(User delegator);

	List<User> findUserByRoles(Collection<Role> roles);
	
	/**
	 * Varargs form of the collection overload above. Calling it with no arguments passes an empty
	 * array.
	 */
	List<User> findUserByRoles(Role... roles);
	
	List<User> findUsers(Collection<Role> roles, Divisao divisao);
	
	List<User> findFiscais();
	
}
