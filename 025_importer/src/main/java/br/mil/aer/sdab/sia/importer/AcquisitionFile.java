/*
 * Immutable pairing of a file on disk with the class name of the importer meant to read it.
 * openStream opens a new FileInputStream on each call, and the caller must close it. delete
 * removes the file from disk.
 */
package br.mil.aer.sdab.sia.importer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Descrição de um arquivo de aquisição gravado em disco, com o nome da classe do importador
 * que deve lê-lo.
 */
public class AcquisitionFile implements AcquisitionFileDesc, Serializable {

    private static final long serialVersionUID = -4512760398425117386L;

    private final File file;

    private final String importer;

    public AcquisitionFile(File file, String importer) {
        this.file = file;
        this.importer = importer;
    }

    public InputStream openStream() {
        try {
            // A missing file becomes an unchecked RuntimeException that wraps
            // FileNotFoundException.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public String getImporter() {
        return importer;
    }

    public void delete() {
        // A file that is already gone is not an error; only a failed delete throws.
        if (file.exists() && !file.delete()) {
            throw new RuntimeException("Não foi possível apagar o arquivo " + file);
        }
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return file + " (" + importer + ")";
    }
}
