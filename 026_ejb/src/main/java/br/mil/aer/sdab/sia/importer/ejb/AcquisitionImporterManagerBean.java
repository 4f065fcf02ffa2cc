/*
 * Imports a list of file descriptors in the order given. For each descriptor it creates the
 * importer class named there by reflection, opens the descriptor's stream as UTF-8, and passes
 * each non-empty line to that importer along with the injected EntityManager. A single reader
 * variable is reused: the previous file's reader is closed before the next opens, and the finally
 * block closes the last one. Checked reflection and I/O failures are wrapped in RuntimeException,
 * which ends the whole import.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.dao.LoggerInterceptor;
import br.mil.aer.sdab.sia.importer.AcquisitionFileDesc;
import br.mil.aer.sdab.sia.importer.AcquisitionImporterManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.interceptor.Interceptors;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AcquisitionImporterManagerBean/local")
@Interceptors({LoggerInterceptor.class})
public class AcquisitionImporterManagerBean implements AcquisitionImporterManager,
                                                       Serializable {
    private static final long serialVersionUID = -2720101360479272194L;
    private static final Log LOG =
        LogFactory.getLog(AcquisitionImporterManagerBean.class);
    @PersistenceContext(unitName = "../sia-pu.jar#sia")
    private EntityManager em;
    private static final int BUFFER_LENGTH = 1024 * 512;

    @Override
    public void importFile(List<AcquisitionFileDesc> files) {
        BufferedReader reader = null;
        try {
            for (AcquisitionFileDesc file : files) {
                LOG.info("Importing file: " + file);

                //Instantiate importer
                String name = file.getImporter();
                // A fresh importer is built for each file. The named class needs an accessible
                // no-arg constructor and must implement AcquisitionFileImporter, or the cast
                // throws ClassCastException.
                AcquisitionFileImporter importer =
                    (AcquisitionFileImporter)Class.forName(name).newInstance();


                //Open stream
                if (reader != null) {
                    reader.close();
                }
                // The buffer holds 1024 * 512 = 524288 chars.
                reader = new BufferedReader(new InputStreamReader(file.openStream(), "UTF-8"), BUFFER_LENGTH);

                // Seeding with "" makes the loop run at least once. It stops after readLine
                // returns null at end of stream.
                String line = "";
                long count = 0;
                //Importing file data
                while (line != null) {
                    try {
                        line = reader.readLine();
                    } catch (IOException e) {
                        LOG.error("Error reading file stream...", e);
                        throw e;
                    }
                    // Empty lines are skipped but still counted.
                    if (line != null && !line.equals("")) {
                        importer.importRow(em, line);
                    }

                    // The check uses count before it is incremented. The first pass tests 0, logs
                    // "Rows read: 1", and then logs again at 101, 201 and so on. The final null
                    // read is counted too.
                    if (count++ % 100 == 0) {
                        LOG.info("Reading file... Rows read: " + count);
                    }
                }
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Closes the reader of the last file opened. A close failure is only logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LOG.error("Error closing...", e);
                }
            }
        }
    }
}
