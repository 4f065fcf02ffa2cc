/*
 * Clears every @Persist field declared on an object's own class by setting it to null through
 * reflection; callers reach the single shared instance through getInstance.
 */
package br.mil.aer.sdab.sia.web.components;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.apache.tapestry.annotations.Persist;

public class SessionCleanner<T> {
	
	private static SessionCleanner instance = new SessionCleanner();

	private SessionCleanner() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static SessionCleanner getInstance() {
		return instance;
	}

	public void removeSessionAttributesFrom(T page) {

		 Class	cleanningClass = page.getClass();
		 Field[] fields =cleanningClass.getDeclaredFields();
		 // Only getDeclaredFields of the runtime class is scanned, so persisted fields inherited
		 // from a superclass keep their values.
		 for(Field field: fields){
			 field.setAccessible(true);
			 Annotation[] fieldAnnotations = field.getDeclaredAnnotations();
			 for (Annotation annotation : fieldAnnotations) {
				 if (annotation.annotationType().equals(Persist.class)){
					 try {
						 // A primitive persisted field cannot take null, so set fails there and
						 // the loop ends with a RuntimeException naming that field.
						 field.set(page, null);
					} catch (Exception e) {
						throw new RuntimeException("Problema ao limpar campo:"+field.getName());
					}
				 }
			}
			 
		 }
	}
}
