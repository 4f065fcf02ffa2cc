package br.mil.aer.sdab.sia.integration.sifare;

/**
 * The method returns nothing, so a failed forwarding can only be reported by an exception.
 */
public interface SifareIntegrationService {

	/**
	 * Encaminha para o SIFaRE uma requisição de aquisição.
	 */
	public void encaminharAquisicao(Aquisicao aquisicao);
	
}
