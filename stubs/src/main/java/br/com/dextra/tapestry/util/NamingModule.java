/*
 * Stand-in for the dextra Tapestry utility library (not served by any registry here): the
 * Tapestry IoC module that puts NamingObjectProvider first among the object providers.
 */
package br.com.dextra.tapestry.util;

import org.apache.tapestry.ioc.ObjectProvider;
import org.apache.tapestry.ioc.OrderedConfiguration;

public class NamingModule {

	public static void contributeMasterObjectProvider(OrderedConfiguration<ObjectProvider> configuration) {
		configuration.add("Naming", new NamingObjectProvider(), "before:*");
	}
}
