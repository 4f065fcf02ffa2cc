/*
 * Contract for one item of a TenderProcess. Each item has a description, a unit, a quantity, a
 * base price, a total price, a status, a winner and a reference-price rule. Quantity and prices
 * come as raw BigDecimal values, each with a formatted String counterpart.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.precoreferencia.cenario.RegraCalculoPrecoReferencia;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;

import java.math.BigDecimal;

/**
 * Implementations decide the natural ordering.
 */
public interface ItemLicitacao extends Comparable<ItemLicitacao> {

	public Long getId();

	public String getDescricao();

	public UnidadeMedida getUnidadeMedida();

	public BigDecimal getQuantidade();

	public String getQuantidadeFormatada();

	public BigDecimal getPrecoBase();

	public void setPrecoBase(BigDecimal precoBase);

	public String getPrecoBaseFormatado();

	/**
	 * There is no setter for the total price, only for the base price.
	 */
	public BigDecimal getPrecoTotal();

	public String getPrecoTotalFormatado();

	public void setLicitacao(TenderProcess licitacao);

	public TenderProcess getLicitacao();

	public ObjetoLicitacao getObjetoLicitacao();

	void mesclarItemPam(PurchaseRequestItem clone);

	public VencedorLicitacao getVencedorLicitacao();

	public void setVencedorLicitacao(VencedorLicitacao vencedor);

	public void remover();

	public StatusItemLicitacao getStatus();

	public void setStatus(StatusItemLicitacao status);

	/**
	 * Both the id and the item number are writable, so neither is fixed once the item exists.
	 */
	public void setId(Long id);

	public void setNumero(int numero);

	public int getNumero();

	public RegraCalculoPrecoReferencia getRegraCalculoPrecoReferencia();

	public void setRegraCalculoPrecoReferencia(RegraCalculoPrecoReferencia regraCalculoPrecoReferencia);

	public void setObservacao(String observacao);

	public String getObservacao();
}
