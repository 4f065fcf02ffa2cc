/*
 * Upserts cost centers keyed by the 11-char code at 88–98. It reads the organization from 38–42
 * and the description from 43–87, so rows need at least 99 chars. Only rows whose organization is
 * "52111" reach persist.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class CostCenterFileImporter implements AcquisitionFileImporter {
    public static final int ORGANIZATION_POS = 38;
    public static final int ORGANIZATION_SIZE = 5;

    public static final int DESCRIPTION_POS = ORGANIZATION_POS+ORGANIZATION_SIZE;
    public static final int DESCRIPTION_SIZE = 45;

    public static final int CODE_POS = DESCRIPTION_POS+DESCRIPTION_SIZE;
    public static final int CODE_SIZE = 11;

    public static final String AIR_FORCE_ORGANIZATION = "52111";

    @Override
    public void importRow(EntityManager em, String row) {
        CostCenterBean c = null;
        String code = row.substring(CODE_POS, CODE_POS+CODE_SIZE).trim();

        Query query = em.createQuery("FROM CostCenterBean AS cb WHERE cb.code = :code");
        query.setParameter("code", code);
        List<CostCenterBean> l = query.getResultList();

        // If codes are duplicated, the first result is updated.
        if (l == null || l.isEmpty()) {
            c = new CostCenterBean();
            c.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                c = l.get(0);
            }
        }

        c.setOrganization(row.substring(ORGANIZATION_POS, ORGANIZATION_POS+ORGANIZATION_SIZE).trim());
        c.setDescription(row.substring(DESCRIPTION_POS, DESCRIPTION_POS+DESCRIPTION_SIZE).trim());

        // Rows for any other organization are never persisted, so a new cost center built for them
        // is discarded.
        if (c.getOrganization().equals(AIR_FORCE_ORGANIZATION)) {    //Air Force
            em.persist(c);
        }
    }
}
