/*
 * Contract for producing the next note order number from a creation date.
 */
package br.mil.aer.sdab.sia.sequence;

import java.util.Calendar;

public interface NoteOrderSequenceGenerator
{
    String next(final Calendar creationDate);
}
