/*
 * Looks up server-side managers through JNDI, building each name from the requested type's simple
 * name, and offers typed shortcuts for two managers. One shared instance is created on first call
 * to getInstance.
 */
package br.mil.aer.sdab.sia.util;

import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.propriedade.PropriedadeManager;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ServiceLocator {
	
	private ServiceLocator() {
		
	}
	
	public Object getManager(Class<?> clazz) {
		// For example, SistemaManager.class gives "SistemaManagerBean/local".
		String jndi = clazz.getSimpleName() + "Bean/local";
		InitialContext ic = null;
		try {
			ic = new InitialContext();
			return ic.lookup(jndi);
		} catch (NamingException e) {
			// Lookup failures are rethrown unchecked, so callers need no checked handling.
			throw new RuntimeException(e);
		} finally {
			// ic stays null if the InitialContext constructor threw, so close is skipped in that
			// case.
			if (ic != null) {
				try {
					ic.close();
				} catch (NamingException e) {
					// ignored on close
				}
			}
		}
	}
	
	public SistemaManager getSistemaManager() {
		return (SistemaManager) getManager(SistemaManager.class);
	}
	
	public PropriedadeManager getPropriedadeManager() {
		return (PropriedadeManager) getManager(PropriedadeManager.class);
	}
	
	private static ServiceLocator instance;
	
	public static ServiceLocator getInstance() {
		if(instance == null) {
			instance = new ServiceLocator();
		}
		return instance;
	}

}
