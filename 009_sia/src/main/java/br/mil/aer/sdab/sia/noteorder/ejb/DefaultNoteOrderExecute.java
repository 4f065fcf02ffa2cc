/*
 * Holds a generated file in memory together with its name and note order. Each openStream call
 * returns a new stream over the same bytes, so the file can be read any number of times.
 * getContentLength reports the byte count.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderExecute;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * {@link NoteOrderExecute} holding a generated flat file in memory.
 */
public class DefaultNoteOrderExecute implements NoteOrderExecute, Serializable {

	private static final long serialVersionUID = -1848313402945470722L;

	private NoteOrder noteOrder;

	/**
	 * Starts empty, so before setRegisters a fresh object yields an empty stream and a length of
	 * 0.
	 */
	private byte[] registers = new byte[0];

	private String name;

	public NoteOrder getNoteOrder() {
		return noteOrder;
	}

	public void setNoteOrder(NoteOrder noteOrder) {
		this.noteOrder = noteOrder;
	}

	/**
	 * Keeps the array itself, so changing the array afterwards changes what later streams read. A
	 * null array makes both openStream and getContentLength throw NullPointerException.
	 */
	public void setRegisters(byte[] registers) {
		this.registers = registers;
	}

	public InputStream openStream() {
		return new ByteArrayInputStream(registers);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getContentLength() {
		return Long.valueOf(registers.length);
	}
}
