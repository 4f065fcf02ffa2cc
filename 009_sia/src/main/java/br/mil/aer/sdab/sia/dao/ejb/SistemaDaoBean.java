/*
 * Stateless bean that reads system-wide settings kept in rows with id 1 and draws the next value
 * of the numeroOficio database sequence.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.dao.SistemaDao;
import br.mil.aer.sdab.sia.sistema.ejb.PropriedadesOrganizacaoMilitarBean;
import br.mil.aer.sdab.sia.sistema.ejb.SistemaBean;

import java.math.BigInteger;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="SistemaDaoBean/local")
public class SistemaDaoBean implements SistemaDao {

	@PersistenceContext(unitName="sia")
	private EntityManager em;

	@Override
	public String getVersao() {
		// find returns null when the row with id 1 is missing, and getVersao then throws
		// NullPointerException.
		return em.find(SistemaBean.class, 1).getVersao();
	}

	@Override
	public PropriedadesOrganizacaoMilitar buscarOrganizacaoMilitarUtilizandoSistema() {
		return em.find(PropriedadesOrganizacaoMilitarBean.class, 1L);
	}

	@Override
	public BigInteger getProximoNumeroSequenciaOficio() {
		
		// nextval advances the sequence on each call, so every caller gets a distinct number.
		return (BigInteger) em.createNativeQuery("SELECT nextval('numeroOficio')").getSingleResult();
	}
}
