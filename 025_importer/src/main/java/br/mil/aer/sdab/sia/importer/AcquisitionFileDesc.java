package br.mil.aer.sdab.sia.importer;

import java.io.InputStream;

/**
 * Descrição de um arquivo envolvido na aquisição de um meio, inclusive o importador
 *
 */

public interface AcquisitionFileDesc {

    InputStream openStream();

    /**
     * The importer is given per file, so files in one call may differ.
     */
    String getImporter();

    void delete();

}
