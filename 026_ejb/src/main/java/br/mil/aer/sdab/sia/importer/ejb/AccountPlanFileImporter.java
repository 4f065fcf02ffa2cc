/*
 * Turns fixed-width account plan rows into expenditure natures and their items. The 6-char item
 * code and 2-char sub-item code pick the branch: sub-item "00" creates and persists a new nature,
 * and any other sub-item adds a new item to the nature already stored under that item code. A
 * nature row must therefore be imported before its item rows, or those items are skipped without
 * any log. Both branches copy the description and the details from the same fixed columns.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureBean;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureItemBean;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class AccountPlanFileImporter implements AcquisitionFileImporter {
    public static final int ITEM_CODE_POS = 39;
    public static final int ITEM_CODE_SIZE = 6;
    /**
     * The sub-item code follows the item code directly and covers columns 45–46. The description
     * then covers 47–91.
     */
    public static final int SUB_ITEM_CODE_POS = ITEM_CODE_POS+ITEM_CODE_SIZE;
    public static final int SUB_ITEM_CODE_SIZE = 2;
    public static final int DESCRIPTION_POS = SUB_ITEM_CODE_POS+SUB_ITEM_CODE_SIZE;
    public static final int DESCRIPTION_SIZE = 45;

    /**
     * Details span 200*7 = 1400 chars, from column 5454 to 6853. Any row that reaches a details
     * read must be at least 6854 chars long, or substring throws StringIndexOutOfBoundsException.
     */
    public static final int DETAILS_POS = 5454;
    public static final int DETAILS_SIZE = 200*7;

    @Override
    public void importRow(EntityManager em, String row) {
        String itemCode = row.substring(ITEM_CODE_POS, ITEM_CODE_POS+ITEM_CODE_SIZE).trim();
        String subItemCode = row.substring(SUB_ITEM_CODE_POS, SUB_ITEM_CODE_POS+SUB_ITEM_CODE_SIZE).trim();

        // No lookup runs here, so importing the same nature row twice persists two natures with
        // the same code.
        if (subItemCode.equals("00")) {
            //Natureza de despesa
            ExpenditureNatureBean expenditureNature = new ExpenditureNatureBean();
            expenditureNature.setCode(itemCode);
            expenditureNature.setDescription(row.substring(DESCRIPTION_POS, DESCRIPTION_POS+DESCRIPTION_SIZE).trim());
            expenditureNature.setDetails(row.substring(DETAILS_POS, DETAILS_POS + DETAILS_SIZE).trim());

            em.persist(expenditureNature);
        } else {
            ExpenditureNatureBean expenditureNature = (ExpenditureNatureBean)findExpenditureNature(em, itemCode);

            // A null result means no nature with this item code exists yet, and the row is
            // dropped.
            if (expenditureNature != null) {
                //Item da natureza de despesa;
                ExpenditureNatureItemBean expenditureNatureItem = new ExpenditureNatureItemBean();
                expenditureNatureItem.setCode(subItemCode);
                expenditureNatureItem.setDescription(row.substring(DESCRIPTION_POS, DESCRIPTION_POS + DESCRIPTION_SIZE).trim());
                expenditureNatureItem.setDetails(row.substring(DETAILS_POS, DETAILS_POS + DETAILS_SIZE).trim());

                expenditureNature.addExpenditureNatureItem(expenditureNatureItem);
                em.merge(expenditureNature);
            }
        }
    }

    /**
     * Runs a JPQL query by code and returns the first result, or null when the list is empty. The
     * query has no ORDER BY, so when codes are duplicated the match returned is whichever comes
     * first.
     */
    public ExpenditureNature findExpenditureNature(EntityManager em, String code) {
        Query query = em.createQuery("FROM ExpenditureNatureBean as en WHERE en.code = :codeNumber");
        query.setParameter("codeNumber", code);
        List<ExpenditureNature> natures = query.getResultList();

        if (natures.isEmpty()) {
            return null;
        } else {
            return natures.get(0);
        }
    }
}
