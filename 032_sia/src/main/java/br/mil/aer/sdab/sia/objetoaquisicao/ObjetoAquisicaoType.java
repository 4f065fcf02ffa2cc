/*
 * Names the two kinds of acquisition object, product and service.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

public enum ObjetoAquisicaoType {

    PRODUTO, 
    SERVICO;

}
