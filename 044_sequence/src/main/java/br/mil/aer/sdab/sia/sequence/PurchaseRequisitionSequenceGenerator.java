/*
 * Contract for producing the next purchase requisition number per section code and creation date.
 */
package br.mil.aer.sdab.sia.sequence;

import java.util.Calendar;

public interface PurchaseRequisitionSequenceGenerator
{
    String next(final String sectionCode, final Calendar creationDate);
}
