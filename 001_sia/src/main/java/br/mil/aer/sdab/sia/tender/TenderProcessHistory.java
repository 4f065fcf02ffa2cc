/*
 * Getter-only view of one history entry: process, user, date and status.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.Date;

public interface TenderProcessHistory {

	Long getId();

	TenderProcessBase getProcess();

	String getUsername();

	Date getDate();

	StatusLicitacao getStatus();
}
