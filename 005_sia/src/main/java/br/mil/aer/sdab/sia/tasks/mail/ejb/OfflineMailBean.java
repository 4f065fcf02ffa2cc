/*
 * Consumes each JMS message, takes the mail object it carries and passes it to the injected
 * MailManager for sending.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Consome a fila queue/mailerQueue, preenchida por MailManager.sendOfflineMail, e envia cada
 * e-mail recebido pelo MailManager.sendMail.
 */
@MessageDriven(activationConfig = {
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/mailerQueue") })
public class OfflineMailBean implements MessageListener {

    private static final Log LOG = LogFactory.getLog(OfflineMailBean.class);

    @EJB
    private MailManager mailManager;

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void onMessage(final Message message) {
        try {
            // A message that is not an ObjectMessage, or whose object is not a Mail, throws
            // ClassCastException, a RuntimeException, and is logged like a failed send.
            ObjectMessage objectMessage = (ObjectMessage) message;
            Mail mail = (Mail) objectMessage.getObject();
            LOG.info("Offline mail received: " + mail);
            this.mailManager.sendMail(mail);
        } catch (JMSException e) {
            // Thrown from inside a catch block, so the RuntimeException clause below does not
            // catch it, and the failure leaves onMessage.
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            // A mail that can't be sent (no recipient, say) is logged once, not redelivered.
            LOG.error("Offline mail not sent: " + e.getMessage());
        }
    }
}
