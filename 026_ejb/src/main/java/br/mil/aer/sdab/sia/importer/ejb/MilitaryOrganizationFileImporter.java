/*
 * Upserts military organizations keyed by the 6-char code at 62–67. Each row fills in the acronym,
 * document number, department, the ordinator and manager, and a new contact holding the name,
 * address and two phones. The state is resolved by acronym and the city by exact description
 * match, and when either lookup finds nothing it is set to null rather than failing. Only
 * organizations in department "52111" are passed to persist.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.accounting.ejb.MilitaryOrganizationBean;
import br.mil.aer.sdab.sia.address.ejb.CityBean;
import br.mil.aer.sdab.sia.address.ejb.StateBean;
import br.mil.aer.sdab.sia.contact.PhoneType;
import br.mil.aer.sdab.sia.contact.ejb.ContactBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class MilitaryOrganizationFileImporter implements
                                                    AcquisitionFileImporter {
    public static final int CODE_POS = 62;
    public static final int CODE_SIZE = 6;
    /**
     * The name covers 68–112 and the acronym 113–131.
     */
    public static final int NAME_POS = CODE_POS + CODE_SIZE;
    public static final int NAME_SIZE = 45;
    public static final int ACRONYM_POS = NAME_POS + NAME_SIZE;
    public static final int ACRONYM_SIZE = 19;
    /**
     * One column is skipped, so the document number covers 133–146.
     */
    public static final int DOCUMENT_NUMBER_POS = ACRONYM_POS + ACRONYM_SIZE +
        1;
    public static final int DOCUMENT_NUMBER_SIZE = 14;
    /**
     * Three columns are skipped, so the UF covers 150–151, the department 152–156 and the city
     * 157–201.
     */
    public static final int UF_POS = DOCUMENT_NUMBER_POS +
        DOCUMENT_NUMBER_SIZE + 3;
    public static final int UF_SIZE = 2;
    public static final int ORGANIZATION_POS = UF_POS + UF_SIZE;
    public static final int ORGANIZATION_SIZE = 5;
    public static final int CITY_POS = ORGANIZATION_POS + ORGANIZATION_SIZE;
    public static final int CITY_SIZE = 45;
    /**
     * Thirty columns are skipped, so the address covers 232–296.
     */
    public static final int ADDRESS_POS = CITY_POS + CITY_SIZE + 30;
    public static final int ADDRESS_SIZE = 65;
    /**
     * Thirteen columns are skipped, so the ordinator CPF covers 310–320 and the ordinator name
     * 321–345.
     */
    public static final int ORDINATOR_CPF_POS = ADDRESS_POS + ADDRESS_SIZE + 13;
    public static final int ORDINATOR_CPF_SIZE = 11;
    public static final int ORDINATOR_NAME_POS = ORDINATOR_CPF_POS +
        ORDINATOR_CPF_SIZE;
    public static final int ORDINATOR_NAME_SIZE = 25;

    /**
     * The manager CPF covers 346–356 and the manager name 357–381.
     */
    public static final int MANAGER_CPF_POS = ORDINATOR_NAME_POS +
        ORDINATOR_NAME_SIZE;
    public static final int MANAGER_CPF_SIZE = 11;
    public static final int MANAGER_NAME_POS = MANAGER_CPF_POS +
        MANAGER_CPF_SIZE;
    public static final int MANAGER_NAME_SIZE = 25;

    /**
     * Ninety-five columns are skipped, so the CEP covers 477–484, the phone 485–529 and the fax
     * 530–574. Rows need at least 575 chars.
     */
    public static final int CEP_POS = MANAGER_NAME_POS + MANAGER_NAME_SIZE +
        95;
    public static final int CEP_SIZE = 8;
    public static final int PHONE_POS = CEP_POS + CEP_SIZE;
    public static final int PHONE_SIZE = 45;
    public static final int FAX_POS = PHONE_POS + PHONE_SIZE;
    public static final int FAX_SIZE = 45;

    public static final String AIR_FORCE_DEPARTMENT = "52111";

    @Override
    public void importRow(EntityManager em, String row) {
        MilitaryOrganizationBean m = null;
        String code = row.substring(CODE_POS, CODE_POS + CODE_SIZE).trim();

        Query query =
            em.createQuery("FROM MilitaryOrganizationBean AS mb WHERE mb.code = :code");
        query.setParameter("code", code);
        List<MilitaryOrganizationBean> l = query.getResultList();

        if (l == null || l.isEmpty()) {
            m = new MilitaryOrganizationBean();
            m.setCode(code);
        } else {
            if (l != null && !l.isEmpty()) {
                m = l.get(0);
            }
        }

        m.setAcronym(row.substring(ACRONYM_POS,
                                   ACRONYM_POS + ACRONYM_SIZE).trim());
        m.setDocumentNumber(row.substring(DOCUMENT_NUMBER_POS,
                                          DOCUMENT_NUMBER_POS +
                                          DOCUMENT_NUMBER_SIZE).trim());

        // A new contact is built on every import and replaces any contact the existing
        // organization had. The organization's name is stored on this contact.
        ContactBean contact = new ContactBean();
        contact.setName(row.substring(NAME_POS, NAME_POS + NAME_SIZE).trim());

        m.setContact(contact);

        query =
                em.createQuery("FROM StateBean as st WHERE st.acronym = :acronym");
        query.setParameter("acronym",
                           row.substring(UF_POS, UF_POS + UF_SIZE).trim());
        // getResultList runs a second time to fetch the match. An unknown acronym clears the state
        // instead of throwing, as the city importer does.
        if (!query.getResultList().isEmpty()) {
            contact.getAddress().setState((StateBean)query.getResultList().get(0));
        } else {
            contact.getAddress().setState(null);
        }
        
        m.setDepartment(row.substring(ORGANIZATION_POS, ORGANIZATION_POS+ORGANIZATION_SIZE).trim());

        // The city is matched by its description, not its code. If several cities share a name,
        // the first result is used.
        query = em.createQuery("FROM CityBean as ct WHERE ct.description = :description");
        
        query.setParameter("description",row.substring(CITY_POS, CITY_POS + CITY_SIZE).trim());
        if (!query.getResultList().isEmpty()) {
            m.getContact().getAddress().setCity((CityBean)query.getResultList().get(0));
            
        } else {
            m.getContact().getAddress().setCity(null);
            
        }
        m.getContact().getAddress().setDescription(row.substring(ADDRESS_POS, ADDRESS_POS+ADDRESS_SIZE).trim());
       
        m.setOrdinatorCPF(row.substring(ORDINATOR_CPF_POS, ORDINATOR_CPF_POS+ORDINATOR_CPF_SIZE).trim());
        m.setOrdinatorName(row.substring(ORDINATOR_NAME_POS, ORDINATOR_NAME_POS+ORDINATOR_NAME_SIZE).trim());
        m.setManagerCPF(row.substring(MANAGER_CPF_POS, MANAGER_CPF_POS+MANAGER_CPF_SIZE).trim());
        m.setManagerName(row.substring(MANAGER_NAME_POS, MANAGER_NAME_POS+MANAGER_NAME_SIZE).trim());
        
        m.getContact().getAddress().setPostalCode(row.substring(CEP_POS, CEP_POS+CEP_SIZE).trim());
        // Phone and fax are both added with their trimmed text, even when that text is empty.
        m.getContact().addPhone(row.substring(PHONE_POS, PHONE_POS+PHONE_SIZE).trim(), PhoneType.WORK);
        m.getContact().addPhone(row.substring(FAX_POS, FAX_POS+FAX_SIZE).trim(), PhoneType.WORK_FAX);

        // The department was set above from 152–156. Other departments' rows are never persisted.
        if (m.getDepartment().equals(AIR_FORCE_DEPARTMENT)) { //Air Force
            em.persist(m);
        }
    }
}
