/*
 * Declares a document for a NoteOrder, exposed as a named input stream with a content length.
 */
package br.mil.aer.sdab.sia.noteorder;

import java.io.InputStream;

public interface NoteOrderExecute
{
    public NoteOrder getNoteOrder();

    public InputStream openStream();

    public String getName();

    public Long getContentLength();
}
