package br.mil.aer.sdab.sia.pendencia;

/**
 * Records the Diário Oficial publication of a contract and closes its pending action.
 */
public interface PublicacaoDiarioOficialManager {

	void salvarPublicacao(PublicacaoDiarioOficial publicacaoDiarioOficial);

}
