package br.mil.aer.sdab.sia.importer;

import java.util.List;

/**
 * Responsável por gerenciar os importadores de aquisição de meios
 *
 */

public interface AcquisitionImporterManager {

    /**
     * Takes several files at once; each description names its own importer.
     */
    void importFile(List<AcquisitionFileDesc> fileDesc);

}
