/*
 * Contract for one received line of an Invoice, tied to a NoteOrderItem. It exposes the Quantity
 * and an integer form of it, the cost, the received and reversed amounts with formatted-text
 * variants, and the lab sample count. It also links the approved ApprovalItem of the report in
 * force, and ehServicoComum decides how EstornarItemRecebimento treats quantity and value.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;

import java.math.BigDecimal;

public interface InvoiceItem {

	Long getId();

	Quantity getQuantity();

	NoteOrderItem getNoteOrderItem();

	BigDecimal getCost();

	BigDecimal getEstornado();

	ItemProduto getItemProduto();

	void setItemProduto(ItemProduto produto);

	Integer getQuantidadeInteira();

	void setQuantidadeInteira(Integer quantidadeInteira);

	Integer getQuantidadeAmostrasLab();

	BigDecimal getValorEstornado();

	void setValorEstornado(BigDecimal valorEstornado);

	BigDecimal getValorRecebido();

	void setValorRecebido(BigDecimal valorRecebido);

	boolean ehServicoComum();

	String getValorRecebidoFormatado();

	String getValorEstornadoFormatado();

	boolean estahEstornado();

	ApprovalItem getItemLaudoVigenteAprovado();

	void setItemLaudoVigenteAprovado(ApprovalItem itemLaudoVigenteAprovado);	

}
