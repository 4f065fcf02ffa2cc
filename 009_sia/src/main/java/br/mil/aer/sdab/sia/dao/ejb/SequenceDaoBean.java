/*
 * Stateless bean that hands out numbered values per string key from KeyValueSequenceBean rows.
 * createSequence adds the row for a key when it is missing, and nextValue then increments it and
 * reads it back.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.SequenceDao;
import br.mil.aer.sdab.sia.sequence.ejb.KeyValueSequenceBean;

import java.io.Serializable;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="SequenceDaoBean/local")
@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
public class SequenceDaoBean implements SequenceDao, Serializable {
	
	private static final long serialVersionUID = -2857141088000537113L;
	
	@PersistenceContext(unitName="sia") 		
	EntityManager em;
	
	@Override
	public Long nextValue(String key) {
		
		String queryStr = "UPDATE KeyValueSequenceBean s SET lastValue = lastValue + 1 " + 
		" WHERE id = :id";
		Query updateQuery = em.createQuery(queryStr);
		
		updateQuery.setParameter("id", key);
		int rows = updateQuery.executeUpdate();
		// Zero rows means the key has no sequence yet, so createSequence must run first.
		if (rows != 1)
			throw new IllegalStateException("Just one line must be affected: " + rows);
		
		KeyValueSequenceBean sequence = em.find(KeyValueSequenceBean.class, key);
		return sequence.getLastValue();
	}
	
	@Override
	public void createSequence(String key) {
		
		KeyValueSequenceBean sequence = em.find(KeyValueSequenceBean.class, key);
		
		if(sequence == null) {
			sequence = new KeyValueSequenceBean();
			sequence.setId(key);
			em.persist(sequence);
		}
	}
}
