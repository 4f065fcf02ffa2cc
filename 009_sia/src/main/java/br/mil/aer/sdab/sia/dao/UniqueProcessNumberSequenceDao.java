package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.sequence.ejb.UniqueProcessNumberBean;

public interface UniqueProcessNumberSequenceDao {
    /**
     * Numbers come from the sequence of the given unit code, scoped to the given year.
     */
    UniqueProcessNumberBean nextProcessNumber(final Long unitCode, int year);

}
