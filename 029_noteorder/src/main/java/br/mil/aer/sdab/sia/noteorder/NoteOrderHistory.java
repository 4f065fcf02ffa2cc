/*
 * Declares a read-only record of a NoteOrder status, together with the username and date attached
 * to it.
 */
package br.mil.aer.sdab.sia.noteorder;

import java.util.Date;

public interface NoteOrderHistory
{
    public Long getId();

    public NoteOrder getNoteOrder();

    public String getUsername();

    public Date getDate();

    public NoteOrderStatus getStatus();
}
