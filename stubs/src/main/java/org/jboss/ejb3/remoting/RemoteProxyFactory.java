/*
 * Stand-in for JBoss 4.2's remote proxy factory type (not served by any registry here).
 * @RemoteBinding names it as the default of factory(); the host (TomEE) makes its own remote
 * proxies, so the type only has to exist for the annotation to be read.
 */
package org.jboss.ejb3.remoting;

public interface RemoteProxyFactory {
}
