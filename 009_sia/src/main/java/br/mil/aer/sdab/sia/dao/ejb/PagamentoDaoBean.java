/*
 * Saves and updates payments through the sia persistence unit, writing an invoice history record
 * with each save or change. Both writes share the container-managed transaction of the calling
 * method.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.PagamentoDao;
import br.mil.aer.sdab.sia.receiving.InvoiceHistory;
import br.mil.aer.sdab.sia.receiving.Pagamento;
import br.mil.aer.sdab.sia.receiving.ejb.PagamentoBean;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PagamentoDaoBean/local")
public class PagamentoDaoBean implements PagamentoDao {

	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	@Override
	public Pagamento buscarPorId(Long id) {
		return em.find(PagamentoBean.class, id);
	}

	@Override
	public void salvar(Pagamento pagamento, InvoiceHistory historico) {
		em.persist(pagamento);
		// The history record is always persisted as a new row, on update as well, so each change
		// adds one entry.
		em.persist(historico);
	}

	@Override
	public void alterar(Pagamento pagamento, InvoiceHistory historico) {
		// merge accepts a detached payment and copies its state onto the managed instance.
		em.merge(pagamento);
		em.persist(historico);
	}
}
