/*
 * Declares one line of a NoteOrder: the acquisition object, brand, quantity, unit price, cost
 * center and expenditure nature item. It also carries running amounts received and reversed, each
 * kept both as a quantity and as a value. Display getters return the same figures as formatted
 * text, and copy returns another NoteOrderItem. EstornarItemEmpenho uses ehServicoComum and
 * getPrice to size a reversal.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;

import java.math.BigDecimal;

public interface NoteOrderItem
{
    public Long getId();

    public NoteOrder getNoteOrder();

    public void setNoteOrder(NoteOrder type);

    public ObjetoAquisicao getObjetoAquisicao();

    public String getDescription();

    public void setObjetoAquisicao(ObjetoAquisicao objeto);

    public Quantity getQuantity();

    /**
     * EstornarItemEmpenho multiplies this price's amount by the quantity to reverse when the item
     * is not a common service.
     */
    public Money getPrice();

    public CostCenter getCostCenter();

    public BigDecimal getRemaining();

    public BigDecimal getReceived();

    public void setReceived(BigDecimal total);

    public void setCostCenter(CostCenter costCenter);

    public void setQuantity(Quantity quantity);

    public void setPrice(Money price);

    public ExpenditureNatureItem getExpenditureNatureItem();

    public void setExpenditureNatureItem(ExpenditureNatureItem expenditureNatureItem);

    public Money getCost();

    public Money getPartialCost();

    public BigDecimal getEstornado();

    public void setEstornado(BigDecimal estornado);

    public Marca getMarca();

    public void setMarca(Marca marca);

    public void setDescription(String fraseDoItem);

    public void setId(Long id);

    public NoteOrderItem copy();

    public BigDecimal calcularTotal();

    ExpenditureNatureItem getSubItemDespesaObjetoLicitacao();

    public String getPrecoFormatado();

    public String getQuantidadeFormatada();

    public String getCustoTotalFormatado();

    public BigDecimal getValorEstornado();

    public void setValorEstornado(BigDecimal valorEstornado);

    public BigDecimal getValorRecebido();

    public void setValorRecebido(BigDecimal valorRecebido);

    /**
     * In EstornarItemEmpenho.getValorAEstornar, true selects the typed reversal value and false
     * selects quantity times the getPrice amount.
     */
    public boolean ehServicoComum();

    public String getValorEstornadoFormatado();

    public String getValorRecebidoFormatado();

    public boolean possuiSaldo();

    public String getPartialCostFormatado();

    BigDecimal getValorAtualEmpenhado();

    String getValorAtualEmpenhadoFormatado();

    BigDecimal getQuantidadeAtual();

    String getQuantidadeAtualFormatada();

    BigDecimal getValorLiquidar();
    
    String getValorAtualEmpenhadoFormatadoDinheiro();

    public String getValorLiquidarFormatadoDinheiro();

    boolean isServico();
}
