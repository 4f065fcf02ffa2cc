package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;

import java.math.BigDecimal;

/**
 * Representa um item da solicitação de aquisição. Entidade anêmica.
 *
 * @see PurchaseRequest
 */
public interface PurchaseRequestItem extends Comparable<PurchaseRequestItem> {

    /**
     * Retorna o id do item.
     * @return O id.
     */
    Long getId();

    /**
     * Modifica a chave primária do item.
     * @param id O id.
     */
    void setId(Long id);
    // Getters e Setters

    /**
     * Retorna a Solicitação de Compra associada a este item.
     * @return Solicitação de compra.
     * */
    PurchaseRequest getPurchaseRequest();

    /**
     * Modifica a Solicitação de Compra associada a este item.
     * @param request a nova solicitação de compra.
     */
    void setPurchaseRequest(PurchaseRequest request);

    /**
     * Retorna verdadeiro se a solicitação de compra possui itens. Uma solicitação
     * simples não possuirá itens.
     *
     * @return true se o item possui itens, false senão.
     */
    boolean isSpecifiable();

    /**
     * Modifica a existência de itens para esta Solicitação de Compra.
     *
     * @param specifiable true se existem itens associados, false senão.
     */
    void setSpecifiable(boolean specifiable);

    /**
     * Returna a descrição do item a ser comprado.
     *
     * @return String com a descrição do item.
     */
    String getDescription();

    /**
     * Modifica a descrição do item a ser comprado.
     *
     * @param description String com a descrição do item.
     */
    void setDescription(String description);

    /**
     * Retorna a quantidade e a unidade em que o item deve ser comprado.
     *
     * @return quantidade
     */
    Quantity getQuantity();

    /**
     * Retorna a quantidade representada por um string.
     * @return a quantidade representada por um string.
     */
    public String getQuantityInteira();

    /**
     * Modifica a quantidade de itens.
     * @param amount A quantidade.
     * @param unit A unidade de medida.
     */
    void setQuantity(BigDecimal amount, Unit unit);

    /**
     * Retorna o valor base estabelecido na origem do pedido de compra.
     *
     * @return valor base
     */
    Money getBasePrice();

    /**
     * Modifica o valor base que um dado item vale.
     *
     * @param basePrice valor base estabelecido.
     */
    void setBasePrice(BigDecimal basePrice);
    
    /**
     * Modifica o valor base que um dado item vale.
     *
     * @param basePrice valor base estabelecido.
     */
    void setBasePrice(Money basePrice);


    /**
     * Retorna o estado inicial da instância de ReferencePrice.
     * @return Preço de Referência.
     */
    ReferencePrice getReferencePrice();

    /**
     * Referencia um estado inicial da instância de ReferencePrice.
     * @param referencePrice O novo Preço de Referência.
     */
    void setReferencePrice(ReferencePrice referencePrice);

    /**
     * Retorna o centro de custo associado ao item do pedido de compra.
     *
     * @return Centro de Custo.
     */
    CostCenter getCostCenter();

    /**
     * Modifica a referência ao centro de custo associado ao item do pedido de
     * compra.
     *
     * @param costCenter Centro de Custo.
     */
    void setCostCenter(CostCenter costCenter);

    /**
     * Retorna uma cópia do objeto sem os valores de unicidade de ORM.
     * @return uma cópia sem id(s) únicos.
     */
    PurchaseRequestItem copy();

    /**
     * Retorna o custo do item que é composto pela quantidade versus o preço unitário.
     * @return O resultado da multiplicação.
     */
    BigDecimal getCost();

    /**
     * Obtém a descrição da nartureza do item da despesa a que pertence.
     * @return item que compõe a natureza da despesa.
     */
    public ExpenditureNatureItem getExpenditureNatureItem();

    /**
     * Modifica a descrição da nartureza a que pertence.
     * @param expenditureNatureItem descricao do item da natureza.
     */
    public void setExpenditureNatureItem(ExpenditureNatureItem expenditureNatureItem);

    /**
     * Retorna o objeto de aquisição que representa este item.
     * @return O objeto.
     */
    public ObjetoLicitacao getObjetoLicitacao();

    /**
     * Modifica o objeto de licitação que representa este item.
     * @param objetoLicitacao O objeto.
     */
    public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao);
}
