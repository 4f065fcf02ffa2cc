package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.DepositBox;

import java.util.List;

public interface DepositBoxDao {

    List<DepositBox> findAllDepositBoxes();

    /**
     * Looks up a deposit box by its description. findDepositBoxById looks it up by its database id
     * instead.
     */
    DepositBox findDepositBox(String description);

    DepositBox findDepositBoxById(Long depositBoxId);

}
