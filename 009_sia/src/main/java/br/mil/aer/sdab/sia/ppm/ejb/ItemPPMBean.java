/*
 * Models one item of a PPM request as a JPA entity. It holds either a quantity to buy or, when the
 * item is a common service, an amount of money requested. Its price-list item (itemAta) supplies
 * the unit price and the service flag, so most derived values switch between valorSolicitado and
 * quantidade × unit price. The debit helpers only compare or subtract and never change the stored
 * fields, leaving the caller to decide whether to apply a debit.
 */
package br.mil.aer.sdab.sia.ppm.ejb;

import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Entidade que compõe o PPM.
 * 
 */
@Entity
@Table(name = "ItemPPM")
public class ItemPPMBean implements Serializable {

    private static final long serialVersionUID = 3252497413738019592L;

    private Long id;

    private ObjetoAquisicao objetoAquisicao;

    /**
     * Item da ATA de registro de preço; fornece o preço unitário usado no cálculo do valor total.
     */
    private ItemAtaRegistroPrecoBean itemAta;

    private BigDecimal quantidade;
    /**
     * Quando for servicoComum, em vez de solicitar "posso comprar 10", o usuario solicita "posso
     * gastar 1000".<br>
     * <br>
     * Ou seja, quando o item for servico comum, esse campo servira para armazenar o valor solicitado
     * em Real.
     */
    private BigDecimal valorSolicitado;

    private PedidoParcialMaterialBean pedidoParcialMaterial;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    public Long getId() {
        return this.id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    @ManyToOne(targetEntity = ObjetoAquisicaoBean.class)
    public ObjetoAquisicao getObjetoAquisicao() {
        return this.objetoAquisicao;
    }

    public void setObjetoAquisicao(final ObjetoAquisicao objetoAquisicao) {
        this.objetoAquisicao = objetoAquisicao;
    }

    @JoinColumn(name = "itemataregistropreco_id")
    @ManyToOne(targetEntity = ItemAtaRegistroPrecoBean.class)
    public ItemAtaRegistroPrecoBean getItemAta() {
        return this.itemAta;
    }

    public void setItemAta(final ItemAtaRegistroPrecoBean itemAta) {
        this.itemAta = itemAta;
    }

    public BigDecimal getQuantidade() {
        return this.quantidade;
    }

    public void setQuantidade(final BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Returns quantidade minus the debit as a new BigDecimal while this.quantidade stays
     * unchanged; a null quantidade throws NullPointerException.
     */
    public BigDecimal subtrairQuantidadeSemAlterarDadosInternos(final BigDecimal quantidadeDebito) {
        return this.quantidade.subtract(quantidadeDebito);
    }

    @ManyToOne(targetEntity = PedidoParcialMaterialBean.class)
    public PedidoParcialMaterialBean getPedidoParcialMaterial() {
        return this.pedidoParcialMaterial;
    }

    public void setPedidoParcialMaterial(final PedidoParcialMaterialBean pedidoParcialMaterial) {
        this.pedidoParcialMaterial = pedidoParcialMaterial;
    }

    public BigDecimal getValorSolicitado() {
        return this.valorSolicitado;
    }

    public void setValorSolicitado(final BigDecimal valorSolicitado) {
        this.valorSolicitado = valorSolicitado;
    }

    /**
     * Same as the quantity version but for the money amount, for example 1000 minus 300 gives 700
     * and the field still holds 1000.
     */
    public BigDecimal subtrairValorSolicitadoSemAlterarDadosInternos(final BigDecimal valorSolicitado) {
        return this.valorSolicitado.subtract(valorSolicitado);
    }

    @Transient
    public String getQuantidadeFormatada() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(this.quantidade);
    }

    /**
     * A common service returns the requested amount as it is; otherwise unit price 2.50 times
     * quantidade 4 gives 10.00. Throws if itemAta is null.
     */
    @Transient
    public BigDecimal getValorTotal() {
        if (this.itemAta.isServicoComum()) {
            return this.valorSolicitado;
        } else {
            return this.itemAta.getPrecoUnitario().multiply(this.quantidade);
        }
    }

    /**
     * A suspended PPM commits nothing and yields ZERO; otherwise the result is the money amount or
     * the quantity. The service flag is read here from objetoAquisicao, not from itemAta as in
     * getValorTotal.
     */
    public BigDecimal calcularQuantidadeOuValorComprometido() {
        BigDecimal quantidadeOuValor = BigDecimal.ZERO;
        if (this.getPedidoParcialMaterial().getStatus() != StatusPPM.SUSPENSO) {
            if (this.getObjetoAquisicao().isServicoComum()) {
                quantidadeOuValor = this.getValorSolicitado();
            } else {
                quantidadeOuValor = this.getQuantidade();
            }
        }
        return quantidadeOuValor;
    }

    @Transient
    public String getValorTotalFormatado() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(getValorTotal());
    }

    @Transient
    public String getValorSolicitadoFormatado() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(this.valorSolicitado);
    }

    /**
     * True once the parent PPM has a generated commitment record (empenho); requires
     * pedidoParcialMaterial to be set.
     */
    @Transient
    public boolean ppmGerouEmpenho() {
        return getPedidoParcialMaterial().getEmpenhoGerado() != null;
    }

    /**
     * Uses only objetoAquisicao and pedidoParcialMaterial, matching equals, so two items for the
     * same object in the same PPM count as equal whatever their id or amounts.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.objetoAquisicao == null) ? 0 : this.objetoAquisicao.hashCode());
        result = prime * result + ((this.pedidoParcialMaterial == null) ? 0 : this.pedidoParcialMaterial.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ItemPPMBean other = (ItemPPMBean) obj;
        if (this.objetoAquisicao == null) {
            if (other.objetoAquisicao != null) {
                return false;
            }
        } else if (!this.objetoAquisicao.equals(other.objetoAquisicao)) {
            return false;
        }
        if (this.pedidoParcialMaterial == null) {
            if (other.pedidoParcialMaterial != null) {
                return false;
            }
        } else if (!this.pedidoParcialMaterial.equals(other.pedidoParcialMaterial)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // An item without an object prints an empty description instead of throwing.
        final String descricao = this.objetoAquisicao == null ? "" : this.objetoAquisicao.getDescricaoDetalhadaComTamanho();
        return "ItemPPM: " + descricao + "; quantidade: " + this.quantidade;
    }

    /**
     * Gives the same value as getValorTotal with the multiplication order reversed.
     */
    @Transient
    public BigDecimal getTotal() {
        if (itemAta.isServicoComum()) {
            return valorSolicitado;
        } else {
            return quantidade.multiply(itemAta.getPrecoUnitario());
        }
    }

    /**
     * Checks the field that matters for the item's kind; a missing itemAta or a null amount counts
     * as not positive.
     */
    public boolean totalSolicitadoMaiorQueZero() {
        if (itemAta == null) {
            return false;
        }
        if (itemAta.isServicoComum()) {
            return valorSolicitado != null && (valorSolicitado.compareTo(BigDecimal.ZERO) > 0);
        } else {
            return quantidade != null && (quantidade.compareTo(BigDecimal.ZERO) > 0);
        }
    }

    /**
     * True when the debit exceeds what was requested, for example quantidade 10 against a debit of
     * 12; a null debitoTotal throws once compareTo runs.
     */
    public boolean debitoUltrapassaValorOuQuantidade(final BigDecimal debitoTotal) {
        if (itemAta == null) {
            return false;
        }
        if (itemAta.isServicoComum()) {
            return valorSolicitado != null && valorSolicitado.compareTo(debitoTotal) < 0;
        } else {
            return quantidade != null && (quantidade.compareTo(debitoTotal) < 0);
        }
    }

    /**
     * Uses compareTo, so scale is ignored: a stored 10.0 and a debit of 10 count as an exact match
     * that zeroes the item.
     */
    public boolean debitoZeraValorOuQuantidade(final BigDecimal debitoTotal) {
        if (itemAta == null) {
            return false;
        }
        if (itemAta.isServicoComum()) {
            return valorSolicitado != null && valorSolicitado.compareTo(debitoTotal) == 0;
        } else {
            return quantidade != null && (quantidade.compareTo(debitoTotal) == 0);
        }
    }
}
