/*
 * Composes and sends mail, and builds PDF reports. createMail fills a new MailBean's body from a
 * Velocity template. sendMail turns a MailBean into a MIME message and sends it through the
 * container mail session, while sendOfflineMail puts the Mail on a JMS queue as an object message.
 * Only sendMail passes through MailManagerInterceptor, which can turn the call into a logged
 * no-op. createReport hands parameters and rows to JasperHelper and returns the PDF bytes.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.tasks.mail.MailManager;
import br.mil.aer.sdab.sia.user.User;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.interceptor.Interceptors;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Stateless
public class MailManagerBean implements MailManager, Serializable {

    private static final long serialVersionUID = -5720964985572439116L;

    private static final Log LOG = LogFactory.getLog(MailManagerBean.class);

    @Resource(mappedName = "java:/Mail")
    private Session session;

    @Resource(mappedName = "java:/JmsXA")
    private ConnectionFactory connectionFactory;

    @Resource(mappedName = "queue/mailerQueue")
    private Queue queue;

    @EJB(mappedName = "siauser/UserServiceBean/remote")
    private UserService userService;

    /**
     * The JMS session is not transacted and acknowledges messages automatically; both values are
     * passed to createSession in sendOfflineMail.
     */
    private boolean sessionTransacted = false;

    private int sessionAcknowledgeMode = javax.jms.Session.AUTO_ACKNOWLEDGE;

    @Override
    @Interceptors({ MailManagerInterceptor.class })
    public void sendMail(final Mail mail) {
        LOG.info("Sending online mail: " + mail);
        try {
            // The Mail must be a MailBean, as createMail returns; any other implementation fails
            // here with ClassCastException.
            MailBean bean = (MailBean) mail;
            MimeMessage msg = new MimeMessage(this.session);

            for (String to : bean.getDestinations()) {
                // Every destination becomes a TO recipient. An address that InternetAddress cannot
                // parse raises AddressException, which is wrapped below.
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));

            }

            msg.addFrom(new Address[] { new InternetAddress(bean.getFrom()) });

            String subject = bean.getSubject();
            if (subject != null) {
                msg.setSubject(subject);
            }

            Multipart multipart = new MimeMultipart();
            MimeBodyPart bodyPart = new MimeBodyPart();
            // The body is always the first part and is sent as HTML; attachments follow in their
            // list order.
            bodyPart.setContent(bean.getBody(), "text/html");
            multipart.addBodyPart(bodyPart);

            for (AttachmentBean attachment : bean.getAttachments()) {
                MimeBodyPart attachmentPart = new MimeBodyPart();

                attachmentPart.setFileName(attachment.getName());
                // Each attachment's bytes and content type back its part through an in-memory data
                // source, under the attachment's name.
                DataSource ds = new ByteArrayDataSource(attachment.getData(), attachment.getContentType());
                DataHandler handler = new DataHandler(ds);

                attachmentPart.setDataHandler(handler);
                multipart.addBodyPart(attachmentPart);

            }

            msg.setContent(multipart);

            Transport.send(msg);

        } catch (AddressException e) {
            // Mail errors leave as an unchecked RuntimeException that keeps the cause.
            throw new RuntimeException(e);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(e);
        } catch (MessagingException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public Mail createMail() {
        return new MailBean();
    }

    @Override
    public Mail createMail(final String name, final Map<String, Object> params) {
        Mail mail = this.createMail();
        VelocityHelper helper = new VelocityHelper();

        Map<String, Object> parametros = params;
        // A null parameter map is replaced by an empty one, so putAll below has a map to copy.
        if (parametros == null) {
            parametros = new HashMap<String, Object>();
        }

        User user = this.userService.findAuthUser();

        helper.putAll(parametros);
        // These are set after putAll, so mail and user replace any caller parameters with the same
        // keys. The template can reach both the mail being built and the current user.
        helper.setValue("mail", mail);
        helper.setValue("user", user);
        // For name "welcome", the merged template is welcome.velocity under VelocityHelper's
        // package path.
        char[] merge = helper.merge(name + ".velocity");

        // The merged text replaces any body set on the mail before or during the merge.
        mail.setBody(String.valueOf(merge));

        return mail;
    }

    @Override
    public Mail createMail(final String source) {
        return this.createMail(source, null);
    }

    @Override
    public void sendOfflineMail(final Mail mail) {
        LOG.info("Sending offline mail: " + mail);
        Connection conn = null;
        javax.jms.Session session = null;
        MessageProducer producer = null;
        try {
            conn = this.connectionFactory.createConnection();
            session = conn.createSession(this.sessionTransacted, this.sessionAcknowledgeMode);
            producer = session.createProducer(this.queue);

            // The whole Mail object becomes the message payload, so all of its fields must be
            // serializable.
            ObjectMessage message = session.createObjectMessage(mail);

            producer.send(message);

        } catch (JMSException e) {
            throw new RuntimeException(e);
        } finally {
            // Closed in reverse order of creation. Each close checks for null, so a failure
            // partway through still closes whatever was opened, and close errors are only logged.
            this.close(producer);
            this.close(session);
            this.close(conn);
        }

    }

    private void close(final MessageProducer producer) {
        if (producer != null) {
            try {
                producer.close();
            } catch (JMSException e) {
                LOG.error("Error closing...", e);
            }
        }
    }

    private void close(final javax.jms.Session session) {
        if (session != null) {
            try {
                session.close();
            } catch (JMSException e) {
                LOG.error("Error closing...", e);
            }
        }
    }

    private void close(final Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (JMSException e) {
                LOG.error("Error closing...", e);
            }
        }
    }

    @Override
    public byte[] createReport(final String source, final Map<String, ?> params, final List<?> data) {
        JasperHelper helper = new JasperHelper();

        // Neither data nor params may be null, because both are copied with addAll and putAll.
        helper.setData(data);
        helper.putAll(params);
        // For source "monthly", the resource compiled is monthly.jrxml, relative to JasperHelper's
        // package.
        return helper.merge(source + ".jrxml");
    }
}
