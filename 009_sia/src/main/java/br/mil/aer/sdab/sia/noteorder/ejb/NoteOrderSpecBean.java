/*
 * Persistent holder of a generated id and a type value. With single-table inheritance, the
 * persistence provider keeps this class and any subclass rows in one table and tells them apart by
 * a discriminator column that it adds by default.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.noteorder.NoteOrderSpec;
import br.mil.aer.sdab.sia.noteorder.NoteOrderSpecType;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

/**
 * {@link NoteOrderSpec} implementation for the common and estimate types; the global type is a
 * {@link GlobalNoteOrderSpecBean} in the same table.
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class NoteOrderSpecBean implements NoteOrderSpec, Serializable {

	private static final long serialVersionUID = -5190218474532613307L;

	private Long id;

	private NoteOrderSpecType type;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The type is stored by constant name, so reordering NoteOrderSpecType constants keeps old
	 * rows readable, but renaming a constant leaves its rows unmatched.
	 */
	@Enumerated(EnumType.STRING)
	public NoteOrderSpecType getType() {
		return type;
	}

	public void setType(NoteOrderSpecType type) {
		this.type = type;
	}
}
