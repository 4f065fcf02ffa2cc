package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.accounting.ejb.ResourceSourceBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Upserts resource sources keyed by the 8-char code at 20–27, with the description from 28–72, so
 * rows need at least 73 chars. An existing source with that code is updated, otherwise a new one
 * is created.
 */
public class ResourceSourceFileImporter implements AcquisitionFileImporter {
    public static final int CODE_POS = 20;
    public static final int CODE_SIZE = 8;
    public static final int NAME_POS = CODE_POS+CODE_SIZE;
    public static final int NAME_SIZE = 45;

    @Override
    public void importRow(EntityManager em, String row) {
        ResourceSourceBean res = null;
        String code = row.substring(CODE_POS, CODE_POS+CODE_SIZE).trim();

        Query query = em.createQuery("FROM ResourceSourceBean AS rs WHERE rs.code = :code");
        query.setParameter("code", code);
        List<ResourceSourceBean> l = query.getResultList();

        // If several sources share the code, the first result is used.
        if (l == null || l.isEmpty()) {
            res = new ResourceSourceBean();
            res.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                res = l.get(0);
            }
        }

        // The description is overwritten on every import, then the entity is passed to persist.
        res.setDescription(row.substring(NAME_POS, NAME_POS+NAME_SIZE).trim());

        em.persist(res);
    }
}
