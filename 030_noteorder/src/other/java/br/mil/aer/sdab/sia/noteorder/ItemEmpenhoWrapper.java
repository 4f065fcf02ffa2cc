/*
 * Flattens one note-order item into display strings for one report row. The description gets a
 * distribution size appended for products, and quantities are cut to whole numbers. It also holds
 * a formatted unit price, a subtotal, and the same quantity and subtotal for the remaining
 * balance. The constructor computes every field once, and the setters only overwrite stored text.
 * Instances order by description, so sorted rows come out alphabetically by that string.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;

import java.math.BigDecimal;

/**
 * Classe auxiliar para armazenar os dados necessários para gerar um relatório de empenho
 * 
 */
public class ItemEmpenhoWrapper implements Comparable<ItemEmpenhoWrapper> {

    /**
     * All fields are preformatted text, so changing quantidade through its setter leaves subtotal
     * as it was.
     */
    private String descricao;
    private String subitem;
    private String unidade;
    private String quantidade;
    private String valor;
    private String subtotal;
    private String quantidadeSaldo;
    private String subtotalSaldo;

    public ItemEmpenhoWrapper() {
    }

    public ItemEmpenhoWrapper(NoteOrderItem item){
        ObjetoAquisicao obj = item.getObjetoAquisicao();
        String descricao = obj.getDescricaoDetalhada();

        // Only products can carry a distribution size, and it is appended after a hyphen when
        // present and not blank: "Camisa" with size "M" becomes "Camisa-M".
        if (obj instanceof Produto){
            Produto p = (Produto) obj;
            if (p.getProdutoDistribuicao() != null && p.getProdutoDistribuicao().getTamanho() != null
                    && !p.getProdutoDistribuicao().getTamanho().trim().equals("")){
                descricao += "-" + p.getProdutoDistribuicao().getTamanho();
            }
        }

        this.descricao = descricao;
        this.subitem = item.getExpenditureNatureItem().getDescription();
        // The unit is shown by its enum name, or as an empty string when the quantity has no unit.
        this.unidade = item.getQuantity().getUnit() == null ? "" : item.getQuantity().getUnit().name();

        this.quantidade = item.getQuantity().getAmount().toString();

        //remove a parte decimal
        if(this.quantidade.indexOf(".") != -1){
            // This truncates rather than rounds, so "12.75" becomes "12". It must run before the
            // subtotal line, because Integer.parseInt rejects text containing a decimal point.
            this.quantidade = this.quantidade.substring(0, this.quantidade.indexOf("."));
        }

        this.valor = StringMoneyConverter.moneyToPtBRFormat(item.getPrice());
        // The subtotal is the price amount times the truncated quantity: a price of 3.50 and
        // quantity "12" give 42.00, which is then formatted for pt-BR.
        this.subtotal = StringMoneyConverter.bigDecimalToPtBRFormat(item.getPrice().getAmount().multiply(new BigDecimal(Integer.parseInt(quantidade))));

        this.quantidadeSaldo = item.getRemaining().toString();
        //remove a parte decimal
        if(this.quantidadeSaldo.indexOf(".") != -1){
            // The remaining balance gets the same truncation so that the subtotalSaldo line below
            // can parse it as an int.
            this.quantidadeSaldo = this.quantidadeSaldo.substring(0, this.quantidadeSaldo.indexOf("."));
        }
        this.subtotalSaldo = StringMoneyConverter.bigDecimalToPtBRFormat(item.getPrice().getAmount().multiply(new BigDecimal(Integer.parseInt(quantidadeSaldo))));
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSubitem() {
        return subitem;
    }

    public void setSubitem(String subitem) {
        this.subitem = subitem;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * Rows order by String.compareTo on the description, which is case-sensitive, so uppercase
     * initials sort before lowercase ones.
     */
    public int compareTo(ItemEmpenhoWrapper o) {
        return this.getDescricao().compareTo(o.getDescricao());
    }

    public String getQuantidadeSaldo() {
        return quantidadeSaldo;
    }

    public void setQuantidadeSaldo(String quantidadeSaldo) {
        this.quantidadeSaldo = quantidadeSaldo;
    }

    public String getSubtotalSaldo() {
        return subtotalSaldo;
    }

    public void setSubtotalSaldo(String subtotalSaldo) {
        this.subtotalSaldo = subtotalSaldo;
    }
}
