/*
 * Serializable unit of work: execute runs it, getIdent returns its identifier.
 */
package br.mil.aer.sdab.sia.task.schedule;

import java.io.Serializable;

public interface Job extends Serializable {

    void execute();

    String getIdent();

}
