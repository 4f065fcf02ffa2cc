/*
 * Names the application modules and maps each one to a path under /sia. Constants that override
 * toString give deeper paths: TENDER gives "/sia/tender", while NO_CONCURRENCY gives
 * "/sia/tender/process/manage".
 */
package br.mil.aer.sdab.sia.common;

public enum Module {
    TENDER,
    SUPPLIER,
    PURCHASEREQUISITION,
    TASKS,
    NOTEORDER,
    ACCOUNTING,
    USER, 
    DELEGATEREVOKE {
	
	@Override
	public String toString() {
	    return "user/delegaterevokerole";
	}
    },
    NO_CONCURRENCY { 
        public String toString() {
            return "tender/process/manage";
        }
    },
    IMPORTER {
        public String toString() {
            return "importer/update";
        }
    },
    RECEIVING;

    private final static String ROOT_CONTEXT_PATH = "/sia";

    public String getContextPath() {
	return ROOT_CONTEXT_PATH + "/" + this.toString().toLowerCase();
    }

}
