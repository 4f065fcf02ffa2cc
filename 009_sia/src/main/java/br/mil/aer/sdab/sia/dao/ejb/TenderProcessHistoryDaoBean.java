/*
 * Reads the stored history entries of one tender process through a container-managed JPA entity
 * manager, in a stateless local bean. The JPQL query matches entries whose process equals the
 * given one and sorts them by date.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.TenderProcessHistoryDao;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessHistory;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "TenderProcessHistoryDaoBean/local")
public class TenderProcessHistoryDaoBean implements TenderProcessHistoryDao, Serializable
{
  /**
   * Serial version.
   */
  private static final long serialVersionUID = 3688407141703802401L;
  
  @PersistenceContext(unitName = "sia")
  protected EntityManager em;

  @SuppressWarnings("unchecked")
  @Override
  public List<TenderProcessHistory> findHistoryByTenderProcess(TenderProcessBase tenderProcess)
  {
    // ORDER BY defaults to ascending, so callers get the oldest entry first. A process with no
    // entries yields an empty list, not null.
    Query query = em.createQuery("SELECT history FROM TenderProcessHistoryBean history WHERE history.process = :process ORDER BY history.date");
    query.setParameter("process", tenderProcess);
    return query.getResultList();
  }  
}
