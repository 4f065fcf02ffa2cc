/*
 * Holds a mail body text and a Properties object; getProperties returns that same object, so
 * callers edit it in place.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import java.util.Properties;

public class MailSource {

    private final Properties properties = new Properties();

    private String body;

    public Properties getProperties() {
        return this.properties;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(final String body) {
        this.body = body;
    }

}
