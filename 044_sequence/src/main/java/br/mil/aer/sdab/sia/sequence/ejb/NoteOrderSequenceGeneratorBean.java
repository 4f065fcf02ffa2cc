/*
 * Produces note order numbers from one counter per calendar year, kept under the fixed code NE4 in
 * the section code sequence store. next increments that counter through the DAO and rejects the
 * call if more than one counter changed. It then reads the counter back and formats it. Both steps
 * run in a new transaction, so the number is committed even if the caller's transaction later
 * rolls back.
 */
package br.mil.aer.sdab.sia.sequence.ejb;

import br.mil.aer.sdab.sia.dao.SectionCodeSequenceDao;
import br.mil.aer.sdab.sia.sectioncodesequence.SectionCodeSequenceBean;
import br.mil.aer.sdab.sia.sectioncodesequence.formatter.NoteOrderSectionCodeSequenceFormatter;
import br.mil.aer.sdab.sia.sectioncodesequence.formatter.SectionCodeSequenceFormatter;
import br.mil.aer.sdab.sia.sequence.NoteOrderSequenceGenerator;

import java.io.Serializable;
import java.util.Calendar;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "NoteOrderSequenceGeneratorBean/local")
public class NoteOrderSequenceGeneratorBean implements NoteOrderSequenceGenerator, Serializable
{
	private static final long serialVersionUID = 1611777499773138880L;
	/**
	 * Passed to the DAO where a section code would go, so note order counters share the store used
	 * for section counters.
	 */
	private static final String CODE = "NE4";
	
	@EJB
	private SectionCodeSequenceDao sectionCodeSequenceDao;
	
	private SectionCodeSequenceFormatter formatter = new NoteOrderSectionCodeSequenceFormatter();

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String next(final Calendar creationDate) 
	{
		final Integer year = creationDate.get(Calendar.YEAR);
		final int updated = sectionCodeSequenceDao.increment(CODE, year);

		// Only a count above one is rejected, and the runtime exception rolls back the increment;
		// a count of zero passes on to the lookup.
		if(updated > 1)
		{
			/*
			 * Mais de uma linha atualizada: a sequencia nao e unica para codigo e ano.
			 */
			throw new RuntimeException();
		}
		
		SectionCodeSequenceBean sequence = sectionCodeSequenceDao.findSequence(CODE, year);
		return formatter.format(sequence);
	}
}
