/*
 * Exposes a username and a date, both read-only.
 */
package br.mil.aer.sdab.sia.document;

import java.util.Date;

public interface AttachHistory {
	String getUsername();
	Date getDate();
}
