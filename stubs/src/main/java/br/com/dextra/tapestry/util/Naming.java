/*
 * Stand-in for the dextra Tapestry utility library (not served by any registry here). Marks an
 * @Inject field to be filled by a JNDI look-up, see NamingObjectProvider.
 */
package br.com.dextra.tapestry.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Naming {

	/** The JNDI name; empty means the field type's simple name + "Bean/local". */
	String mappedBy() default "";
}
