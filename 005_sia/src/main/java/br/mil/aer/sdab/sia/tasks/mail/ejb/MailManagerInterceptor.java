/*
 * Guards sendMail with the sia.mail.enabled setting. When the setting is false, the mail is only
 * described in a warning and the call returns null without reaching the bean.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;

import java.util.Iterator;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailManagerInterceptor {

    private static final Log LOG = LogFactory.getLog(MailManagerInterceptor.class);

    @AroundInvoke
    public Object checkMailEnabled(final InvocationContext ctx) throws Exception {
        String enabled = ConfigUtil.getProperty("sia.mail.enabled", "true");
        // Only the exact text false after trimming disables mail; "FALSE" or any other value lets
        // the call proceed.
        if (enabled.trim().equals("false")) {
            // The first argument is cast to MailBean. Destinations are joined with ", ", so two
            // destinations appear as [first, second].
            MailBean mail = (MailBean) ctx.getParameters()[0];
            StringBuilder warn = new StringBuilder();
            warn.append("Mail disabled: ").append(mail).append(", to: [");
            Iterator<String> destinations = mail.getDestinations().iterator();
            while (destinations.hasNext()) {
                String address = destinations.next();
                warn.append(address);
                if (destinations.hasNext()) {
                    warn.append(", ");
                }
            }
            warn.append("], bodylength: ");
            warn.append(mail.getBody().length());
            LOG.warn(warn);
            return null;
        }

        return ctx.proceed();
    }

}
