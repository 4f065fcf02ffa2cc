/*
 * Maps one item of a tender process, built from a tender object and then grown by merging
 * purchase-request items into it. Each merge adds the request quantity and recomputes the base
 * price as the plain mean of the merged request prices. The total price and the pt-BR formatted
 * strings are derived from quantity and base price. The item links to its tender, its object, its
 * winner and a reference-price rule, and removing it hands the item to the winner's remove.
 * Equality and hashing rest only on the generated id.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.UnidadeMedidaBean;
import br.mil.aer.sdab.sia.precoreferencia.cenario.RegraCalculoPrecoReferencia;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.StatusItemLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.VencedorLicitacao;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Annotations sit on the getters, so persistence reads state through the accessors; the merge sum
 * and merge count have no getter, so they are not stored and start again at zero on a reloaded
 * item.
 */
@Entity
@Table(name = "ItemLicitacao")
public class ItemLicitacaoBean implements ItemLicitacao, Comparable<ItemLicitacao> {

    private Long id;
    
    private String descricao;

    private UnidadeMedida unidadeMedida;

    private BigDecimal quantidade = BigDecimal.ZERO;
    
    private BigDecimal precoBase = BigDecimal.ZERO;
    
    /**
     * Running sum of the merged request base prices, divided by the merge count to give precoBase.
     */
    private BigDecimal somaPrecosItensPam = BigDecimal.ZERO;
    
    private TenderProcess licitacao;
    
    private ObjetoLicitacao objetoLicitacao;
    
    private int quantidadeItensMesclados;
    
    private VencedorLicitacao vencedorLicitacao;
    
    private StatusItemLicitacao status;
    
    private int numero;
    
    private RegraCalculoPrecoReferencia regraCalculoPrecoReferencia;
    
    private String observacao;

    /**
     * No-argument constructor for the persistence provider; it leaves the description and the unit
     * unset.
     */
    protected ItemLicitacaoBean() {
    }

    /**
     * Copies the object's detailed description and its family's unit of measure at construction,
     * so later changes to the object's family do not reach this item. The object and its family
     * must be non-null.
     */
    public ItemLicitacaoBean(ObjetoLicitacao objetoLicitacao) {
        this.descricao = objetoLicitacao.getDescricaoDetalhada();
        this.unidadeMedida = objetoLicitacao.getFamilia().getUnidadeMedida();
        this.objetoLicitacao = objetoLicitacao;
    }
    
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Override
    public Long getId() {
        return id;
    }
    
    @Override
    public int getNumero() {
		return numero;
	}
    
    @Override
    public void setNumero(int numero) {
		this.numero = numero;
	}

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Column(nullable = false)
    @Override
    public String getDescricao() {
        return descricao;
    }


    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @ManyToOne(targetEntity = UnidadeMedidaBean.class)
    @Override
    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    @Column(nullable = false)
    @Override
    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * An overload, not the Comparable method: it is chosen only when the argument's static type is
     * ItemLicitacaoBean, and it ignores case, whereas sorting through Comparable uses the
     * case-sensitive compareTo below.
     */
    public int compareTo(ItemLicitacaoBean itemLicitacao) {
        return this.descricao.compareToIgnoreCase(itemLicitacao.getDescricao());
    }

    @Transient
    @Override
    public String getQuantidadeFormatada() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(this.quantidade);
    }
    
    @Override
    public BigDecimal getPrecoBase() {
        return precoBase;
    }

    @Override
    public void setPrecoBase(BigDecimal precoBase) {
        this.precoBase = precoBase;
    }

    @Transient
    public String getPrecoBaseFormatado() {
        return StringMoneyConverter.moneyToPtBRFormat(new Money(precoBase));
    }

	/**
	 * Quantity times base price, for example 3 × 2.50 = 7.50; a null in either one gives zero
	 * instead of an exception.
	 */
	@Transient
    @Override
    public BigDecimal getPrecoTotal() {
        if (this.quantidade == null || this.precoBase == null) {
            return BigDecimal.ZERO;
        }
        return this.quantidade.multiply(this.precoBase);
    }

    @Transient
    public String getPrecoTotalFormatado() {
        return StringMoneyConverter.moneyToPtBRFormat(new Money(this.getPrecoTotal()));
    }

    /**
     * Adds the request quantity and price, then averages the prices over the merged requests
     * without weighting by quantity. Example from a fresh item: a request of 10 at 5.00 gives
     * quantity 10 and base 5.00. A second request of 4 at 6.01 gives quantity 14 and sum 11.01,
     * and 11.01 / 2 = 5.505 is kept at the sum's scale of two and rounded half-even to 5.50. Any
     * base price set earlier through the setter is overwritten.
     */
    public void mesclarItemPam(PurchaseRequestItem itemPam) {
        quantidade = quantidade.add(itemPam.getQuantity().getAmount());
        somaPrecosItensPam = somaPrecosItensPam.add(itemPam.getBasePrice().getAmount());
        quantidadeItensMesclados++;
        precoBase = somaPrecosItensPam.divide(new BigDecimal(quantidadeItensMesclados), RoundingMode.HALF_EVEN);
    }
    
    @ManyToOne(targetEntity = TenderProcessBean.class)
    @Override
    public TenderProcess getLicitacao() {
		return licitacao;
	}
    
    @Override
	public void setLicitacao(TenderProcess licitacao) {
		this.licitacao = licitacao;
	}
    
    @ManyToOne(targetEntity = ObjetoLicitacaoBean.class)
    @Override
    public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}
    
	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}
    
    @Override
	public int compareTo(ItemLicitacao o) {
		return getDescricao().compareTo(o.getDescricao());
	}
    
    @ManyToOne(targetEntity = VencedorLicitacaoBean.class)
    @Override
    public VencedorLicitacao getVencedorLicitacao() {
		return vencedorLicitacao;
	}
    
    @Override
	public void setVencedorLicitacao(VencedorLicitacao vencedorLicitacao) {
		this.vencedorLicitacao = vencedorLicitacao;
	}

    @Enumerated(EnumType.STRING)
    @Override
    public RegraCalculoPrecoReferencia getRegraCalculoPrecoReferencia() {
        return regraCalculoPrecoReferencia;
    }

    @Override
    public void setRegraCalculoPrecoReferencia(RegraCalculoPrecoReferencia regraCalculoPrecoReferencia) {
        this.regraCalculoPrecoReferencia = regraCalculoPrecoReferencia;
    }

    /**
     * Only the id counts: every unsaved item hashes to 31, and the hash changes when the id is
     * generated.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ItemLicitacaoBean other = (ItemLicitacaoBean) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    /**
     * Requires a winner to be set; otherwise this throws NullPointerException.
     */
    @Override
	public void remover() {
		this.vencedorLicitacao.remove(this);
	}

    @Override
    @Enumerated(EnumType.STRING)
	public StatusItemLicitacao getStatus() {
		return status;
	}

    @Override
    public void setStatus(StatusItemLicitacao status) {
		this.status = status;
	}

    @Override
    @Column
	public String getObservacao() {
		return observacao;
	}

    @Override
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
    
}
