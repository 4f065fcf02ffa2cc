package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.DepositBox;

import java.util.List;

public interface DepositBoxDao {

    List<DepositBox> findAllDepositBoxes();

    /**
     * Looks up a deposit box by its code. findDepositBoxById looks it up by its database id
     * instead.
     */
    DepositBox findDepositBox(String codigo);

    DepositBox findDepositBoxById(Long depositBoxId);

}
