/*
 * Serializable mail message with a sender, subject, body, recipients given as address strings or
 * User objects, and attachments that each have a name, MIME type and raw bytes.
 */
package br.mil.aer.sdab.sia.tasks.mail;

import br.mil.aer.sdab.sia.user.User;

import java.io.Serializable;
import java.util.Collection;

public interface Mail extends Serializable {

    /**
     * MIME type to pass to addAttachment for PDF data.
     */
    String ATTACH_TYPE_PDF = "application/pdf";

    void addDestination(String mail);

    void addDestinations(String... email);

    void setFrom(String from);

    void setBody(String body);

    void setSubject(String subject);

    void addDestination(User mail);

    void addDestinations(Collection<User> mail);

    void addAttachment(String name, String mimetype, byte[] data);
    
    byte[] getFichaCotacao();

}
