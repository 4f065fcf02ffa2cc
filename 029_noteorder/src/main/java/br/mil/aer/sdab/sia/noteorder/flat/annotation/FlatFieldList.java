/*
 * Method annotation with the same attributes as FlatField, plus a required maxElementCount. It is
 * retained at runtime so reflection can read it, and it keeps the same RIGHT and space padding
 * defaults.
 */
package br.mil.aer.sdab.sia.noteorder.flat.annotation;

import br.mil.aer.sdab.sia.noteorder.flat.FlatFillerType;
import br.mil.aer.sdab.sia.noteorder.flat.FlatTransform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface FlatFieldList {
	
	int index();
	int length();
	int maxElementCount();
	FlatFillerType fillerType() default FlatFillerType.RIGHT;
	char filler() default ' ';
	String formater() default "";
	FlatTransform[] transform() default {};
	String comment() default "";
	
	
}
