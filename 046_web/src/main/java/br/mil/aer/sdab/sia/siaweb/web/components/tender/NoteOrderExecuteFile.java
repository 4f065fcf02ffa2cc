/*
 * Wraps a NoteOrderExecute as a Tapestry stream response so a handler can send its content to the
 * browser as a binary file, named and, when known, sized from the execute object.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.tapestry.StreamResponse;
import org.apache.tapestry.services.Response;

public class NoteOrderExecuteFile implements StreamResponse, Serializable {

    private static final long serialVersionUID = 1210143246980051339L;

    private final NoteOrderExecute execute;

    public NoteOrderExecuteFile(final NoteOrderExecute execute) {
        this.execute = execute;
    }

    @Override
    public String getContentType() {
        return "application/octet-stream";
    }

    @Override
    public InputStream getStream() throws IOException {
        return execute.openStream();
    }

    @Override
    public void prepareResponse(Response response) {
        // The execute's name is sent as the file name with inline disposition; Content-Length is
        // set only when the execute reports a length, so a null length leaves that header out.
        response.setHeader("Content-Disposition", "inline; filename=" + execute.getName());

        final Long length = execute.getContentLength();
        if (length != null) {
            response.setHeader("Content-Length", length.toString());
        }
    }

}
