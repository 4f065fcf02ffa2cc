package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.address.City;
import br.mil.aer.sdab.sia.address.State;

import java.util.List;

/**
 * Interface de DAO para endereços.
 */
public interface AddressDao {

    /**
     * Busca todas as cidades de uma determinada UF.
     *
     * @param estado
     * @return list of cities
     */
    List<City> findCities(State estado);

    /**
     * Busca todas as UFs (Estados)
     *
     * @return List of Estados
     */
    List<State> findAllStates();

    /**
     * @param sigla
     * @return State
     */
    State findState(String sigla);

}
