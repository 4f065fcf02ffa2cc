/*
 * Produces purchase requisition numbers from a counter per section code and calendar year. next
 * increments the counter for the given section and year, and throws if the DAO reports more than
 * one counter updated. It then reads the counter back and hands it to the purchase requisition
 * formatter. The work runs in its own new transaction, which commits when next returns, whatever
 * the caller's outcome.
 */
package br.mil.aer.sdab.sia.sequence.ejb;

import br.mil.aer.sdab.sia.dao.SectionCodeSequenceDao;
import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;
import br.mil.aer.sdab.sia.sectioncodesequence.formatter.PurchaseRequisitionSectionCodeSequenceFormatter;
import br.mil.aer.sdab.sia.sectioncodesequence.formatter.SectionCodeSequenceFormatter;
import br.mil.aer.sdab.sia.sequence.PurchaseRequisitionSequenceGenerator;

import java.io.Serializable;
import java.util.Calendar;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PurchaseRequisitionSequenceGeneratorBean/local")
public class PurchaseRequisitionSequenceGeneratorBean implements PurchaseRequisitionSequenceGenerator, Serializable
{
	private static final long serialVersionUID = 3790792820459194629L;
	
	@EJB
	SectionCodeSequenceDao dao;
	
	private SectionCodeSequenceFormatter formatter = new PurchaseRequisitionSectionCodeSequenceFormatter();

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String next(final String sectionCode, final Calendar creationDate)
	{
		// Only the year of creationDate is used, so every requisition of one section in the same
		// year draws from a single counter.
		final Integer year = creationDate.get(Calendar.YEAR);
		final int updated = dao.increment(sectionCode, year);

		if(updated > 1)
		{
			/*
			 * Mais de uma linha atualizada: a sequencia nao e unica para secao e ano.
			 */
			throw new RuntimeException();
		}
		
		SectionCodeSequenceBean sequence = dao.findSequence(sectionCode, year);
		return formatter.format(sequence);
	}
}
