/*
 * Serializable data holder with no validation; any field may be null. Serializing an instance also
 * serializes the supplier and each item, so their runtime classes must be serializable as well.
 */
package br.mil.aer.sdab.sia.integration.sifare;

import br.mil.aer.sdab.sia.supplier.Supplier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A received invoice as it is forwarded to SIFARE: invoice and note-order data plus the items
 * kept on receipt.
 */
public class Aquisicao implements Serializable {

	private static final long serialVersionUID = -3650829734119852246L;

	private String invoiceNumber;
	private Supplier supplier;
	private Date invoiceDate;
	private Date dataRecebimento;
	private Date dataAssinaturaHomologacao;
	private String noteOrderNumber;
	/**
	 * Set on its own; no code here sums the items into it.
	 */
	private BigDecimal totalInvoiceValue;
	/**
	 * Starts as an empty list, so getItensAquisicao returns null only after
	 * setItensAquisicao(null).
	 */
	private List<ItemAquisicao> itensAquisicao = new ArrayList<ItemAquisicao>();

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Date getDataRecebimento() {
		return dataRecebimento;
	}

	public void setDataRecebimento(Date dataRecebimento) {
		this.dataRecebimento = dataRecebimento;
	}

	public Date getDataAssinaturaHomologacao() {
		return dataAssinaturaHomologacao;
	}

	public void setDataAssinaturaHomologacao(Date dataAssinaturaHomologacao) {
		this.dataAssinaturaHomologacao = dataAssinaturaHomologacao;
	}

	public String getNoteOrderNumber() {
		return noteOrderNumber;
	}

	public void setNoteOrderNumber(String noteOrderNumber) {
		this.noteOrderNumber = noteOrderNumber;
	}

	public BigDecimal getTotalInvoiceValue() {
		return totalInvoiceValue;
	}

	public void setTotalInvoiceValue(BigDecimal totalInvoiceValue) {
		this.totalInvoiceValue = totalInvoiceValue;
	}

	/**
	 * Returns the live list, so items added through it belong to this object.
	 */
	public List<ItemAquisicao> getItensAquisicao() {
		return itensAquisicao;
	}

	/**
	 * Keeps the given list reference, not a copy; later changes to that list show up here.
	 */
	public void setItensAquisicao(List<ItemAquisicao> itensAquisicao) {
		this.itensAquisicao = itensAquisicao;
	}
}
