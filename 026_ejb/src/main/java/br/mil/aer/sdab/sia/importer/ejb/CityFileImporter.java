/*
 * Upserts cities keyed by the 4-char code at 38–41, setting the description, state and ICMS from
 * fixed columns. The state is looked up by its 2-letter acronym, so states must already be stored
 * before cities are imported.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.address.ejb.CityBean;
import br.mil.aer.sdab.sia.address.ejb.StateBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class CityFileImporter implements AcquisitionFileImporter {
    public static final int CODE_POS = 38;
    public static final int CODE_SIZE = 4;
    /**
     * Skips 37 columns after the code, so the description covers 79–123 and the UF covers 124–125.
     */
    public static final int DESCRIPTION_POS = CODE_POS + CODE_SIZE + 37;
    public static final int DESCRIPTION_SIZE = 45;
    public static final int UF_POS = DESCRIPTION_POS + DESCRIPTION_SIZE;
    public static final int UF_SIZE = 2;
    /**
     * One column after the UF is skipped, so ICMS covers 127–136 and rows need at least 137 chars.
     */
    public static final int ICMS_POS = UF_POS + UF_SIZE + 1;
    public static final int ICMS_SIZE = 10;

    @Override
    public void importRow(EntityManager em, String row) {
        CityBean c = null;
        String code = row.substring(CODE_POS, CODE_POS + CODE_SIZE).trim();

        Query query =
            em.createQuery("FROM CityBean AS cb WHERE cb.code = :code");
        query.setParameter("code", code);
        List<CityBean> l = query.getResultList();

        if (l == null || l.isEmpty()) {
            c = new CityBean();
            c.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                c = l.get(0);
            }
        }

        c.setDescription(row.substring(DESCRIPTION_POS, DESCRIPTION_POS +
                                       DESCRIPTION_SIZE).trim());

        query = em.createQuery("FROM StateBean as s WHERE s.acronym = :acronym");
        // Unlike the other fields, the UF is not trimmed, so padding in those two columns must
        // match the stored acronym exactly.
        query.setParameter("acronym",
                           row.substring(UF_POS, UF_POS + UF_SIZE));
        // If no state matches, get(0) throws IndexOutOfBoundsException and the import of the whole
        // file list stops.
        StateBean s = (StateBean)query.getResultList().get(0);

        c.setState(s);

        c.setIcms(row.substring(ICMS_POS, ICMS_POS + ICMS_SIZE).trim());

        em.persist(c);
    }
}
