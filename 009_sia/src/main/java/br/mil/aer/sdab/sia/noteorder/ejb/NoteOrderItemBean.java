/*
 * Persistent line item of a note order (empenho) that tracks what was committed, what was received
 * through invoices and what was reversed (estornado). Purchases are tracked by quantity and value,
 * and common services (ehServicoComum) by value only. getPartialCost, getRemaining and the
 * receive, estornar, estornarTotal and atualizarRecebimento mutators keep quantity and value in
 * step. Cost and balance reads cast the owning order to NoteOrderBean to check whether it is a
 * reversal order; if so, the reversed value is used instead of price times quantity.
 */
package br.mil.aer.sdab.sia.noteorder.ejb;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaSimplificadaBean;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.noteorder.EstornarItemEmpenho;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.UnavailableToEstornarException;
import br.mil.aer.sdab.sia.noteorder.UnavailableToReceiveException;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.MarcaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.receiving.Invoice;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;
import br.mil.aer.sdab.sia.receiving.InvoiceStatus;
import br.mil.aer.sdab.sia.receiving.ejb.EstornoInvoiceItemBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.persistence.Version;

@Entity
public class NoteOrderItemBean implements NoteOrderItem, 
							Serializable, Cloneable {

	private static final long serialVersionUID = 8394100919815622265L;
	
	private Long id;
	private NoteOrder noteOrder;
	private ObjetoAquisicao objetoAquisicao;
	private String description;
	private Quantity quantity;
	private Money price;
	private CostCenter costCenter;
	/**
	 * Received and reversed quantities are kept at the ConfigUtil scale, and
	 * setReceived/setEstornado rescale on every write, so comparisons in receive and getRemaining
	 * use one scale.
	 */
	private BigDecimal received = ConfigUtil.scale(BigDecimal.ZERO);
	private BigDecimal estornado = ConfigUtil.scale(BigDecimal.ZERO);
	/**
	 * Monetary running totals start at unscaled zero and are not rescaled by their setters.
	 */
	private BigDecimal valorRecebido = BigDecimal.ZERO;
	private BigDecimal valorEstornado = BigDecimal.ZERO;	
	private Integer version;
	private ExpenditureNatureItem expenditureNatureItem;
	private Marca marca;
	private ItemAtaSimplificadaBean itemAta;

	@Id 
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	@ManyToOne(targetEntity = NoteOrderBean.class)
	@JoinColumn(nullable = false)
	public NoteOrder getNoteOrder() {
		return noteOrder;
	}
	
	public void setNoteOrder(NoteOrder noteOrder) {
		this.noteOrder = noteOrder;
	}
	
	@ManyToOne(targetEntity = ObjetoAquisicaoBean.class)
	@JoinColumn(nullable = false)
	public ObjetoAquisicao getObjetoAquisicao() {
		return objetoAquisicao;
	}

	public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		this.objetoAquisicao = objetoAquisicao;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@JoinColumn(name="itematasimplificada_id")
	@ManyToOne( targetEntity = ItemAtaSimplificadaBean.class )
	public ItemAtaSimplificadaBean getItemAta() {
		return itemAta;
	}

	public void setItemAta(ItemAtaSimplificadaBean itemAta) {
		this.itemAta = itemAta;
	}

	@Embedded
	@AttributeOverride(name="amount", 
					column = @Column(name ="quantity_amount"))
	public Quantity getQuantity() {
		return quantity;
	}

	public void setQuantity(Quantity quantity) {
		this.quantity = quantity;
	}
	
	@Embedded
	@AttributeOverride(name="amount", 
					column = @Column(name ="price"))
	public Money getPrice() {
		return price;
	}
	
	/**
	 * @return O preço vezes a quantidade para compras e serviços, ou o valor
	 * estornado para empenhos de estorno
	 */
	@Transient
	public Money getCost() {
		// A reversal order's cost is its accumulated reversed value; otherwise it is price times
		// quantity with no rounding, e.g. 10.00 x 3 = 30.00.
		if (((NoteOrderBean)noteOrder).empenhoDeEstorno()) {
			return new Money(valorEstornado);
		}
		BigDecimal priceAmount = price.getAmount();
		BigDecimal quantityAmount = quantity.getAmount();
		return new Money(priceAmount.multiply(quantityAmount));
	}
	
	/**
	 * @return O custo que será utilizado em uma nota fiscal
	 * 
	 */
	@Transient
	public Money getPartialCost() {
		BigDecimal total;
		// Open balance is the reversed value on a reversal order, committed value minus received
		// and reversed value for a common service, or price times remaining quantity for a
		// purchase; e.g. price 10, quantity 5, received 2 and reversed 1 give 10 x 2 = 20.
		if (((NoteOrderBean)noteOrder).empenhoDeEstorno()) {
			total = valorEstornado;
		} else if (ehServicoComum()) {
			total = getCost().getAmount().subtract(valorRecebido).subtract(valorEstornado);
		} else {
			BigDecimal priceAmount = price.getAmount();
			BigDecimal partialQuantity = getRemaining();
			total = priceAmount.multiply(partialQuantity);
		}
		return new Money(total);
	}
	
	/**
	 * @return Valor empenhado
	 */
	@Transient
	public BigDecimal getValorAtualEmpenhado() {
		// For a reversal order getCost already equals valorEstornado, so this yields zero.
		BigDecimal valorEmpenhadoInicial = getCost().getAmount();
		return valorEmpenhadoInicial.subtract(getValorEstornado());
	}
	
	@Transient
	public String getValorAtualEmpenhadoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(getValorAtualEmpenhado());
	}
	
	@Transient
	public String getValorAtualEmpenhadoFormatadoDinheiro() {
		return StringMoneyConverter.moneyToPtBRFormat(new Money(getValorAtualEmpenhado()));
	}
	
	@Transient
	public String getValorLiquidarFormatadoDinheiro() {
		return StringMoneyConverter.moneyToPtBRFormat(new Money(getValorLiquidar()));
	}
	
	@Transient
	public String getPartialCostFormatado() {
		return StringMoneyConverter.moneyToPtBRFormat(getPartialCost());
	}
	
	@Transient
	public BigDecimal getRemaining() {
		BigDecimal restante = BigDecimal.ZERO;
		
		// Common services carry no usable quantity, so callers must check ehServicoComum before
		// asking for the remaining quantity.
		if(ehServicoComum()) {
			throw new RuntimeException("Item de empenho do tipo servico " +
					"comum nao deve ter quantidade");
		}
		
		restante = quantity.getAmount().subtract(received)
				.subtract(estornado);
		
		return ConfigUtil.scale(restante);
	}

	public void setPrice(Money price) {
		this.price = price;
	}
	
	@ManyToOne(targetEntity = CostCenterBean.class)
	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}
	
	/**
	 * Registra um recebimento de itemRecebimento para este item
	 * 
	 * @param itemRecebimento
	 * @throws UnavailableToReceiveException Se a quantidade não estiver disponível  
	 */
	public void receive(InvoiceItem itemRecebimento) 
			throws UnavailableToReceiveException {
		
		BigDecimal valorRecebimento = BigDecimal.ZERO;
		
		// Common services add the invoiced value as is, without checking it against the remaining
		// balance.
		if (itemRecebimento.ehServicoComum()) {
			valorRecebimento = itemRecebimento.getValorRecebido();
		} 
		else { 
			BigDecimal quantidade = itemRecebimento.getQuantity().getAmount();
			quantidade = ConfigUtil.scale(quantidade);
			
			// verifica se a quantidade excede o restante do item
			if (quantidade.compareTo(getRemaining()) > 0) {
				throw new UnavailableToReceiveException();
			}
			
			// Received value accumulates as quantity times unit price, e.g. 2 x 10.00 adds 20.00
			// to valorRecebido.
			valorRecebimento = quantidade.multiply(price.getAmount());
			setReceived(received.add(quantidade));			
		}
		setValorRecebido(valorRecebido.add(valorRecebimento));
	}
	
	/**
	 * Registra um estorno para este item
	 * 
	 * @param estornarItemEmpenho
	 * @throws UnavailableToEstornarException Se o valor não estiver disponível
	 */
	public void estornar(EstornarItemEmpenho estornarItemEmpenho) 
			throws UnavailableToEstornarException {
		// Validation runs first so that a rejected reversal changes nothing.
		ehPossivelEstornar(estornarItemEmpenho);		
		
		if(ehServicoComum()) {
			// A common service tracks reversals by value only, so its quantity field is reset
			// through setEstornado(null).
			setEstornado(null);
		} else {
			setEstornado(estornado.add(estornarItemEmpenho.getQuantidadeEstornar()));
		}
		setValorEstornado(getValorEstornado().add(estornarItemEmpenho.getValorAEstornar()));
	}
	
	public boolean ehServicoComum() {
		// Delegates to the acquired object, so objetoAquisicao must be set before any cost or
		// balance method runs.
		return getObjetoAquisicao().isServicoComum();
	}
		
	/**
	 * Saber se é possivel estornar um certo valor para esse item 
	 * 
	 * lança exceção se estornarItemEmpenho.getValorAEstornar() maior que {@link #getPartialCost()}
	 * 
	 * @param estornarItemEmpenho
	 * @throws UnavailableToEstornarException
	 */
	private void ehPossivelEstornar(EstornarItemEmpenho estornarItemEmpenho) throws UnavailableToEstornarException {		
    	// The requested value may not exceed the open balance from getPartialCost; e.g. a balance
    	// of 20.00 allows 20.00 but rejects 20.01.
    	BigDecimal valorAEstornar = ConfigUtil.scale(estornarItemEmpenho.getValorAEstornar());
    	if (valorAEstornar.compareTo(getPartialCost().getAmount()) > 0) {
    		throw new UnavailableToEstornarException();
    	}
	}

	/**
	 * Version column used by JPA for optimistic locking of concurrent updates to this item.
	 */
	@Version
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public BigDecimal getReceived() {
		return received;
	}

	public void setReceived(BigDecimal received) {
		this.received = ConfigUtil.scale(received);
	}
	
	/**
	 * Not persisted; it only holds a value set at runtime.
	 */
	@Transient
	public ExpenditureNatureItem getExpenditureNatureItem() {
		return expenditureNatureItem;
	}

	public void setExpenditureNatureItem(
			ExpenditureNatureItem expenditureNatureItem) {
		this.expenditureNatureItem = expenditureNatureItem;
	}
	
	@Transient
	public ExpenditureNatureItem getSubItemDespesaObjetoLicitacao() {
		// Follows objetoAquisicao to its bidding object's expense item, so both links must be set.
		return objetoAquisicao.getObjetoLicitacao().getItemNaturezaDeDespesa();
	}
	
	
	public BigDecimal getEstornado() {
		return estornado;
	}

	public void setEstornado(BigDecimal estornado) {
		this.estornado = ConfigUtil.scale(estornado);
	}

	@ManyToOne(targetEntity = MarcaBean.class)
	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}
	
	public BigDecimal getValorRecebido() {
		return valorRecebido;
	}

	public void setValorRecebido(BigDecimal valorEmpenhado) {
		valorRecebido = valorEmpenhado;
	}

	public BigDecimal getValorEstornado() {
		return valorEstornado;
	}

	public void setValorEstornado(BigDecimal valorEstornado) {
		this.valorEstornado = valorEstornado;
	}
	
	/**
	 * Because the class implements Cloneable and does not override clone, this is a shallow copy:
	 * the returned item shares its order, price, quantity and other referenced objects with this
	 * one.
	 */
	public NoteOrderItem copy() {
		NoteOrderItemBean item = null;
		try {
			item = (NoteOrderItemBean)this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public int compareTo(NoteOrderItem o) {
		// An item with no description, or one compared to an item without a description, sorts as
		// equal to anything.
		if(description == null || o.getDescription() == null) {
			return 0;
		}
		return this.description.compareTo(o.getDescription());
	}
	
	@Transient
	public BigDecimal calcularTotal() {
		// Unlike getCost, this rounds to two places half-up, e.g. 3.333 x 3 = 9.999 becomes 10.00.
		return price.getAmount().multiply(quantity.getAmount()).
				setScale(2, RoundingMode.HALF_UP);
	}
	
	@Transient
	public String getPrecoFormatado() {
		return StringMoneyConverter.moneyToPtBRFormat(getPrice());
	}
	
	@Transient
	public String getQuantidadeFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(
				getQuantity().getAmount());
	}
	
	/**
	 * @return A quantidade atual a ser comprada, descontada a quantidade estornada
	 */
	@Transient
	public BigDecimal getQuantidadeAtual() {
		// Deducts the reversed quantity only; the received quantity still counts as part of the
		// current purchase.
		return quantity.getAmount().subtract(estornado);
	}
	
	@Transient
	public String getQuantidadeAtualFormatada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(getQuantidadeAtual());
	}
	
	/**
	 * @return O valor atual em caso de serviço comum ou a quantidade atual
	 * em uma compra
	 */
	@Transient
	public BigDecimal getQuantidadeOuValorAtual() {
		if (ehServicoComum()) {
			return getValorAtualEmpenhado();
		}
		return getQuantidadeAtual();
	}

	@Transient
	public String getCustoTotalFormatado() {
		return StringMoneyConverter.moneyToPtBRFormat(getCost());
	}

	/**
	 * Atualiza o recebimento do item a partir de um item de estorno da nota fiscal
	 * 
	 * Se for serviço comum atualiza o valor recebido.
	 * Se for uma compra a quantidade recebida
	 */
	public void atualizarRecebimento(EstornoInvoiceItemBean item) {
		BigDecimal valorASerAtualizado = BigDecimal.ZERO;
		
		// Reverses a receipt. For a purchase it gives back the quantity and its value at unit
		// price, e.g. 2 units at 10.00 subtract 2 from received and 20.00 from valorRecebido. For
		// a common service it subtracts the reversed value and resets received through
		// setReceived(null).
		if(item.getInvoiceItem().ehServicoComum()) {
			valorASerAtualizado = item.getValorEstornado();
			setReceived(null);
		} else {
			valorASerAtualizado = item.getQuantity().getAmount().multiply(price.getAmount());
			setReceived(received.subtract(item.getQuantity().getAmount()));			
		}
		setValorRecebido(valorRecebido.subtract(valorASerAtualizado));
	}
	
	public void estornarTotal() throws UnavailableToEstornarException {
		// The open balance is read before estornado changes; updating the quantity first would
		// make getRemaining, and so the added value, zero for a purchase.
		setValorEstornado(valorEstornado.add(getPartialCost().getAmount()));
		
		if(ehServicoComum()) {
			setEstornado(null);
		} else {
			setEstornado(estornado.add(getRemaining()));
		}
	}
	
	@Transient
	public String getValorEstornadoFormatado() {
		return StringMoneyConverter.moneyToPtBRFormat(new Money(valorEstornado));
	}
	
	@Transient
	public String getValorRecebidoFormatado() {
		return StringMoneyConverter.moneyToPtBRFormat(new Money(valorRecebido));
	}
	
	public boolean possuiSaldo() {
		// Any non-zero balance counts, including a negative one.
		return getPartialCost().getAmount().compareTo(BigDecimal.ZERO) != 0;
	}
	
	/**
	 * @return Retorna quanto sobra para liquidar mediante notas fiscais
	 */
	@Transient
	public BigDecimal getValorLiquidar() {
		// Current committed value minus what invoices at status LIQUIDADA or later have already
		// settled for this item; e.g. 100.00 committed, 10.00 reversed and 30.00 settled leave
		// 60.00.
		BigDecimal totalLiquidadoDoItem = calcularTotalJaLiquidado();
		return getValorAtualEmpenhado().subtract(totalLiquidadoDoItem);
	}
	
	@Transient
	public boolean isServico() {
		// Checks the type of the acquired object, which is a different question from
		// ehServicoComum, which asks the object itself.
		return objetoAquisicao instanceof Servico;
	}
	
	private BigDecimal calcularTotalJaLiquidado() {
		BigDecimal totalLiquidado = BigDecimal.ZERO;
		for(Invoice notaFiscal : ((NoteOrderBean)this.getNoteOrder()).getInvoices()){
			if(notaFiscal.getStatus().compareTo(InvoiceStatus.LIQUIDADA) >=0) {
				for(InvoiceItem itemNotaFiscal : notaFiscal.getInvoiceItems()) {
					// Items are matched by id, so this item and each invoice item's note order
					// item need a non-null id.
					if(itemNotaFiscal.getNoteOrderItem().getId().compareTo(this.getId()) == 0) {
						totalLiquidado = totalLiquidado.add(itemNotaFiscal.getValorRecebido());
					}
				}
			}
		}
		return totalLiquidado;
	}
	
	public boolean totalSolicitadoMaiorQueZero() {
		// Without a linked ata item this reports false; otherwise a common service needs a
		// positive price and anything else needs a positive quantity.
		if (itemAta == null) {
			return false;
		}
		
		if (itemAta.isServicoComum()) {
			return price.getAmount().compareTo(BigDecimal.ZERO) > 0;
		}
		
		return quantity.getAmount().compareTo(BigDecimal.ZERO) > 0;
	}
	
	/**
	 * Identity rests only on the owning order and the acquired object, so two items of the same
	 * order for the same object are equal regardless of id, quantity or price. Changing either
	 * field while the item sits in a hash-based collection changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((noteOrder == null) ? 0 : noteOrder.hashCode());
		result = prime
				* result
				+ ((objetoAquisicao == null) ? 0 : objetoAquisicao.hashCode());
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
		NoteOrderItemBean other = (NoteOrderItemBean) obj;
		if (noteOrder == null) {
			if (other.noteOrder != null)
				return false;
		} else if (!noteOrder.equals(other.noteOrder))
			return false;
		if (objetoAquisicao == null) {
			if (other.objetoAquisicao != null)
				return false;
		} else if (!objetoAquisicao.equals(other.objetoAquisicao))
			return false;
		
		return true;
	}
	
}
