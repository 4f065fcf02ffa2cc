/*
 * Reads cities and states through the injected "sia" EntityManager: cities of one state or of all
 * states, all states, and a single state looked up by acronym.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;
import br.mil.aer.sdab.sia.dao.AddressDao;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Address specific query methods implementation of the AddressDao.
 *
 */
@Stateless
@LocalBinding(jndiBinding = "AddressDaoBean/local")
public class AddressDaoBean implements AddressDao, Serializable {

    private static final long serialVersionUID = 8835206529446164192L;

    @PersistenceContext(unitName = "sia")
    EntityManager em;

    @Override
    public List<City> findCities(final State state) {

        // The always-true c.id = c.id gives the query a WHERE clause, so the optional state filter
        // can be appended with AND.
        String queryStr = "FROM CityBean AS  c WHERE c.id = c.id";

        if (state != null) {
            queryStr += " AND c.state = :state ";
        }

        queryStr += " ORDER BY c.description";
        final Query query = em.createQuery(queryStr.toString());

        // Binding must follow the same null test as the query text; a null state adds no filter,
        // and every city is returned ordered by description.
        if (state != null) {
            query.setParameter("state", state);
        }

        return query.getResultList();

    }

    @Override
    public List<State> findAllStates() {
        final Query query = em.createQuery("FROM StateBean AS s ORDER BY s.description");
        return query.getResultList();
    }

    @Override
    public State findState(final String acronym) {
        final Query query = em.createQuery("FROM StateBean AS s WHERE s.acronym = :acronym ORDER BY s.description");
        query.setParameter("acronym", acronym);
        // getSingleResult throws when no state, or more than one, has this acronym.
        return (State) query.getSingleResult();
    }

}
