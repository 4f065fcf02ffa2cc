/*
 * Persists one line of a receiving invoice and tracks how much of it was received and reversed.
 * Every money rule branches on ehServicoComum: service lines track money only (valorRecebido),
 * while other lines track a Quantity priced by the note-order item's unit price. estornar checks a
 * reversal through ehPossivelEstornar and then moves value from the received total to the reversed
 * total. JPA maps it by property access, since @Id sits on a getter, so the @Transient getters are
 * computed and never stored.
 */
package br.mil.aer.sdab.sia.receiving.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.UnavailableToEstornarException;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderItemBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ItemProdutoBean;
import br.mil.aer.sdab.sia.receiving.ApprovalItem;
import br.mil.aer.sdab.sia.receiving.InvoiceItem;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

@Entity
public class InvoiceItemBean implements Serializable, InvoiceItem {

	private static final long serialVersionUID = -9098030802374146756L;

	private Long id;
	private NoteOrderItem noteOrderItem;
	private ItemProduto itemProduto;
	private Quantity quantity;
	private Integer quantidadeInteira;

	/**
	 * Running total of reversed quantity for goods lines, kept at the ConfigUtil scale by
	 * setEstornado.
	 */
	private BigDecimal estornado = ConfigUtil.scale(BigDecimal.ZERO);
	/**
	 * Money still counted as received; estornar subtracts each reversed value from it, and
	 * estahEstornado treats zero as fully reversed.
	 */
	private BigDecimal valorRecebido = BigDecimal.ZERO;
	private BigDecimal valorEstornado = BigDecimal.ZERO;

	private ApprovalItem itemLaudoVigenteAprovado;

	public InvoiceItemBean() {
	}

	/**
	 * Service lines start with the item's partial cost as received value and no quantity. Other
	 * lines start with a Quantity in the item's unit, sized to what remains on it.
	 */
	public InvoiceItemBean(final NoteOrderItem noteOrderItem) {
		this.noteOrderItem = noteOrderItem;
		if (noteOrderItem.ehServicoComum()) {
			valorRecebido = noteOrderItem.getPartialCost().getAmount();
		} else {
			quantity = new Quantity(noteOrderItem.getQuantity().getUnit(), noteOrderItem.getRemaining());
		}
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@ManyToOne(targetEntity = NoteOrderItemBean.class, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public NoteOrderItem getNoteOrderItem() {
		return noteOrderItem;
	}

	public void setNoteOrderItem(final NoteOrderItem noteOrderItem) {
		this.noteOrderItem = noteOrderItem;
	}


	@OneToOne(targetEntity = ApprovalItemBean.class)
	public ApprovalItem getItemLaudoVigenteAprovado() {
		return itemLaudoVigenteAprovado;
	}

	public void setItemLaudoVigenteAprovado(final ApprovalItem itemLaudoVigenteAprovado) {
		this.itemLaudoVigenteAprovado = itemLaudoVigenteAprovado;
	}

	@Embedded
	@AttributeOverride(name = "amount", column = @Column(name = "quantity_amount"))
	public Quantity getQuantity() {
		return quantity;
	}

	public void setQuantity(final Quantity quantity) {
		this.quantity = quantity;
	}

	/**
	 * For goods, cost is the quantity times the note-order unit price, then set to the ConfigUtil
	 * scale. For example, 3 × 10.50 gives 31.50.
	 */
	@Transient
	public BigDecimal getCost() {
		BigDecimal total = BigDecimal.ZERO;
		if (getNoteOrderItem().ehServicoComum()) {
			total = valorRecebido;
		} else {
			final NoteOrderItem noteOrderItem = getNoteOrderItem();
			final BigDecimal amount = getQuantity().getAmount();
			final BigDecimal price = noteOrderItem.getPrice().getAmount();
			total = amount.multiply(price);
		}
		return ConfigUtil.scale(total);
	}

	/**
	 * Validation runs first, so nothing changes when the reversal is refused. For goods, reversing
	 * 2 units at 10.00 lowers quantity by 2, raises estornado by 2 and moves 20.00 from
	 * valorRecebido to valorEstornado.
	 */
	public void estornar(final EstornoInvoiceItemBean item) throws UnavailableToEstornarException {
		ehPossivelEstornar(item);
		BigDecimal valorASerEstornado = BigDecimal.ZERO;
		if (item.getInvoiceItem().ehServicoComum()) {
			valorASerEstornado = item.getValorEstornado();
			setEstornado(null);
		} else {
			BigDecimal quantidade = item.getQuantity().getAmount();
			setEstornado(estornado.add(quantidade));
			getQuantity().setAmount(getQuantity().getAmount().subtract(quantidade));
			valorASerEstornado = quantidade.multiply(noteOrderItem.getPrice().getAmount());
		}
		setValorEstornado(getValorEstornado().add(valorASerEstornado));
		setValorRecebido(getValorRecebido().subtract(valorASerEstornado));
	}

	/**
	 * The branch follows the request's invoice item, not this one. A request equal to what is
	 * available passes, and only a larger one throws.
	 */
	private void ehPossivelEstornar(final EstornoInvoiceItemBean item) throws UnavailableToEstornarException {
		if (item.getInvoiceItem().ehServicoComum()) {
			final BigDecimal valorEstornado = item.getValorEstornado();
			if (valorEstornado.compareTo(getValorRecebido()) > 0) {
				throw new UnavailableToEstornarException();
			}
		} else {
			BigDecimal quantidade = item.getQuantity().getAmount();
			quantidade = ConfigUtil.scale(quantidade);
			if (quantidade.compareTo(getQuantity().getAmount()) > 0) {
				throw new UnavailableToEstornarException();
			}
		}
	}

	@Override
	public BigDecimal getEstornado() {
		return estornado;
	}

	public void setEstornado(final BigDecimal estornado) {
		this.estornado = ConfigUtil.scale(estornado);
	}

	@Override
	public BigDecimal getValorEstornado() {
		return valorEstornado;
	}


	public void setValorEstornado(final BigDecimal valorEstornado) {
		this.valorEstornado = valorEstornado;
	}


	public BigDecimal getValorRecebido() {
		return valorRecebido;
	}

	public void setValorRecebido(final BigDecimal valorRecebido) {
		this.valorRecebido = valorRecebido;
	}

	@ManyToOne(targetEntity = ItemProdutoBean.class)
	public ItemProduto getItemProduto() {
		return itemProduto;
	}

	public void setItemProduto(final ItemProduto itemProduto) {
		this.itemProduto = itemProduto;
	}

	@Override
	public boolean ehServicoComum() {
		// The acquisition type of the parent note order decides this, so the answer depends on the
		// note order and not on the line.
		return getNoteOrderItem().getNoteOrder().getTipoObjetoAquisicaoEmpenhado() == TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO;
	}

	@Transient
	public Integer getQuantidadeInteira() {
		// Cuts the decimal text at the point, so 12.75 gives 12. The value is cached in the field,
		// and 0 is returned when nothing was read.
		if (this.quantity !=null && this.quantity.getAmount() != null) {
			String str = this.quantity.getAmount().toString();
			str = str.indexOf(".") != -1 ? str.substring(0, str.indexOf(".")) : str;
			if (!str.trim().equals("")) {
				this.quantidadeInteira = Integer.parseInt(str);
			}
		}
		if (this.quantidadeInteira == null) {
			this.quantidadeInteira = 0;
		}
		return this.quantidadeInteira;
	}

	/**
	 * A non-null value overwrites the quantity amount, creating an empty Quantity first if there
	 * is none. Null only clears the cache.
	 */
	public void setQuantidadeInteira(final Integer quantidadeInteira) {
		if (quantidadeInteira != null) {
			if (this.quantity == null) {
				this.quantity= new Quantity();
				quantity.setAmount(new BigDecimal(quantidadeInteira.intValue()));
			} else {
				quantity.setAmount(new BigDecimal(quantidadeInteira.intValue()));
			}
		}
		this.quantidadeInteira = quantidadeInteira;
	}


	/**
	 * The quantity is truncated to an int and placed in a bracket: up to 500 gives 1, up to 1000
	 * gives 2, up to 2000 gives 3, up to 5000 gives 4, and anything above gives 5. For example,
	 * 750 gives 2. Needs quantity and its amount to be set.
	 */
	@Transient
	public Integer getQuantidadeAmostrasLab() {
		final Integer quantidade = this.quantity.getAmount().intValue();
		if (quantidade.intValue() <= 500) {
			return 1;
		} else if (quantidade.intValue() <= 1000) {
			return 2;
		} else if (quantidade.intValue() <= 2000) {
			return 3;
		} else if (quantidade.intValue() <= 5000) {
			return 4;
		} else {
			return 5;
		}
	}


	@Transient
	public String getValorEstornadoFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(valorEstornado);
	}


	@Transient
	public String getValorRecebidoFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(valorRecebido);
	}



	/**
	 * Verifica se este InvoiceItem está totalmente estornado.
	 *
	 * @return true, se o valor recebido deste item for igual a zero. False caso
	 *         contrário.
	 */
	public boolean estahEstornado() {
		// compareTo ignores scale, so 0.00 also counts as zero.
		return getValorRecebido().compareTo(BigDecimal.ZERO) == 0;
	}

}
