/*
 * Stateless bean that searches and stores record note items in the "sia" persistence unit.
 * findRecordNotes builds its query from the optional search options, and saveRecordNote persists a
 * note together with a credit container that has not been saved yet.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.RecordNoteItem;
import br.mil.aer.sdab.sia.accounting.RecordNoteSearchOptions;
import br.mil.aer.sdab.sia.dao.RecordNoteDao;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="RecordNoteDaoBean/local")
public class RecordNoteDaoBean implements RecordNoteDao, Serializable {
	
	private static final long serialVersionUID = 5279339078933637299L;
	
	@PersistenceContext(unitName="sia")
	private EntityManager em;

	@Override
	public List<RecordNoteItem> findRecordNotes(RecordNoteSearchOptions recordNoteSearchOptions) {
		
		// 1=1 lets each optional filter start with AND; with neither option set, every note is
		// returned.
		String queryStr = " FROM RecordNoteItemBean as cnb WHERE 1=1 ";
		
		if (recordNoteSearchOptions.getEmissionDate() != null) {
			queryStr += " AND cnb.emissionDate = :emissionDate ";
		}
		
		if (recordNoteSearchOptions.getNumber() != null) {
			queryStr += " AND cnb.number = :number ";
		}
		
		Query query = em.createQuery(queryStr);
		
		if (recordNoteSearchOptions.getEmissionDate() != null) {
			// TemporalType.DATE compares by calendar day only, ignoring any time part of the
			// option's date.
			query.setParameter("emissionDate", recordNoteSearchOptions.getEmissionDate(), TemporalType.DATE);
		}
		
		if (recordNoteSearchOptions.getNumber() != null) {
			query.setParameter("number", recordNoteSearchOptions.getNumber());
		}
		
		return query.getResultList();
	}

	@Override
	public void saveRecordNote(RecordNoteItem recordNoteItem) {
		// A new deposit box (from AccountManager.createRecordNote) is saved with its first note.
		if (recordNoteItem.getCreditContainer() != null && recordNoteItem.getCreditContainer().getId() == null) {
			em.persist(recordNoteItem.getCreditContainer());
		}
		// A container that already has an id is not persisted again. The note is persisted after
		// its container, so it refers to a managed container.
		em.persist(recordNoteItem);
	}

}
