/*
 * A serializable value holder that pairs a source NoteOrder and a destination NoteOrder with one
 * NoteOrderItem and an amount. It has no behaviour beyond its accessors, and it is the type that
 * realocateWithoutPersist takes and returns.
 */
package br.mil.aer.sdab.sia.noteorder;

import java.io.Serializable;
import java.math.BigDecimal;

public class Realocation implements Serializable {
	private static final long serialVersionUID = 3653610643982287561L;

	private NoteOrder src;
	private NoteOrder dst;
	private NoteOrderItem item;
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private BigDecimal amount;

	/**
	 * Leaves every field null, so the setters must fill it.
	 */
	public Realocation() {

	}

	public Realocation(NoteOrder src, NoteOrder dst, NoteOrderItem item) {
		this.src = src;
		this.dst = dst;
		this.item = item;
	}

	public Realocation(NoteOrder src, NoteOrder dst, NoteOrderItem item,
			BigDecimal amount) {
		// Delegates to the three-argument constructor, so this constructor sets only amount
		// itself.
		this(src, dst, item);
		this.amount = amount;
	}

	public NoteOrder getSrc() {
		return src;
	}

	public void setSrc(NoteOrder src) {
		this.src = src;
	}

	public NoteOrder getDst() {
		return dst;
	}

	public void setDst(NoteOrder dst) {
		this.dst = dst;
	}

	public NoteOrderItem getItem() {
		return item;
	}

	public void setItem(NoteOrderItem item) {
		this.item = item;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

}
