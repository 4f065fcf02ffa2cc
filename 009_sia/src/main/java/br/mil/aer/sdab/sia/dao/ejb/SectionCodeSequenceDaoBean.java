/*
 * Stateless bean that keeps one counter row per section code and year. findSequence returns the
 * row for a pair, creating it when absent, and increment raises its number by one with a bulk
 * update.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.SectionCodeSequenceDao;
import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="SectionCodeSequenceDaoBean/local")
public class SectionCodeSequenceDaoBean implements SectionCodeSequenceDao, Serializable {
	
	private static final long serialVersionUID = -7169130086367171991L;
	
	@PersistenceContext(unitName="sia") 		
	EntityManager em;
	
	@Override
	public int increment(String sectionCode, int year) {
		
		// The bulk UPDATE bypasses the persistence context, so a row already loaded there keeps
		// its old number. The result counts the rows changed, which is 0 when the pair has no row
		// yet.
		String queryStr = "UPDATE SectionCodeSequenceBean prs SET number = number + 1 " + 
		" WHERE prs.sectionCode = :sectionCode AND prs.year = :year ";
		Query updateQuery = em.createQuery(queryStr);
		
		updateQuery.setParameter("sectionCode", sectionCode);
		updateQuery.setParameter("year", year);
		
		return updateQuery.executeUpdate();
	}
	
	@Override
	public SectionCodeSequenceBean findSequence(String sectionCode, int year) {
		
		String queryStr = "FROM SectionCodeSequenceBean prs " + 
		" WHERE prs.sectionCode = :sectionCode AND prs.year = :year ";
		Query selectQuery = em.createQuery(queryStr);
		selectQuery.setParameter("sectionCode", sectionCode);
		selectQuery.setParameter("year", year);
		
		List<SectionCodeSequenceBean> result = selectQuery.getResultList();
		
		if(result.size() == 0){
			
			// With no row for the pair, a new one built from 1L, the year and the section code is
			// persisted and returned.
			SectionCodeSequenceBean startSequence = new SectionCodeSequenceBean(1L, year, sectionCode);
			em.persist(startSequence);
			result.add(startSequence);
		}
		return result.get(0);
	}
}
