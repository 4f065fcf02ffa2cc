/*
 * Kinds of phone line, separating home and work voice from fax.
 */
package br.mil.aer.sdab.sia.contact;

public enum PhoneType {
	HOME,
	WORK,
	HOME_FAX,
	WORK_FAX,
	MOBILE,
	OTHER;
}
