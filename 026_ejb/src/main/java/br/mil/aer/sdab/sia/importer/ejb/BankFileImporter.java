/*
 * Upserts banks keyed by the 3-char code at columns 27–29, with the description from 30–74, so
 * rows need at least 75 chars. If a bank with that code exists it is updated. Otherwise a new one
 * is created, and either way it is passed to persist.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.supplier.bank.ejb.BankBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class BankFileImporter implements AcquisitionFileImporter {
    public static final int CODE_POS = 27;
    public static final int CODE_SIZE = 3;
    public static final int BANK_HOME_POS = 30;
    public static final int BANK_HOME_SIZE = 45;

    @Override
    public void importRow(EntityManager em, String row) {
        BankBean b = null;
        String code = row.substring(CODE_POS, CODE_POS + CODE_SIZE).trim();

        Query query =
            em.createQuery("FROM BankBean AS bb WHERE bb.code = :code");
        query.setParameter("code", code);
        List<BankBean> l = query.getResultList();

        // If several banks share the code, the first result is used.
        if (l == null || l.isEmpty()) {
            b = new BankBean();
            b.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                b = l.get(0);
            }
        }

        b.setDescription(row.substring(BANK_HOME_POS,
                BANK_HOME_POS + BANK_HOME_SIZE).trim());

        em.persist(b);
    }
}
