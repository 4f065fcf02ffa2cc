/*
 * Hands out sequential process numbers per unit and year, keeping one counter row for each
 * unit-year pair in the "sia" persistence unit. nextProcessNumber first calls increment, which
 * loads or creates the counter and adds one to it. It then queries the same row again and returns
 * that entity, which carries the raised number.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.UniqueProcessNumberSequenceDao;
import br.mil.aer.sdab.sia.sequence.ejb.UniqueProcessNumberBean;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "UniqueProcessNumberSequenceDaoBean/local")
public class UniqueProcessNumberSequenceDaoBean implements
    UniqueProcessNumberSequenceDao, Serializable
{

  private static final long serialVersionUID = -5696691102003934109L;

  @PersistenceContext(unitName = "sia")
  EntityManager em;

  protected void increment(int year, Long unitCode)
  {
    String queryStr = " FROM UniqueProcessNumberBean upn "
        + " WHERE upn.unitCode = :unitCode AND upn.year = :year ";
    Query query = em.createQuery(queryStr);
    query.setParameter("unitCode", unitCode);
    query.setParameter("year", year);
    UniqueProcessNumberBean upn;
    // A row is reused only when exactly one matches; for any other count a new counter starting at
    // 0 is persisted. The increment below therefore makes the first number for a new unit-year
    // pair equal to 1.
    if (query.getResultList().size() == 1)
    {
      upn = (UniqueProcessNumberBean) query.getResultList().get(0);
    }
    else
    {
      upn = new UniqueProcessNumberBean(0L, year, unitCode);
      em.persist(upn);
    }
    upn.setNumber(upn.getNumber() + 1);
  }

  public UniqueProcessNumberBean nextProcessNumber(Long unitCode, int year)
  {
    increment(year, unitCode);

    String queryStr = "FROM UniqueProcessNumberBean upn "
        + " WHERE upn.unitCode = :unitCode AND upn.year = :year ";
    Query selectQuery = em.createQuery(queryStr);
    selectQuery.setParameter("unitCode", unitCode);
    selectQuery.setParameter("year", year);
    @SuppressWarnings("unchecked")
    List<UniqueProcessNumberBean> resultList = selectQuery.getResultList();
    // Takes the first match, which is the counter that increment has just updated or created.
    return resultList.get(0);
  }
}
