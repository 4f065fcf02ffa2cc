package br.mil.aer.sdab.sia.common.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Simplifica a construção de consultas com o Apache Solr.
 * Fica responsável por montar a query e adicionar os 
 * nomes e valores das propriedades a partir dos métodos
 * Getters que possuem esta anotação.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SearchFilter {
	
	/**
	 * O nome da propriedade
	 */
	String value();
	
	/**
	 * Define a operação para adaptar o campo a consulta
	 */
	SearchFilterTransform transform() default SearchFilterTransform.NONE;
}
