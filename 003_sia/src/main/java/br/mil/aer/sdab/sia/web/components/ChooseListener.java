/*
 * Defines a serializable callback that gets the item the user chose.
 */
package br.mil.aer.sdab.sia.web.components;

import java.io.Serializable;

import org.apache.tapestry.ComponentResources;

public interface ChooseListener<T> extends Serializable {

	/**
	 * Receives the selected item and the component's resources, and returns the result object.
	 */
	public Object invokeResult(T selected, ComponentResources resourses);
}
