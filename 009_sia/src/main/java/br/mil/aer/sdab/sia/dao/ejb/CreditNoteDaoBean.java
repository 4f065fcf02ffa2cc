/*
 * Searches credit notes by an optional emission date and number, returning every credit note when
 * neither is set.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.CreditNote;
import br.mil.aer.sdab.sia.accounting.CreditNoteSearchOptions;
import br.mil.aer.sdab.sia.dao.CreditNoteDao;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="CreditNoteDaoBean/local")
public class CreditNoteDaoBean implements CreditNoteDao, Serializable {

	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	/**
	 * Each option is checked twice, once to append its clause and once to bind its parameter. The
	 * two checks must stay identical, or the query ends up with an unbound or unknown parameter.
	 */
	public List<CreditNote> findCreditNotes(CreditNoteSearchOptions creditNoteSearchOptions) {
		String queryStr = " FROM CreditNoteBean as cnb WHERE 1=1 ";
		if (creditNoteSearchOptions.getEmissionDate() != null) {
			queryStr += " AND cnb.emissionDate = :emissionDate ";
		}
		if (creditNoteSearchOptions.getNumber() != null) {
			queryStr += " AND cnb.number = :number ";
		}
		Query query = em.createQuery(queryStr);
		if (creditNoteSearchOptions.getEmissionDate() != null) {
			// TemporalType.DATE binds only the date part, so a time of day in the option does not
			// affect the match.
			query.setParameter("emissionDate", creditNoteSearchOptions.getEmissionDate(), TemporalType.DATE);
		}
		if (creditNoteSearchOptions.getNumber() != null) {
			query.setParameter("number", creditNoteSearchOptions.getNumber());
		}
		return query.getResultList();
	}

}
