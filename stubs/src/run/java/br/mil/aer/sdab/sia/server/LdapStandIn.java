/*
 * Stand-in for the LDAP server that SiaLoginModule authenticates against: an UnboundID
 * in-memory directory on localhost, loaded from ldap/sia.ldif (stubs/src/run/resources).
 */
package br.mil.aer.sdab.sia.server;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

public class LdapStandIn {

	private InMemoryDirectoryServer server;

	public void start(int port) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=sia,dc=local");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", port));
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, new LDIFReader(getClass().getResourceAsStream("/ldap/sia.ldif")));
		server.startListening();
	}

	public void stop() {
		if (server != null) {
			server.shutDown(true);
		}
	}
}
