/*
 * Stateless JPA writes for tender processes: storing new ones, merging updates, setting the
 * winning supplier price of a process price, and disabling a supplier's proposal. Disabling
 * records a SupplierDesabilitadoBean with the justification, detaches that supplier's prices from
 * every process price, drops the supplier from the process and then merges the process.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.TenderProcessDao;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.ProcessPrice;
import br.mil.aer.sdab.sia.tender.SupplierPrice;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.ejb.ProcessPriceBean;
import br.mil.aer.sdab.sia.tender.ejb.SupplierDesabilitadoBean;
import br.mil.aer.sdab.sia.tender.ejb.SupplierPriceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "TenderProcessDaoBean/local")
public class TenderProcessDaoBean implements TenderProcessDao, Serializable {

	private static final long serialVersionUID = 13476576L;

	@PersistenceContext(unitName = "sia")
	protected EntityManager em;

	public void updateProcessPrice(ProcessPrice processPrice) {
		// The winner is read from the argument before the variable is replaced by the managed
		// ProcessPriceBean, since reading it afterwards would give the stored winner rather than
		// the chosen one; both are reloaded by id so the link is set between managed instances.
		SupplierPrice winnerSupplierPrice = processPrice.getWinnerSupplierPrice();
		
		processPrice = em.find(ProcessPriceBean.class, processPrice.getId());
		winnerSupplierPrice = em.find(SupplierPriceBean.class, winnerSupplierPrice.getId());
		
		processPrice.setWinnerSupplierPrice(winnerSupplierPrice);
		em.merge(processPrice);
	}

	public TenderProcessBase desabilitaProposta(Supplier fornecedor, TenderProcessBase processo, String justificativa) {
		
		SupplierDesabilitadoBean supplierDesabilitado = new SupplierDesabilitadoBean();
		supplierDesabilitado.setSupplier(fornecedor);
		supplierDesabilitado.setTenderProcess(processo);
		supplierDesabilitado.setJustificativa(justificativa);
		
		//persiste supplier desabilitado
		em.persist(supplierDesabilitado);
		
		// The index is taken before the loop; the supplier must be in the process's supplier list,
		// because indexOf gives -1 otherwise and remove(-1) throws.
		int index = processo.getSuppliers().indexOf(fornecedor);
		
		for (ProcessPrice price : processo.getPrices()) {

			//evitando ConcurrentModificationException...
			List<SupplierPrice> listAux = new ArrayList<SupplierPrice>(price.getSupplierPrices());
			
			for (SupplierPrice sp : listAux) {
				// Suppliers are compared by id, so another instance of the same supplier still
				// matches; the supplier price's link to its process price is cleared and merged
				// before it leaves the list.
				if (sp.getSupplier().getId().equals(fornecedor.getId())) {
					//desvincula o supplierprice do processprice e o remove da lista
					((SupplierPriceBean)sp).setProcessPrice(null);
					em.merge(sp);
					price.getSupplierPrices().remove(sp);
				}
			}
		}
		processo.getSuppliers().remove(index);
		
		return em.merge(processo);
	}

	public void updateProcess(TenderProcessBase tenderPrcess) {
		em.merge(tenderPrcess);
	}

	@Override
	public void criaProcesso(TenderProcessBase tenderProcess) {
		em.persist(tenderProcess);
	}
	
	@Override
	public void iniciarProcessoLicitatorio(TenderProcessBase licitacao) {
		em.persist(licitacao);
		
	}
	

}
