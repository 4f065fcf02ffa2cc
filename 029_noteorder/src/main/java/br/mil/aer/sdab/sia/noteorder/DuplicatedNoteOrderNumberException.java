/*
 * A checked exception that adds nothing to Exception except a fixed serialVersionUID.
 */
package br.mil.aer.sdab.sia.noteorder;

public class DuplicatedNoteOrderNumberException extends Exception
{
    private static final long serialVersionUID = 6743754429225606353L;

}
