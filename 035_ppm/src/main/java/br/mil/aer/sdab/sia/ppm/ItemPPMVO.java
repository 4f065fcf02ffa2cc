/*
 * Adapts one PPM item bean for display, turning its ata number, description, unit, requested
 * amount, unit price and subtotal into report values. Every getter reads the bean's associations
 * at call time, so a missing link fails only when that getter runs.
 */
package br.mil.aer.sdab.sia.ppm;

import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;

public class ItemPPMVO {

	private ItemPPMBean item;

	public ItemPPMVO(ItemPPMBean item) {
		this.item = item;
	}

	public Integer getNumeroItemAta() {
		return item.getItemAta().getNumero();
	}

	public String getEspecificacao() {
		return item.getObjetoAquisicao().getDescricaoDetalhadaComTamanho();
	}

	public String getUnidade() {
		return item.getObjetoAquisicao().getObjetoLicitacao().getFamilia().getSiglaUnidadeMedida();
	}

	/**
	 * Common-service ata items are requested by value, so the formatted requested value is shown;
	 * every other item shows its formatted quantity instead.
	 */
	public String getSolicitado() {
		if (item.getItemAta().isServicoComum())
			return item.getValorSolicitadoFormatado();
		else
			return item.getQuantidadeFormatada();
	}

	public String getPrecoUnitario() {
		return item.getItemAta().getPrecoUnitarioFormatado();
	}

	public String getSubtotal() {
		return item.getValorTotalFormatado();
	}
}
