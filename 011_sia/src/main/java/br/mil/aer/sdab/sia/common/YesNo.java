package br.mil.aer.sdab.sia.common;

/**
 * A yes/no answer that a filter can also leave unset (null). Its labels are the messages
 * <code>enum.YesNo.YES</code> and <code>enum.YesNo.NO</code>.
 */
public enum YesNo {
	YES, NO
}
