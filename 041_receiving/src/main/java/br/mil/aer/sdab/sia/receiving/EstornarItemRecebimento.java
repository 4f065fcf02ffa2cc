/*
 * Holds one item's requested reversal for a form: the InvoiceItem being reversed, a decimal
 * quantity with an integer view kept in step, and a reversed value. When ehServicoComum is true,
 * the value is entered directly and the quantity reads as null. Otherwise the value is derived as
 * quantity times the order item's price amount, for example 3 × 10.00 = 30.00. addInvoiceItem must
 * run before any getter that reads the item, or that getter throws NullPointerException.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;

import java.math.BigDecimal;
import java.text.ParseException;

public class EstornarItemRecebimento {

	private InvoiceItem invoiceItem;

	private BigDecimal quantidadeEstornar = ConfigUtil.scale(BigDecimal.ZERO);

	private BigDecimal valorEstornado = BigDecimal.ZERO;

	private Integer quantidadeEstornarInteira;

	public BigDecimal getQuantidadeEstornar() {
		if (invoiceItem.ehServicoComum())
			return null;
		return quantidadeEstornar;
	}

	public void setQuantidadeEstornar(BigDecimal quantidadeEstornar) {
		this.quantidadeEstornar = ConfigUtil.scale(quantidadeEstornar);
		this.quantidadeEstornarInteira = null;
	}

	public InvoiceItem getInvoiceItem() {
		return invoiceItem;
	}

	public void addInvoiceItem(InvoiceItem invoiceItem) {
		this.invoiceItem = invoiceItem;
	}
	
	/**
	 * Computes the integer part once and caches it, by cutting the decimal text at the point, so
	 * 3.75 gives 3; setQuantidadeEstornar clears the cache so the next call recomputes.
	 */
	public Integer getQuantidadeEstornarInteira() {
		if (quantidadeEstornarInteira == null && quantidadeEstornar != null) {
			String str = quantidadeEstornar.toString();
			if (str.indexOf(".") != -1) {
				str = str.substring(0, str.indexOf("."));
			}
			
			quantidadeEstornarInteira = Integer.parseInt(str);
		}
		return quantidadeEstornarInteira;
	}

	/**
	 * A null argument leaves the decimal quantity unchanged and only clears the cache, so the next
	 * read derives the integer again from that quantity.
	 */
	public void setQuantidadeEstornarInteira(Integer quantidadeEstornarInteira) {
		if (quantidadeEstornarInteira != null) {
			quantidadeEstornar = new BigDecimal(quantidadeEstornarInteira);
		}
		this.quantidadeEstornarInteira = quantidadeEstornarInteira;
	}

	
	public BigDecimal getValorEstornado() {
		if (invoiceItem.ehServicoComum()) {
			return valorEstornado;
		} else {
			return this.quantidadeEstornar.multiply(
					invoiceItem.getNoteOrderItem().getPrice().getAmount());
		}
	}

	public void setValorEstornado(BigDecimal valorEstornado) {
		this.valorEstornado = valorEstornado;
	}
	
	/**
	 * Formats the stored field, which getValorEstornado returns only for service items.
	 */
	public String getValorEstornadoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(valorEstornado);
	}
	
	public void setValorEstornadoFormatado(String valor) throws ParseException {
		if (valor == null || valor.isEmpty()) {
			return;
		}
		this.valorEstornado = BigDecimalFormatter.parsePercentagem(valor);
	}
	
	public String getValorRecebidoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.invoiceItem.getValorRecebido());
	}

}
