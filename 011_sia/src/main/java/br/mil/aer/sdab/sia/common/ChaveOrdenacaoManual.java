/*
 * Keys passed to EntidadeComOrdenacaoManual.getComparador to choose the sort field.
 */
package br.mil.aer.sdab.sia.common;

public enum ChaveOrdenacaoManual {

    NUMERO_ATA,
    NUMERO_ATA_PPM,
    
    NUMERO_LICITACAO,
    NUMERO_LICITACAO_PPM,
    NUMERO_PPM,
    NUMERO_PAM,
    
    NUMERO_CONTRATO
    
}
