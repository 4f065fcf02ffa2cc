/*
 * Builds a mail as recipient addresses, attachments, sender, subject and body, and finds the
 * quotation sheet among the attachments by name.
 */
package br.mil.aer.sdab.sia.tasks.mail.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.tasks.mail.Mail;
import br.mil.aer.sdab.sia.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * E-mail montado pelo MailManagerBean e enviado por ele (diretamente ou pela fila
 * queue/mailerQueue). Os templates Velocity o recebem como "mail".
 */
public class MailBean implements Mail {

    private static final long serialVersionUID = -2233508745912741196L;

    /**
     * Nome do anexo que leva a ficha de cotação (relatório dos itens dos PAMs).
     */
    private static final String FICHA_COTACAO = "items_pam.pdf";

    /**
     * Keeps insertion order and duplicates; every addDestination overload appends here.
     */
    private final List<String> destinations = new ArrayList<String>();

    private final List<AttachmentBean> attachments = new ArrayList<AttachmentBean>();

    /**
     * Remetente padrão (sia.mail.from); quem envia em nome de um usuário o troca por setFrom.
     */
    private String from = ConfigUtil.getProperty("sia.mail.from");

    private String subject;

    private String body;

    /**
     * The other three destination methods route through this one, so the list holds plain address
     * strings only.
     */
    @Override
    public void addDestination(final String mail) {
        this.destinations.add(mail);
    }

    @Override
    public void addDestinations(final String... email) {
        // Adds the addresses in argument order; a call with no arguments adds nothing.
        for (String mail : email) {
            this.addDestination(mail);
        }
    }

    @Override
    public void addDestination(final User user) {
        // Stores only the user's e-mail string, whatever getEmail returns, not the User object.
        this.addDestination(user.getEmail());
    }

    @Override
    public void addDestinations(final Collection<User> users) {
        for (User user : users) {
            this.addDestination(user);
        }
    }

    @Override
    public void addAttachment(final String name, final String mimetype, final byte[] data) {
        // Wraps the bytes without copying; names are not checked, so two attachments may share a
        // name.
        this.attachments.add(new AttachmentBean(name, mimetype, data));
    }

    @Override
    public byte[] getFichaCotacao() {
        // Returns the first attachment whose name matches exactly, case included; an attachment
        // with a null name never matches, and with no match the result is null.
        for (AttachmentBean attachment : this.attachments) {
            if (FICHA_COTACAO.equals(attachment.getName())) {
                return attachment.getData();
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it change the mail.
     */
    public List<String> getDestinations() {
        return this.destinations;
    }

    public List<AttachmentBean> getAttachments() {
        return this.attachments;
    }

    public String getFrom() {
        return this.from;
    }

    @Override
    public void setFrom(final String from) {
        this.from = from;
    }

    public String getSubject() {
        return this.subject;
    }

    @Override
    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public void setBody(final String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Lists attachments by name and type only, with no body or bytes.
        return "MailBean[subject=" + this.subject + ", from=" + this.from + ", destinations=" + this.destinations
                + ", attachments=" + this.attachments + "]";
    }
}
