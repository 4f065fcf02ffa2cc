/*
 * One role granted to a user over a start-to-end period, with the reasons and any delegator behind
 * it.
 */
package br.mil.aer.sdab.sia.user;

import java.util.Date;

public interface UserRole {

	Role getRole();

	Date getStartDate();

	Date getEndDate();

	boolean isActive(Date onDate);

	RoleReason getStartReason();

	RoleReason getEndReason();

	User getDelegator();

	User getUser();

}
