/*
 * Holds the criteria for searching invoices: notafiscal, a date range, empenho, fornecedor, ano,
 * situacao, destino, produto, localDeEntrega and a days-since-last-change value, each read and
 * written through plain accessors. Every field starts null except ano, which the constructor fills
 * in, so a new filter already carries a year value.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.supplier.Supplier;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotaFiscalFilter {
	private String notafiscal;
	private Date datainicial;
	private Date datafinal;
	private String empenho;
	private Supplier fornecedor;
	private String ano;
	private InvoiceStatus situacao;
	private SistemaClienteEnum destino;
	private ObjetoAquisicao produto;
	private DeliveryLocation localDeEntrega;
	/**
	 * This count is kept as text, not as a number, so the caller must parse it.
	 */
	private String diasDesdeUltimaModificacao;

	public NotaFiscalFilter() {
		// The "yyyy" pattern formats the current date in the default time zone, so ano becomes a
		// four-digit year string such as "2024" until setAno replaces it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

		this.ano = sdf.format(new Date());
	}

	public String getNotafiscal() {
		return notafiscal;
	}

	public void setNotafiscal(String notafiscal) {
		this.notafiscal = notafiscal;
	}

	public Date getDatainicial() {
		return datainicial;
	}

	public void setDatainicial(Date datainicial) {
		this.datainicial = datainicial;
	}

	public Date getDatafinal() {
		return datafinal;
	}

	public void setDatafinal(Date datafinal) {
		this.datafinal = datafinal;
	}

	public String getEmpenho() {
		return empenho;
	}

	public void setEmpenho(String empenho) {
		this.empenho = empenho;
	}

	public String getAno() {
		return ano;
	}

	public void setAno(String ano) {
		this.ano = ano;
	}

	public InvoiceStatus getSituacao() {
		return situacao;
	}

	public void setSituacao(InvoiceStatus situacao) {
		this.situacao = situacao;
	}

	public SistemaClienteEnum getDestino() {
		return destino;
	}

	public void setDestino(SistemaClienteEnum destino) {
		this.destino = destino;
	}

	public Supplier getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Supplier fornecedor) {
		this.fornecedor = fornecedor;
	}

	public ObjetoAquisicao getProduto() {
		return produto;
	}

	public void setProduto(ObjetoAquisicao produto) {
		this.produto = produto;
	}

	public DeliveryLocation getLocalDeEntrega() {
		return localDeEntrega;
	}

	public void setLocalDeEntrega(DeliveryLocation localDeEntrega) {
		this.localDeEntrega = localDeEntrega;
	}

	/**
	 * This getter and the setter below use the name qtdDiasDesdeUltimaModificacao, but they read
	 * and write the diasDesdeUltimaModificacao field.
	 */
	public String getQtdDiasDesdeUltimaModificacao() {
		return diasDesdeUltimaModificacao;
	}

	public void setqtdDiasDesdeUltimaModificacao(
			String qtdDiasDesdeUltimaModificacao) {
		this.diasDesdeUltimaModificacao = qtdDiasDesdeUltimaModificacao;
	}

}
