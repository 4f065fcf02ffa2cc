package br.mil.aer.sdab.sia.common.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Simplifica a construção de consultas com o Apache Solr.
 * Define os campos da consulta e opções adicionais de
 * personalização. 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SearchFilterClass {
	/**
	 * Nome da Configuração. Usado para encontrar a
	 * consulta que será executada
	 */
	String name();
	
	/**
	 * Nome da propriedade que é exibida ao usuário final
	 * por padrão usa a propriedade label
	 */
	String label() default "label";
}
