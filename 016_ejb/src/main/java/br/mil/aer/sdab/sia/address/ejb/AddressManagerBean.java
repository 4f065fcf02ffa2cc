/*
 * Stateless session bean, bound locally under a fixed JNDI name, that answers state and city
 * lookups by handing each argument straight to the injected DAO and returning its result as is.
 */
package br.mil.aer.sdab.sia.address.ejb;

import br.mil.aer.sdab.sia.address.AddressManager;
import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.dao.AddressDao;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * {@link AddressManager} implementation that looks up states and cities through the {@link AddressDao}. 
 */
@Stateless	
@LocalBinding(jndiBinding="AddressManagerBean/local")
public class AddressManagerBean implements AddressManager, Serializable {
	
	/**
	 * Filled in by the container; every lookup depends on it.
	 */
	@EJB AddressDao dao;
	
	/**
	 * A fixed value keeps serialized instances readable across recompilation.
	 */
	private static final long serialVersionUID = 4662849698062440723L;

	/** {@inheritDoc} */
	@Override	
	@SuppressWarnings("unchecked")
	public List<State> findAllStates() {
		return dao.findAllStates();
	}
	
	/** {@inheritDoc} */
	@Override	
	@SuppressWarnings("unchecked")
	public List<City> findCities(State state) {
		return dao.findCities(state);
	}

	/**
	 * The acronym goes to the DAO exactly as given, with no trimming or case change here.
	 */
	@Override
	public State findState(String acronym) {
		return dao.findState(acronym);
	}
	
	
}
