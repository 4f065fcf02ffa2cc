/*
 * Runtime class annotation whose only attribute is an array of FlatFixedValue, so one type can
 * carry several of them.
 */
package br.mil.aer.sdab.sia.noteorder.flat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target({ ElementType.TYPE } )
public @interface FlatRegister {
	
	FlatFixedValue[] value();
	
}
