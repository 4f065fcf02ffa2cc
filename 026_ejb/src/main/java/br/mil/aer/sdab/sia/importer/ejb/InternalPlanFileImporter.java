/*
 * Upserts internal plans keyed by the 11-char code at 25–35. It reads the department from 20–24
 * and the name from 36–80, so rows need at least 81 chars. Only plans whose department is "52111"
 * are passed to persist.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.accounting.ejb.InternalPlanBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class InternalPlanFileImporter implements AcquisitionFileImporter {
    public static final int ORGANIZATION_POS = 20;
    public static final int ORGANIZATION_SIZE = 5;

    public static final int CODE_POS = ORGANIZATION_POS+ORGANIZATION_SIZE;
    public static final int CODE_SIZE = 11;

    public static final int NAME_POS = CODE_POS+CODE_SIZE;
    public static final int NAME_SIZE = 45;

    public static final String AIR_FORCE_DEPARTMENT = "52111";

    @Override
    public void importRow(EntityManager em, String row) {
        InternalPlanBean i = null;
        String code = row.substring(CODE_POS, CODE_POS+CODE_SIZE).trim();

        Query query = em.createQuery("FROM InternalPlanBean AS ib WHERE ib.code = :code");
        query.setParameter("code", code);
        List<InternalPlanBean> l = query.getResultList();

        // If codes are duplicated, the first result is used.
        if (l == null || l.isEmpty()) {
            i = new InternalPlanBean();
            i.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                i = l.get(0);
            }
        }

        // The department must be set before the check below, which reads it back through
        // getDepartment.
        i.setDepartment(row.substring(ORGANIZATION_POS, ORGANIZATION_POS+ORGANIZATION_SIZE).trim());
        i.setName(row.substring(NAME_POS, NAME_POS+NAME_SIZE).trim());

        // Rows from other departments are never persisted, so a new plan built for them is
        // discarded.
        if (i.getDepartment().equals(AIR_FORCE_DEPARTMENT)) {    //Air Force
            em.persist(i);
        }
    }
}
