/*
 * Type-level annotation, kept at runtime, for one entry not tied to a method. It gives a position,
 * a width, padding, a formatter, transforms, a comment and a literal value, plus an extractor
 * class that defaults to StringValueExtractor.
 */
package br.mil.aer.sdab.sia.noteorder.flat.annotation;

import br.mil.aer.sdab.sia.noteorder.flat.FlatFillerType;
import br.mil.aer.sdab.sia.noteorder.flat.FlatTransform;
import br.mil.aer.sdab.sia.noteorder.flat.StringValueExtractor;
import br.mil.aer.sdab.sia.noteorder.flat.ValueExtractor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface FlatFixedValue {
	int index();
	int length();
	char filler() default ' ';
	FlatFillerType fillerType()default FlatFillerType.RIGHT;
	String formater() default "";
	// Holds a Class object, not an instance, and the bound admits only ValueExtractor subtypes.
	Class<? extends ValueExtractor> extrator() default StringValueExtractor.class;
	String value() default "";
	String comment() default "";
	FlatTransform[] transform() default {};
}
