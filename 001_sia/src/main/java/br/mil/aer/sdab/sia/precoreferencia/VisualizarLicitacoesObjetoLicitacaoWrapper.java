/*
 * Wraps one ItemLicitacao for display, together with two updated prices and the date a reference
 * price was inserted. Both price fields start at zero, so their formatted getters give a pt-BR
 * money string for zero until they are set. The rule accessors read straight through to the
 * wrapped item, so setItemLicitacao must come before existeRegra or getRegraCalculo, or they throw
 * NullPointerException.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.precoreferencia.cenario.RegraCalculoPrecoReferencia;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;

import java.math.BigDecimal;
import java.util.Date;

public class VisualizarLicitacoesObjetoLicitacaoWrapper {


	private ItemLicitacao itemLicitacao;
	
	private BigDecimal precoAtualizado = BigDecimal.ZERO;
	private BigDecimal precoItemAtaAtualizado = BigDecimal.ZERO;
	private Date dataDeInsercaoPrecoReferencia;
	
	
	public String getPrecoAtualizadoFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(precoAtualizado);
	}

	
	/* Gets e Sets */
	public BigDecimal getPrecoAtualizado() {
		return precoAtualizado;
	}

	public void setPrecoAtualizado(BigDecimal precoAtualizado) {
		this.precoAtualizado = precoAtualizado;
	}


	public ItemLicitacao getItemLicitacao() {
		return itemLicitacao;
	}

	public void setItemLicitacao(ItemLicitacao itemLicitacao) {
		this.itemLicitacao = itemLicitacao;
	}

	/**
	 * The date has only this formatted getter, so the raw Date can be set from outside but not
	 * read back.
	 */
	public String getDataDeInsercaoPrecoReferenciaFormatada() {
		return DateUtils.formatarSohData(dataDeInsercaoPrecoReferencia);
	}

	public void setDataDeInsercaoPrecoReferencia(Date dataDeInsercaoPrecoReferencia) {
		this.dataDeInsercaoPrecoReferencia = dataDeInsercaoPrecoReferencia;
	}

	/**
	 * When this returns true, getRegraCalculo returns a non-null rule for the same item.
	 */
	public boolean existeRegra()
	{
		return itemLicitacao.getRegraCalculoPrecoReferencia() != null;
	}
	
	public RegraCalculoPrecoReferencia getRegraCalculo()
	{
		return itemLicitacao.getRegraCalculoPrecoReferencia();
	}
	
	public BigDecimal getPrecoItemAtaAtualizado()
	{
		return precoItemAtaAtualizado;
	}

	public void setPrecoItemAtaAtualizado(BigDecimal precoItemAtaAtualizado)
	{
		this.precoItemAtaAtualizado = precoItemAtaAtualizado;
	}
	
	public String getPrecoItemAtaAtualizadoFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(precoItemAtaAtualizado);
	}
}
