package br.mil.aer.sdab.sia.common.sistema;

import java.math.BigInteger;

/**
 * Contém algumas informações sobre a aplicação web
 *
 */
public interface SistemaManager {
	
	public String getVersao();
	public PropriedadesOrganizacaoMilitar buscarOrganizacaoMilitarUsandoSistema();
	/**
	 * BigInteger puts no upper bound on this number, unlike int or long.
	 */
	public BigInteger getProximoNumeroSequenciaOficio();
}
