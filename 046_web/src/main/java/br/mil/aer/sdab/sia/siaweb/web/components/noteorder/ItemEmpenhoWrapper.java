/*
 * Turns one note-order item into display strings for a table of empenho items. The constructor
 * reads the item once and formats numbers and money in Brazilian style, choosing values by two
 * cases: reversal (estorno) empenhos and common services. After that the object is a plain bean
 * with getters and setters, and compareTo sorts items by description.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.noteorder;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;

import java.math.BigDecimal;

/**
 * Classe usada para exibir os itens de um empenho.
 * 
 */
public class ItemEmpenhoWrapper implements Comparable<ItemEmpenhoWrapper>{

	private String descricao;
	private String subitem;
	private String unidade;
	private String quantidade;
	private String valor;
	private String subtotal;
	private String quantidadeSaldo;
	private String subtotalSaldo;
	private String subtotalSaldoLiquidar;
	private Boolean naoEhServicoComum;
	
	
	/**
	 * Leaves every field null, for callers that fill the bean through its setters.
	 */
	public ItemEmpenhoWrapper() {}

	
	public ItemEmpenhoWrapper(NoteOrderItem item){
		ObjetoAquisicao objetoAquisicao = item.getObjetoAquisicao();
		
		this.descricao = objetoAquisicao.getDescricaoDetalhadaComTamanho();
		this.subitem = item.getExpenditureNatureItem().getCodigoComCodigoNd();
		
		// Quantity defaults to zero and unit to an empty string, so an item with no quantity still
		// gets the formatted value of zero and a blank unit. A quantity with no unit also gets a
		// blank unit.
		BigDecimal quantidadeSemFormatar = BigDecimal.ZERO;
		
		this.unidade = "";
		if (item.getQuantity() != null) {
			this.unidade = item.getQuantity().getUnit() == null ? "" : item.getQuantity().getUnit().name();
			quantidadeSemFormatar = item.getQuantidadeAtual();	
		}
				
		this.quantidade = BigDecimalFormatter.formatarComPontosDeMilhar(quantidadeSemFormatar);
		this.valor = StringMoneyConverter.moneyToPtBRFormat(item.getPrice());
		
		// For a reversal empenho the subtotal is the reversed value and the balance left to settle
		// is fixed at 0,00. Otherwise both come from the item's current committed value and its
		// value still to liquidate.
		if (item.getNoteOrder().empenhoDeEstorno()){
			this.subtotal = StringMoneyConverter.bigDecimalToPtBRFormat(item.getValorEstornado());
			this.subtotalSaldoLiquidar = "0,00";
		}else{
			this.subtotal = StringMoneyConverter.bigDecimalToPtBRFormat(item.getValorAtualEmpenhado());
			this.subtotalSaldoLiquidar = StringMoneyConverter.bigDecimalToPtBRFormat(item.getValorLiquidar());
		}
		
		// Common services have no quantity balance, so quantidadeSaldo stays null and
		// naoEhServicoComum is false. The money balance below is set in both cases.
		if (item.ehServicoComum()){
			this.quantidadeSaldo = null;			
		}else{
			this.quantidadeSaldo = BigDecimalFormatter.formatarComPontosDeMilhar(item.getRemaining());
		}		
		this.subtotalSaldo = StringMoneyConverter.bigDecimalToPtBRFormat(item.getPartialCost().getAmount());
		this.naoEhServicoComum = !item.ehServicoComum();
	}


	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getSubitem() {
		return subitem;
	}

	public void setSubitem(String subitem) {
		this.subitem = subitem;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(String quantidade) {
		this.quantidade = quantidade;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}


	/**
	 * Orders by description using String.compareTo, so case matters, and a null description on
	 * either side throws NullPointerException.
	 */
	@Override
	public int compareTo(ItemEmpenhoWrapper o) {
		return getDescricao().compareTo(o.getDescricao());
	}


	public String getQuantidadeSaldo() {
		return quantidadeSaldo;
	}


	public void setQuantidadeSaldo(String quantidadeSaldo) {
		this.quantidadeSaldo = quantidadeSaldo;
	}


	public String getSubtotalSaldo() {
		return subtotalSaldo;
	}

	public String getSubtotalSaldoLiquidar() {
		return subtotalSaldoLiquidar;
	}


	public void setSubtotalSaldo(String subtotalSaldo) {
		this.subtotalSaldo = subtotalSaldo;
	}


	public Boolean getNaoEhServicoComum() {
		return naoEhServicoComum;
	}


	public void setNaoEhServicoComum(Boolean naoEhServicoComum) {
		this.naoEhServicoComum = naoEhServicoComum;
	}
	
}
