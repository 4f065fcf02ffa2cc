/*
 * Declares system-wide reads: a version string, the PropriedadesOrganizacaoMilitar record, and the
 * next sequence number as an unbounded BigInteger.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;

import java.math.BigInteger;

public interface SistemaDao {

	String getVersao();
	PropriedadesOrganizacaoMilitar buscarOrganizacaoMilitarUtilizandoSistema();
	BigInteger getProximoNumeroSequenciaOficio();
}
