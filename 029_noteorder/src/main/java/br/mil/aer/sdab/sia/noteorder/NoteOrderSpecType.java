/*
 * Three specification kinds, each tied to a fixed long identifier.
 */
package br.mil.aer.sdab.sia.noteorder;

public enum NoteOrderSpecType {

	COMMON(1l), ESTIMATE(3l), GLOBAL(5l);

	private final long ident;

	private NoteOrderSpecType(long ident) {
		this.ident = ident;
	}

	public long getIdent() {
		return ident;
	}
	
	/**
	 * Returns the constant's name, for example GLOBAL, through a getter.
	 */
	public String getName() {
		return this.name();	
	}

}
