/*
 * Looks up divisions in the "sia" unit, either one by its String primary key or all of them sorted
 * by code in ascending order.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.DivisaoDao;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.ejb.DivisaoSiaPuBean;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="DivisaoDaoBean/local")
public class DivisaoDaoBean implements DivisaoDao, Serializable {

	private static final long serialVersionUID = -1384606175349033754L;

	@PersistenceContext(unitName="sia")
	protected EntityManager em;
	
	@Override
	public Divisao buscaPorCodigo(String code) {
		
		// find uses code as the primary key of DivisaoSiaPuBean and yields null for an unknown
		// code.
		return em.find(DivisaoSiaPuBean.class, code);
	}

	@Override
	public List<Divisao> buscaTodos() {
		Query query = em.createQuery("from DivisaoSiaPuBean order by code");
		return query.getResultList();
	}

}
