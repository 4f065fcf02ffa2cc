/*
 * Serializable callback that receives a chosen value plus component resources and returns an
 * object.
 */
package br.mil.aer.sdab.sia.listeners;

import java.io.Serializable;

import org.apache.tapestry.ComponentResources;

public interface ChooseListener<T> extends Serializable {

	Object invokeResult(T result, ComponentResources resources);

}
