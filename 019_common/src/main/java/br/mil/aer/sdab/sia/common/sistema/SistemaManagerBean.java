/*
 * Gives a stateless local session bean that keeps no state of its own. Each of its three methods
 * hands its call straight to the injected SistemaDao and returns the result unchanged: the version
 * string, the PropriedadesOrganizacaoMilitar record and the next BigInteger sequence value.
 */
package br.mil.aer.sdab.sia.common.sistema;

import br.mil.aer.sdab.sia.dao.SistemaDao;

import java.io.Serializable;
import java.math.BigInteger;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "SistemaManagerBean/local")
public class SistemaManagerBean implements SistemaManager, Serializable {
	/**
	 * The class is declared Serializable, so this value must stay the same for instances that were
	 * already serialized to still deserialize.
	 */
	private static final long serialVersionUID = 5222043369263088576L;
	
	@EJB
	private SistemaDao sistemaDao;

	@Override
	public String getVersao() {
		return sistemaDao.getVersao();
	}

	@Override
	public PropriedadesOrganizacaoMilitar buscarOrganizacaoMilitarUsandoSistema() {
		return sistemaDao.buscarOrganizacaoMilitarUtilizandoSistema();
	}

	@Override
	public BigInteger getProximoNumeroSequenciaOficio() {
		return sistemaDao.getProximoNumeroSequenciaOficio();
	}
}
