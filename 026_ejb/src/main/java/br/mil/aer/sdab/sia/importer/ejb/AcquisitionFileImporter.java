/*
 * Contract for parsing one text row and storing it through the given EntityManager.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import javax.persistence.EntityManager;

public interface AcquisitionFileImporter {
    void importRow(EntityManager em, String row);
}
