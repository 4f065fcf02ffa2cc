/*
 * Checked exception declared by AttachManager's save, update and copy methods. It carries the
 * attachment name involved.
 */
package br.mil.aer.sdab.sia.document;

public class DuplicatedAttachException extends Exception {
	private static final long serialVersionUID = -7190245611071335997L;
	private String attachName;
	
	public DuplicatedAttachException(String attachName) {
		this.attachName = attachName;
	}
	
	public String getAttachName() { return attachName; }
}
