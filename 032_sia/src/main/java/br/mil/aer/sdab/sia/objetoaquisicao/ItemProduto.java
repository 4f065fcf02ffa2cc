/*
 * Declares the pairing of one Marca with one Produto, readable but not settable here.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

public interface ItemProduto {

    public Marca getMarca();

    public Produto getProduto();

}
