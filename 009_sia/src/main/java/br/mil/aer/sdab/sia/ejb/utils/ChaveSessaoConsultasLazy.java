/*
 * Immutable key whose equals and hashCode both use the entity class and the id. Two keys built
 * from the same pair therefore find the same entry, and nulls are allowed in either part.
 */
package br.mil.aer.sdab.sia.ejb.utils;

/**
 * Chave de {@link SessaoConsultasLazy}: a classe da entidade e o seu ID.
 */
public class ChaveSessaoConsultasLazy {

	private final Class<?> classe;

	private final Long id;

	public ChaveSessaoConsultasLazy(Class<?> classe, Long id) {
		this.classe = classe;
		this.id = id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null part counts as 0, so a key with neither a class nor an id hashes to 31 * (31 * 1
		// + 0) + 0 = 961.
		result = prime * result + ((classe == null) ? 0 : classe.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ChaveSessaoConsultasLazy))
			return false;
		ChaveSessaoConsultasLazy other = (ChaveSessaoConsultasLazy) obj;
		// Null-tolerant comparison: two null ids match, but a null id and a set one do not.
		return (classe == null ? other.classe == null : classe.equals(other.classe))
				&& (id == null ? other.id == null : id.equals(other.id));
	}

}
