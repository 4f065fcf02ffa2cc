/*
 * Enumerates two ata kinds, each bound to a fixed class-name string that is set once in the
 * constructor and returned by getNomeClasseAssociada.
 */
package br.mil.aer.sdab.sia.ata.enums;

public enum TipoAta {

	REGISTRO_PRECO("AtaRegistroPrecoBean"), 
	SIMPLIFICADA("AtaSimplificadaBean");
	
	private final String nomeClasseAssociada;
	
	private TipoAta(final String nomeClasseAssociada) {
		this.nomeClasseAssociada = nomeClasseAssociada;
	}

	public String getNomeClasseAssociada() {
		return this.nomeClasseAssociada;
	}

}
