package br.mil.aer.sdab.sia.user;

/**
 * Interface que identifica as divisões com PU associadas
 */
public interface DivisaoSiaPu extends Divisao {

}
