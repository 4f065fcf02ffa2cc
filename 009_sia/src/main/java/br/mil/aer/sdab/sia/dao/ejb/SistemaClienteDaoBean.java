/*
 * Stateless bean that tells whether any client system is registered with the ESTOQUE_INTERNO
 * destination.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.SistemaClienteDao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;

import java.io.Serializable;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="SistemaClienteDaoBean/local")
public class SistemaClienteDaoBean implements Serializable, SistemaClienteDao {
	
	private static final long serialVersionUID = -8980173041995510772L;
	
	@PersistenceContext(unitName="sia") 
	protected EntityManager em;

	public boolean sistemaPossuiDestinoEstoqueInterno() {
		StringBuffer hql = new StringBuffer();
		
		hql.append("from SistemaClienteBean where sistemaClienteEnum = :estoqueInterno");
		
		Query query = em.createQuery(hql.toString());
		query.setParameter("estoqueInterno", SistemaClienteEnum.ESTOQUE_INTERNO);
		
		// Returns true when at least one SistemaClienteBean row has that enum value. All matching
		// rows are loaded only to test whether the list is empty.
		return !query.getResultList().isEmpty();
	}

}
