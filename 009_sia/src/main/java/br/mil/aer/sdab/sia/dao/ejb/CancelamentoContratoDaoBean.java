/*
 * Stores contract cancellation records through the injected "sia" entity manager. persist treats
 * the object as a new entity, unlike merge, so salvar inserts a record rather than updating an
 * existing detached one.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.contrato.CancelamantoContrato;
import br.mil.aer.sdab.sia.dao.CancelamentoContratoDao;

import java.io.Serializable;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "CancelamentoContratoDaoBean/local")
public class CancelamentoContratoDaoBean implements CancelamentoContratoDao, Serializable{
	
	private static final long serialVersionUID = 3057353976303614245L;

	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	@Override
	public void salvar(CancelamantoContrato cancelamento) {
		em.persist(cancelamento);
	}

}
