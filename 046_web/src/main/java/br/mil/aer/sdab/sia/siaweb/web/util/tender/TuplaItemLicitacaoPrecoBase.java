package br.mil.aer.sdab.sia.siaweb.web.util.tender;

import br.mil.aer.sdab.sia.tender.ItemLicitacao;

import java.math.BigDecimal;

/**
 * Contem um Item de Licitacao e um preco base, inicializado com o preco base do item.
 */
public class TuplaItemLicitacaoPrecoBase {

    private final ItemLicitacao itemLicitacao;
    private BigDecimal precoBase;

    public TuplaItemLicitacaoPrecoBase(ItemLicitacao itemLicitacao) {
        this.itemLicitacao = itemLicitacao;
        // The item's base price is read once here. setPrecoBase replaces only this field, never
        // the item's own price.
        this.precoBase = itemLicitacao.getPrecoBase();
    }

    public ItemLicitacao getItemLicitacao() {
        return itemLicitacao;
    }

    public BigDecimal getPrecoBase() {
        return precoBase;
    }

    public void setPrecoBase(BigDecimal precoBase) {
        this.precoBase = precoBase;
    }
}
