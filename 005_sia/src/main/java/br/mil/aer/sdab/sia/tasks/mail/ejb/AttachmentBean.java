/*
 * Holds one in-memory e-mail attachment as name, MIME type and raw bytes, fixed at construction.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import java.io.Serializable;

/**
 * Anexo de um e-mail, mantido em memória: nome do arquivo, tipo MIME e conteúdo.
 */
public class AttachmentBean implements Serializable {

    private static final long serialVersionUID = 4186226830581795403L;

    private final String name;

    private final String contentType;

    /**
     * Stores the caller's array itself, and getData returns that same array, so writes to it by
     * either side are seen by both.
     */
    private final byte[] data;

    public AttachmentBean(final String name, final String contentType, final byte[] data) {
        this.name = name;
        this.contentType = contentType;
        this.data = data;
    }

    public String getName() {
        return this.name;
    }

    public String getContentType() {
        return this.contentType;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public String toString() {
        // Shows only name and type, so logging an attachment never prints its bytes.
        return this.name + " (" + this.contentType + ")";
    }
}
