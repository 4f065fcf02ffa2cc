/*
 * Stand-in for JBoss's naming client factory (org.jnp.interfaces.NamingContextFactory), which no
 * registry serves. The data loading mains (LoadData, LoadDataRemote) name it with a provider URL
 * host:1099; this factory hands the look-up on to the host's remote EJB client (OpenEJB's
 * RemoteInitialContextFactory) at http://host:<sia.http.port, 8080>/tomee/ejb, where the started
 * program serves its remote EJBs.
 */
package org.jnp.interfaces;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class NamingContextFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		Hashtable<Object, Object> env = new Hashtable<Object, Object>(environment);
		String url = (String) env.get(Context.PROVIDER_URL);
		String host = url == null ? "localhost" : url.replaceFirst("^[a-z]+://", "").replaceFirst(":.*$", "");
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
		env.put(Context.PROVIDER_URL, "http://" + host + ":" + Integer.getInteger("sia.http.port", 8080) + "/tomee/ejb");
		return new InitialContext(env);
	}
}
