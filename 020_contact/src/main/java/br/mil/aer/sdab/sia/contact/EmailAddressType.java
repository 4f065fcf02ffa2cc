/*
 * Categories an e-mail address can carry: home, work, or other.
 */
package br.mil.aer.sdab.sia.contact;

public enum EmailAddressType {
	HOME,
	WORK,
	OTHER
}
