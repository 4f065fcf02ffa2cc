/*
 * Stand-in for the dextra Tapestry utility library (not served by any registry here). Serves
 * @Inject @Naming fields with the object that a JNDI look-up of the annotation's mappedBy, or of
 * the field type's simple name + "Bean/local", returns. Contribute it to MasterObjectProvider,
 * as NamingModule does.
 */
package br.com.dextra.tapestry.util;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.tapestry.ioc.AnnotationProvider;
import org.apache.tapestry.ioc.ObjectLocator;
import org.apache.tapestry.ioc.ObjectProvider;

public class NamingObjectProvider implements ObjectProvider {

	public <T> T provide(Class<T> objectType, AnnotationProvider annotationProvider, ObjectLocator locator) {
		Naming naming = annotationProvider.getAnnotation(Naming.class);
		if (naming == null) {
			return null;
		}
		String name = naming.mappedBy().length() > 0 ? naming.mappedBy() : objectType.getSimpleName() + "Bean/local";
		try {
			return objectType.cast(new InitialContext().lookup(name));
		} catch (NamingException e) {
			throw new RuntimeException("JNDI look-up of " + name + " failed", e);
		}
	}
}
