/*
 * Stand-in for the jsigner documentation annotation (not served by any registry here): it only
 * tags a class with the domain it belongs to and has no effect at run time.
 */
package br.com.jsigner.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Domain {
	String value();
}
