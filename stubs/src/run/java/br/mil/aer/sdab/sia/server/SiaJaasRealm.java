/*
 * Stand-in for the JBoss 4.2 web realm that ran the application's JAAS login modules: a Tomcat
 * JAASRealm whose user is the login name and whose roles are the members of the "Roles" group
 * that the JBoss-style login modules (SiaLoginModule, MockSiaLoginModule) leave in the subject.
 */
package br.mil.aer.sdab.sia.server;

import java.security.Principal;
import java.security.acl.Group;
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
		for (Principal principal : subject.getPrincipals()) {
			if (principal instanceof Group) {
				if ("Roles".equals(principal.getName())) {
					Enumeration<? extends Principal> members = ((Group) principal).members();
					while (members.hasMoreElements()) {
						roles.add(members.nextElement().getName());
					}
				}
			} else if (user == null && username.equals(principal.getName())) {
				user = principal;
			}
		}
		return new GenericPrincipal(username, null, roles, user, loginContext);
	}
}
