/*
 * Hands out item numbers 1, 2, 3 and so on, one per call.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

class ContadorItens {

    private int valor = 1;

    public ContadorItens() {
        super();
    }

    public int getProximoValor() {
        return valor++;
    }

}
