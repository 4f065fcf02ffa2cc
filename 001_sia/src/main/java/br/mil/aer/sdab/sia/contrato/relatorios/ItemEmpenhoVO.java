/*
 * Report line for one note-order item, holding quantities split by delivery location (DCI or DMI),
 * unit price and total. The constructor fills it from a single item, and OrdemServicoVO then
 * merges repeated items into it through adicionaDCI/adicionaDMI, aumentaQuantidade and mediaPreco.
 * Getters return formatted strings, getTotalSemFormatacao gives the raw total for summing, and
 * compareTo orders lines by description, then size.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.noteorder.DeliveryLocation;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;

import java.math.BigDecimal;

public class ItemEmpenhoVO implements Comparable<ItemEmpenhoVO>{

	private String descricao;
	private String tamanho;

	/**
	 * Both start at zero, and the constructor puts the whole quantity into exactly one of them.
	 */
	private BigDecimal dmi = BigDecimal.ZERO;
	private BigDecimal dci = BigDecimal.ZERO;
	private BigDecimal quantidadeTotal;
	private BigDecimal precoUnitario;
	private BigDecimal total;
	private BigDecimal valorTotalItens =  BigDecimal.ZERO;
	
	public ItemEmpenhoVO(NoteOrderItem itemEmpenho, DeliveryLocation localEntrega) {
		// A Produto supplies its distribution data directly; any other acquisition object is cast
		// to Servico and uses its resulting product, which may be absent, leaving the size empty.
		ProdutoDistribuicao produto = null;
		if(itemEmpenho.getObjetoAquisicao() instanceof Produto){
			produto = ((Produto)itemEmpenho.getObjetoAquisicao()).getProdutoDistribuicao();
		}else{
			Produto produtoResultante = ((Servico)itemEmpenho.getObjetoAquisicao()).getProdutoResultante();
			produto = produtoResultante==null?null:produtoResultante.getProdutoDistribuicao();
		}

		this.tamanho = produto != null ? produto.getTamanho() : "";
		this.descricao = itemEmpenho.getObjetoAquisicao().getDescricaoDetalhada();
		// For common-service note orders, quantity is fixed at one and the unit price equals the
		// committed value, so quantity times price still matches the total.
		if(itemEmpenho.getNoteOrder().ehServicoComum()){
			this.quantidadeTotal = BigDecimal.ONE;
			this.precoUnitario = itemEmpenho.getValorAtualEmpenhado();
			this.total = itemEmpenho.getValorAtualEmpenhado();
		}else{
			this.quantidadeTotal = itemEmpenho.getQuantidadeAtual();
			this.precoUnitario = itemEmpenho.getPrice().getAmount();
			this.total = itemEmpenho.getValorAtualEmpenhado();
		}

		// Any location other than DCI, including null, counts as DMI.
		if(localEntrega == DeliveryLocation.DCI){
			dci = quantidadeTotal;
		}else{
			dmi = quantidadeTotal;
		}
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTamanho() {
		return tamanho;
	}

	public void setTamanho(String tamanho) {
		this.tamanho = tamanho;
	}

	public String getDmi() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(dmi);
	}

	public String getDci() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(dci);
	}

	public String getQuantidadeTotal() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(quantidadeTotal);
	}

	/**
	 * @param quantidadeTotal the quantidadeTotal to set
	 */
	public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public String getPrecoUnitario() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(precoUnitario);
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public String getTotal() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(this.total);
	}

	public void adicionaDCI(BigDecimal dci) {
		this.dci = this.dci.add(dci);
	}

	public void adicionaDMI(BigDecimal dmi) {
		this.dmi = this.dmi.add(dmi);
	}

	public void aumentaQuantidade(BigDecimal quantidade) {
		this.quantidadeTotal = this.quantidadeTotal.add(quantidade);		
	}

	/**
	 * Adds the new price to the current one and halves the sum, keeping the current scale with
	 * half-up rounding: 10.00 and 11.00 give 10.50. Repeated calls halve the running value against
	 * each new price.
	 */
	public void mediaPreco(BigDecimal preco) {
		this.precoUnitario = this.precoUnitario.add(preco);
		this.precoUnitario = this.precoUnitario.divide(new BigDecimal(2), BigDecimal.ROUND_HALF_UP);
	}

	public BigDecimal getTotalSemFormatacao() {
		return total;
	}

	public int compareTo(ItemEmpenhoVO o) {
		int compareToDescricao = this.descricao.compareTo(o.getDescricao());
		if(compareToDescricao == 0){
			// With equal descriptions, a null size sorts before any non-null size.
			if(tamanho == null){
				return o.getTamanho() == null ? 0 : -1;
			}
			if(o.getTamanho() == null){
				return 1;
			}
			return this.tamanho.compareTo(o.getTamanho());
		}else{
			return compareToDescricao;
		}

	}

	public void setValorTotalItens(BigDecimal valorTotalItens) {
		this.valorTotalItens = valorTotalItens;
	}

	public String getValorTotalItens() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(valorTotalItens);
	}
}
