/*
 * Upserts expenditure purposes from fixed-width rows. A JPQL lookup by the trimmed code returns
 * the existing purpose, or a new one is created. The description is overwritten each time before
 * persist, so re-importing a file just refreshes the descriptions.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.accounting.ejb.ExpenditurePurposeBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Upserts expenditure purposes by the 1-char code at 20. The description comes from 21–65, so
 * rows need at least 66 chars.
 */
public class ExpenditurePurposeFileImporter implements AcquisitionFileImporter {
    public static final int CODE_POS = 20;
    public static final int CODE_SIZE = 1;

    public static final int NAME_POS = CODE_POS+CODE_SIZE;
    public static final int NAME_SIZE = 45;

    @Override
    public void importRow(EntityManager em, String row) {
        ExpenditurePurposeBean exp = null;
        String code = row.substring(CODE_POS, CODE_POS+CODE_SIZE).trim();

        Query query = em.createQuery("FROM ExpenditurePurposeBean AS eb WHERE eb.code = :code");
        query.setParameter("code", code);
        List<ExpenditurePurposeBean> l = query.getResultList();

        // A blank code column trims to "" and is still used as the lookup key and stored code.
        if (l == null || l.isEmpty()) {
            exp = new ExpenditurePurposeBean();
            exp.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                exp = l.get(0);
            }
        }

        // trim strips the padding of the 45-char description.
        exp.setDescription(row.substring(NAME_POS, NAME_POS+NAME_SIZE).trim());

        em.persist(exp);
    }
}
