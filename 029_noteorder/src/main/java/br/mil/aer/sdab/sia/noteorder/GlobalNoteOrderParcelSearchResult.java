/*
 * Wraps a GlobalNoteOrderParcel for display in a search result. It passes the identifier, due date
 * and value through to the parcel, formatting the date as day/month/year and the Money value in
 * pt-BR form. The remove flag lives on the wrapper, not on the parcel, so marking a row leaves the
 * parcel unchanged.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalNoteOrderParcelSearchResult
{
    private GlobalNoteOrderParcel globalNoteOrderParcel;
    private SimpleDateFormat formatter;
    private boolean remove;

    public GlobalNoteOrderParcelSearchResult(GlobalNoteOrderParcel globalNoteOrderParcel)
    {
        this.globalNoteOrderParcel = globalNoteOrderParcel;
        // Each wrapper has its own formatter, and it stays in place when setGlobalNoteOrderParcel
        // swaps the parcel.
        this.formatter = new SimpleDateFormat("dd/MM/yyyy");
    }

    public Long getIdent()
    {
        return globalNoteOrderParcel.getIdent();
    }

    public Date getDueDate()
    {
        return globalNoteOrderParcel.getDueDate();
    }

    public String getStringDate()
    {
        return formatter.format(globalNoteOrderParcel.getDueDate());
    }

    public void setDueDate(Date dueDate)
    {
        globalNoteOrderParcel.setDueDate(dueDate);
    }

    public String getValue()
    {
        return StringMoneyConverter.moneyToPtBRFormat(globalNoteOrderParcel.getValue());
    }

    public void setValue(BigDecimal value)
    {
        // Wraps the decimal in a new Money before storing it on the parcel; getValue later returns
        // it as pt-BR text.
        globalNoteOrderParcel.setValue(new Money(value));
    }

    public GlobalNoteOrderParcel getGlobalNoteOrderParcel()
    {
        return globalNoteOrderParcel;
    }

    public void setGlobalNoteOrderParcel(GlobalNoteOrderParcel globalNoteOrderParcel)
    {
        this.globalNoteOrderParcel = globalNoteOrderParcel;
    }

    public boolean isRemove()
    {
        return remove;
    }

    public void setRemove(boolean remove)
    {
        this.remove = remove;
    }
}
