/*
 * Stand-in for java.security.acl.Group, which the JDK dropped in release 14. The login modules
 * (and the picketbox classes they extend) return their roles in such groups. The build compiles
 * this file with --patch-module java.base into target/patch-classes, and every start puts it back
 * into java.base with --patch-module (see .mvn/jvm.config).
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal {

	boolean addMember(Principal user);

	boolean removeMember(Principal user);

	boolean isMember(Principal member);

	Enumeration<? extends Principal> members();
}
