/*
 * Display row built from a Tender. The constructor copies the id, NUP, description, date, user and
 * managed flag once, so later changes to the tender do not show here. Attachment names arrive as a
 * StringBuffer kept by reference. The organization acronym is taken only when the tender's process
 * also implements TenderProcessSimplificado and otherwise stays null.
 */
package br.mil.aer.sdab.sia.tender;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TenderSearchResult {

    private Long id;
    private String nup;
    private String description;
    private Date date;
    private String formattedDate;
    private String username;
    private String licitMessage;
    private StringBuffer attachNames;
    private String siglaOrganizacaoProcessoLicitatorio;
    private boolean managed;
    private SimpleDateFormat formatter;

    public TenderSearchResult(Tender tender, StringBuffer attachNames) {
        this.id = tender.getId();
        this.nup = tender.getUniqueProcessNumber();
        this.description = tender.getDescription();
        this.date = tender.getDate();
        this.username = tender.getUsername();
        // Throws NullPointerException if the tender has no status. NOT_MANAGED and CANCELLED both
        // give false.
        this.managed = tender.getStatus().equals(TenderStatus.MANAGED);
        this.attachNames = attachNames;
        this.formatter = new SimpleDateFormat("dd/MM/yyyy");
        if ( tender.getProcess() instanceof TenderProcessSimplificado ) {
            TenderProcessSimplificado tps = (TenderProcessSimplificado) tender.getProcess();
            this.siglaOrganizacaoProcessoLicitatorio = tps.getSiglaOrganizacao();
        }
    }

    public String getNup() {
        return nup;
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedDate() {
        // Formats the stored date as two-digit day, two-digit month and four-digit year separated
        // by slashes, and caches the text in formattedDate. A null date makes it throw.
        formattedDate = formatter.format(date);
        return formattedDate;
    }

    public String getUsername() {
        return username;
    }

    public String getLicitMessage() {
        return licitMessage;
    }

    public void setLicitMessage(String licitMessage) {
        this.licitMessage = licitMessage;
    }

    public boolean isManaged() {
        return managed;
    }

    public Long getId() {
        return id;
    }

    public String getInsertAttach() {
        return "insertAttach";
    }

    public String getIdProcessLicit() {
    	return "";
    }

    public String getAttachmentsText() {
		// Throws NullPointerException if the constructor was given a null buffer.
		return attachNames.toString();
	}

    public String getSiglaOrganizacaoProcessoLicitatorio() {
        return siglaOrganizacaoProcessoLicitatorio;
    }

    public void setSiglaOrganizacaoProcessoLicitatorio(String siglaOrganizacao) {
        this.siglaOrganizacaoProcessoLicitatorio = siglaOrganizacao;
    }

}
