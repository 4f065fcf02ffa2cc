/*
 * Serves numeric sequences named by a composite string key. nextValue puts the SequenceType in
 * front of the caller's keys, and mountKey turns that list into the key. The DAO is then asked to
 * create that sequence and return its next value.
 */
package br.mil.aer.sdab.sia.sequence.ejb;

import br.mil.aer.sdab.sia.dao.SequenceDao;
import br.mil.aer.sdab.sia.sequence.SequenceGenerator;
import br.mil.aer.sdab.sia.sequence.SequenceType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "SequenceGeneratorBean/local")
public class SequenceGeneratorBean implements SequenceGenerator, Serializable
{
	private static final long serialVersionUID = -6141974798256138038L;
	
	@EJB
	private SequenceDao sequenceDao;
	
	@Override
	public Long nextValue(final SequenceType type, final List<? extends Object> keys)
	{
		List<Object> params = new ArrayList<Object>(keys.size() + 1);
		params.add(type);
		params.addAll(keys);
		
		String key = mountKey(params);
		
		// createSequence is called on every request, before nextValue, so a key seen for the first
		// time has a sequence before a value is drawn.
		sequenceDao.createSequence(key);
		
		return sequenceDao.nextValue(key);
	}
	
	/**
	 * Builds className:value pairs joined by '$', with Dates formatted by the pattern below and
	 * enums written by name. For example, [NOTE_ORDER_FILE, Integer 2010] gives
	 * br.mil.aer.sdab.sia.sequence.SequenceType:NOTE_ORDER_FILE$java.lang.Integer:2010. Key order
	 * matters, and a null element throws NullPointerException.
	 */
	public String mountKey(final List<? extends Object> keys)
	{
		SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S");
		
		StringBuilder ret = new StringBuilder();
		
		Iterator<? extends Object> it = keys.iterator();
		
		while(it.hasNext())
		{
			Object value = it.next();
			
			Class<? extends Object> type = value.getClass();
			
			if(Date.class.isAssignableFrom(type))
			{
				value = formater.format(value);
				
			}
			else if(type.isEnum())
			{
				value = ((Enum<?>)value).name();
			}
			
			ret.append(type.getName()).append(':').append(value);
			
			if(it.hasNext())
			{
				ret.append('$');
			}
		}
		
		return ret.toString();
	}
}
