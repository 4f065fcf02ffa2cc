/*
 * A deprecated interface for a parcel with an identifier, a due date and a Money value, all
 * readable and writable.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.common.Money;

import java.util.Date;

@Deprecated
public interface GlobalNoteOrderParcel
{
    public Long getIdent();

    public void setIdent(Long ident);

    public Date getDueDate();

    public Money getValue();

    public void setDueDate(Date dueDate);

    public void setValue(Money value);
}
