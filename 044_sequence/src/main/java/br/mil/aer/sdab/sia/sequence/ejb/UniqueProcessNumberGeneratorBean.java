/*
 * Issues process numbers per unit code and calendar year through UniqueProcessNumberSequenceDao,
 * returning the string form of the UniqueProcessNumberBean it gets back. next runs in a new
 * transaction, so the drawn number is committed apart from the caller. validaDigitoVerificador
 * keeps no state: it builds a fresh UniqueProcessNumberBean and delegates the check to it.
 */
package br.mil.aer.sdab.sia.sequence.ejb;

import br.mil.aer.sdab.sia.dao.UniqueProcessNumberSequenceDao;
import br.mil.aer.sdab.sia.sequence.UniqueProcessNumberGenerator;

import java.io.Serializable;
import java.util.Calendar;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "UniqueProcessNumberGeneratorBean/local")
public class UniqueProcessNumberGeneratorBean implements UniqueProcessNumberGenerator, Serializable
{
	private static final long serialVersionUID = -703817870478883418L;

	@EJB
	UniqueProcessNumberSequenceDao dao;
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String next(final Long unitCode, final Calendar creationDate)
	{
		final int year = creationDate.get(Calendar.YEAR);
		
		UniqueProcessNumberBean number = dao.nextProcessNumber(unitCode, year);
		
		return number.toString();
	}

	public boolean validaDigitoVerificador(String uniqueProcessNumber)
	{
		UniqueProcessNumberBean numero = new UniqueProcessNumberBean();
		
		return numero.validaDigitoVerificador(uniqueProcessNumber);
	}
}
