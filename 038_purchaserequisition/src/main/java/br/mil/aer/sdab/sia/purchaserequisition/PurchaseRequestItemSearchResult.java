package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;

/**
 * Um resultado de pesquisa de itens da Solicitação de compra.
 *
 */
public class PurchaseRequestItemSearchResult implements Cloneable {

    /**
     * Seleção do item.
     */
    private boolean selected;

    /**
     * Item.
     */
    private PurchaseRequestItem item;

    /**
     * Construtor padrão.
     *
     * @param item O item resultante da pesquisa.
     */
    public PurchaseRequestItemSearchResult(PurchaseRequestItem item) {
        this.item = item;
    }

    /**
     * Verifica se o item está selecionado.
     *
     * @return item está selecionado.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Modifica a seleção de um item.
     *
     * @param selected true se o item está selecionado.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Delegação

    /**
     * Obtém a descrição do item.
     *
     * @return descrição do Item.
     */
    public String getDescription() {
        return item.getDescription();
    }

    /**
     * Obtém o centro de custo do item.
     *
     * @return centro de custo do item.
     */
    public CostCenter getCostCenter() {
        return item.getCostCenter();
    }

    /**
     * Obtém o preço base do item.
     *
     * @return preço base.
     */
    public Money getBasePrice() {
        return item.getBasePrice();
    }

    /**
     * Obtém o preço base em formato String.
     *
     * @return preço base String.
     */
    public String getBasePriceStr() {
        return StringMoneyConverter.moneyToPtBRFormat(item.getBasePrice());
    }

    /**
     * Obtém quantidade do item.
     *
     * @return quantidade.
     */
    public Quantity getQuantity() {
        return item.getQuantity();
    }

    /**
     * Retorna a quantidade só com números inteiros.
     * @return a quantidade inteira.
     */
    public String getQuantityStr() {
        String str = item.getQuantity().getAmount().toString();
        // Cuts the text at the first dot, so a fractional amount is truncated, not rounded:
        // "12.75" becomes "12". Text without a dot is returned whole.
        return str.indexOf(".") != -1 ? str.substring(0,str.indexOf(".")) : str;
    }
    /**
     * Verifica se o item é especifícavel.
     *
     * @return item é especificável.
     */
    public boolean isSpecifiable() {
        return item.isSpecifiable();
    }

    /**
     * Retorna o preço de referência.
     *
     * @return preço de referência.
     */
    public ReferencePrice getReferencePrice() {
        return item.getReferencePrice();
    }

    /**
     * Retorna o preço de referência em formato String.
     *
     * @return preço de referência em formato String.
     */
    public String getReferencePriceStr() {
        // Requires the item to have a reference price, since the result of getReferencePrice() is
        // dereferenced directly.
        return StringMoneyConverter.moneyToPtBRFormat(item.getReferencePrice().getReferencePrice());
    }

    // Getters Originais.

    /**
     * Retorna o item resultante da pesquisa.
     *
     * @return item resultado da pesquisa.
     */
    public PurchaseRequestItem getItem() {
        return item;
    }

    /**
     * Modifica uma Solicitação de Compra associada ao item;
     *
     * @param request Solicitaço de Compra.
     */
    public void setPurchaseRequest(PurchaseRequest request) {
        item.setPurchaseRequest(request);
    }

    /**
     * Retorna uma cópia rasa deste resultado, que compartilha o mesmo item.
     *
     * @return a cópia.
     */
    public PurchaseRequestItemSearchResult copy() {
        try {
            // Object.clone copies both fields shallowly. The copy starts with the same selection
            // flag and the same item, so changes made through the item show in both results, while
            // the selection flag can then diverge.
            PurchaseRequestItemSearchResult clonedItem = (PurchaseRequestItemSearchResult) this.clone();
            clonedItem.item = this.item;
            return clonedItem;
        } catch (CloneNotSupportedException e) {
            // Not expected to happen because the class implements Cloneable. Wrapping it keeps
            // copy() free of checked exceptions.
            throw new RuntimeException();
        }
    }
}
