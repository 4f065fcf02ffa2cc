/*
 * Contract for one note on an ApprovalItem: text, user login, ApprovalItemStatus and date, and
 * setStatusAndNote sets the status and text together.
 */
package br.mil.aer.sdab.sia.receiving;

import java.util.Date;

public interface ApprovalItemNote {

	Long getId();

	String getNote();

	void setNote(String note);

	String getLogin();

	void setLogin(String login);

	ApprovalItemStatus getStatus();

	void setStatus(ApprovalItemStatus status);

	void setId(Long id);

	Date getDate();

	String getDataFormatada();

	void setStatusAndNote(ApprovalItemStatus approved, String value);

}
