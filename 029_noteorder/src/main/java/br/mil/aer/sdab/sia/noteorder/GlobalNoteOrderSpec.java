/*
 * A NoteOrderSpec that also holds a list of GlobalNoteOrderParcel and accepts added parcels,
 * returning a parcel.
 */
package br.mil.aer.sdab.sia.noteorder;

import java.util.List;

public interface GlobalNoteOrderSpec extends NoteOrderSpec
{
    public List<GlobalNoteOrderParcel> getParcels();

    public GlobalNoteOrderParcel addParcel(GlobalNoteOrderParcel parcel);
}
