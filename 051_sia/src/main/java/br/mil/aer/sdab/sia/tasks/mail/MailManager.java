/*
 * Creates Mail messages, optionally with a body and attachments, offers two ways to send them, and
 * renders a named report from parameters and a data list into bytes.
 */
package br.mil.aer.sdab.sia.tasks.mail;

import java.util.List;
import java.util.Map;

public interface MailManager {

    void sendMail(final Mail msg);

    void sendOfflineMail(final Mail msg);

    Mail createMail();

    Mail createMail(final String body);

    Mail createMail(final String body, final Map<String, Object> attachments);
    
    byte[] createReport(String reportName, Map<String, ?> params, List<?> data);
}
