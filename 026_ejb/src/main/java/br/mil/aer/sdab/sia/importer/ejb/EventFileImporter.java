/*
 * Upserts events. A JPQL lookup by the trimmed code returns the existing event to update, or a new
 * one is created with that code. The description is then overwritten and the event passed to
 * persist.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.accounting.ejb.EventBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Upserts events by the 6-char code at 20–25. The description comes from 26–70, so rows need
 * at least 71 chars.
 */
public class EventFileImporter implements AcquisitionFileImporter {
    public static final int CODE_POS = 20;
    public static final int CODE_SIZE = 6;

    public static final int NAME_POS = CODE_POS+CODE_SIZE;
    public static final int NAME_SIZE = 45;

    @Override
    public void importRow(EntityManager em, String row) {
        EventBean event = null;
        String code = row.substring(CODE_POS, CODE_POS+CODE_SIZE).trim();

        Query query = em.createQuery("FROM EventBean AS eb WHERE eb.code = :code");
        query.setParameter("code", code);
        List<EventBean> l = query.getResultList();

        // If several events share the code, the first result wins.
        if (l == null || l.isEmpty()) {
            event = new EventBean();
            event.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                event = l.get(0);
            }
        }

        // trim strips the padding of the fixed 45-char field.
        event.setDescription(row.substring(NAME_POS, NAME_POS+NAME_SIZE).trim());

        em.persist(event);
    }
}
