/*
 * Declares a raw-material entry linking a Produto and a Servico with a BigDecimal quantity, which
 * is also offered as formatted text.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.math.BigDecimal;

public interface MateriaPrima {

    public Produto getProduto();

    public void setProduto(Produto produto);

    public Servico getServico();

    public void setServico(Servico servico);

    public BigDecimal getQuantidade();

    public void setQuantidade(BigDecimal quantidade);

    public String getQuantidadeFormatada();

}
