/*
 * Issues a process number from a unit code and creation date; validaDigitoVerificador returns a
 * boolean for a number string.
 */
package br.mil.aer.sdab.sia.sequence;

import java.util.Calendar;

public interface UniqueProcessNumberGenerator
{
    String next(final Long unitCode, final Calendar creationDate);
    
    boolean validaDigitoVerificador(final String uniqueProcessNumber);
}
