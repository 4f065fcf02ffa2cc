/*
 * Stand-in for the JBoss 4.2 web realm that ran the application's JAAS login modules: a Tomcat
 * JAASRealm whose user is the login name and whose roles are the members of the "Roles" group
 * that the JBoss-style login modules (SiaLoginModule, MockSiaLoginModule) leave in the subject.
 * java.security.acl.Group exists only at run time (patched back into java.base, see
 * .mvn/jvm.config), so this class reaches it by reflection.
 */
package br.mil.aer.sdab.sia.server;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.JAASRealm;

public class SiaJaasRealm extends JAASRealm {

	public SiaJaasRealm(String appName) {
		setAppName(appName);
		setConfigFile("jaas.config");
	}

	@Override
	protected Principal createPrincipal(String username, Subject subject, LoginContext loginContext) {
		Principal user = null;
		List<String> roles = new ArrayList<String>();
		try {
			Class<?> group = Class.forName("java.security.acl.Group");
			Method members = group.getMethod("members");
			for (Principal principal : subject.getPrincipals()) {
				if (group.isInstance(principal)) {
					if ("Roles".equals(principal.getName())) {
						Enumeration<?> roleNames = (Enumeration<?>) members.invoke(principal);
						while (roleNames.hasMoreElements()) {
							roles.add(((Principal) roleNames.nextElement()).getName());
						}
					}
				} else if (user == null && username.equals(principal.getName())) {
					user = principal;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("java.security.acl.Group is missing: start with the flags of .mvn/jvm.config", e);
		}
		return new GenericPrincipal(username, null, roles, user, loginContext);
	}
}
