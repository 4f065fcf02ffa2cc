/*
 * Lists the kinds of counters the sequence generators keep, and maps each tender process type to
 * its own counter kind. SequenceGeneratorBean writes the constant's name into the storage key, so
 * renaming a constant makes later calls use a different counter.
 */
package br.mil.aer.sdab.sia.sequence;

import br.mil.aer.sdab.sia.tender.TenderProcessType;

public enum SequenceType
{
    NOTE_ORDER_FILE,
    NOTE_ORDER_ITEM_FILE, 
    INVOICE_ITEMS_REPORT, 
    PREGAO, 
    
    CONCURRENCY_TENDER_PROCESS,
    INVITE_TENDER_PROCESS, 
    PREGAO_TENDER_PROCESS, 
    NO_CONCURRENCY_TENDER_PROCESS, 
    NON_EXIGIBILITY_TENDER_PROCESS, 
    NOT_APPLYABLE_TENDER_PROCESS, 
    PRICE_TAKING_TENDER_PROCESS;
    
    /**
     * Returns the *_TENDER_PROCESS constant that matches processType. For example, PREGAO maps to
     * PREGAO_TENDER_PROCESS, not to the plain PREGAO constant. A process type with no case throws
     * RuntimeException, and a null argument fails in the switch with NullPointerException.
     */
    public static SequenceType getSequenceTypeForProcess(final TenderProcessType processType)
    {
        final SequenceType sequenceType;
        
        switch (processType)
        {
            case CONCURRENCY: 
                sequenceType = CONCURRENCY_TENDER_PROCESS; 
                break;
            case INVITE: 
                sequenceType = INVITE_TENDER_PROCESS; 
                break;
            case NO_CONCURRENCY: 
                sequenceType = NO_CONCURRENCY_TENDER_PROCESS; 
                break;
            case NON_EXIGIBILITY: 
                sequenceType = NON_EXIGIBILITY_TENDER_PROCESS; 
                break;
            case NOT_APPLYABLE: 
                sequenceType = NOT_APPLYABLE_TENDER_PROCESS; 
                break;
            case PRICE_TAKING: 
                sequenceType = PRICE_TAKING_TENDER_PROCESS; 
                break;
            case PREGAO:
            	sequenceType = PREGAO_TENDER_PROCESS;
            	break;
            default: 
                throw new RuntimeException("Missing process sequence definition for "+processType);
        }
        
        return sequenceType;
    }
}
