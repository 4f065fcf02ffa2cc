/*
 * Bundles an acquisition object with the quantity, cost center and base price that the user edits
 * for a catalog item. The constructor always starts with a fresh Quantity. Cost center and base
 * price stay null until their setters are called.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;

/**
 * Classe auxiliar que encapsula um {@link ObjetoAquisicao} com quantidade, centro de custo e preço base.
 */
public class ItemDoCatalogoWrapper {

    private ObjetoAquisicao objetoAquisicao;
    private Quantity quantidade;
    private CostCenter centroDeCusto;
    private Money precoBase;

    /**
     *
     * @param objetoAquisicao
     *            objeto de aquisição
     */
    public ItemDoCatalogoWrapper(ObjetoAquisicao objetoAquisicao) {
        this.objetoAquisicao = objetoAquisicao;
        this.quantidade = new Quantity();

        // Only a Produto gets a unit on its quantity; any other acquisition object keeps a
        // Quantity with no unit set.
        if (objetoAquisicao instanceof Produto) {
            final Produto produto = ((Produto) objetoAquisicao);
            // The product's unit-of-measure sigla must be a value that Unit.valueOf accepts.
            this.quantidade.setUnit(Unit.valueOf(produto.getUnidadeMedida().getSigla()));
        }
    }

    public ObjetoAquisicao getObjetoAquisicao() {
        return this.objetoAquisicao;
    }

    public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
        this.objetoAquisicao = objetoAquisicao;
    }

    public Quantity getQuantidade() {
        return this.quantidade;
    }

    /**
     * Replacing the Quantity discards the unit that the constructor set for a Produto.
     */
    public void setQuantidade(Quantity quantidade) {
        this.quantidade = quantidade;
    }

    public CostCenter getCentroDeCusto() {
        return this.centroDeCusto;
    }

    public void setCentroDeCusto(CostCenter centroDeCusto) {
        this.centroDeCusto = centroDeCusto;
    }

    public Money getPrecoBase() {
        return this.precoBase;
    }

    public void setPrecoBase(Money precoBase) {
        this.precoBase = precoBase;
    }
}
