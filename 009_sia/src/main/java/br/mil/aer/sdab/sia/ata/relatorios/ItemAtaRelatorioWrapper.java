/*
 * Adapts one ItemAtaBean into the string-valued properties a report on an item's history in an ata
 * reads. It takes the number, description, price, unit and destination from the item and its
 * licitation object's family, and the supplier, ata number and validity end from the ata.
 * Quantities, committed amounts and balance are formatted with thousands separators, and wrappers
 * sort by item description.
 */
package br.mil.aer.sdab.sia.ata.relatorios;

import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

/**
 * 
 * Wrapper necessário para a implementação do relatório de histórico de item em ata.
 */
public class ItemAtaRelatorioWrapper implements Comparable<ItemAtaRelatorioWrapper> {

	/**
	 * Each getter reads through this item when called, so the report shows the item's state at
	 * read time.
	 */
	private ItemAtaBean itemAta;

	public ItemAtaRelatorioWrapper(ItemAtaBean itemAta) {
		this.itemAta = itemAta;
	}

	public String getNumeroItemAta() {
		Integer numeroItemAta = itemAta.getNumero();
		// A missing number yields null rather than the text "null".
		if (numeroItemAta == null) {
			return null;
		}
		return numeroItemAta.toString();
	}

	public String getDescricaoItem() {
		return itemAta.getDescricao();
	}

	public String getPrecoUnitario() {
		return itemAta.getPrecoUnitarioFormatado();
	}

	public String getUnidadeMedida() {
		// The unit comes from the family of the licitation object, and a family with no unit
		// yields null.
		UnidadeMedida unidadeMedida = itemAta.getObjetoLicitacao().getFamilia().getUnidadeMedida();
		if (unidadeMedida == null) {
			return null;
		}
		return unidadeMedida.getSigla();
	}

	public String getFornecedor() {
		return itemAta.getAta().getFornecedor().getFantasyName();
	}

	public String getNumeroAta() {
		return itemAta.getAta().getNumeroAta();
	}

	public String getDataVigencia() {
		return itemAta.getAta().getDataVigenciaFimFormatado();
	}

	public String getQuantidadeItemAta() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(itemAta.getQuantidadeOuValor());
	}

	public String getQuantidadeEmpenhada() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(itemAta.calcularQuantidadeOuValorEmpenhado());
	}

	public String getQuantidadeComprometida() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(itemAta.calcularQuantidadeOuValorComprometido());
	}

	public String getQuantidadeSaldo() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(itemAta.calcularSaldo());
	}

	@Override
	public int compareTo(ItemAtaRelatorioWrapper itemAtaRelatorioWrapper) {
		// Uses String natural order, which is case-sensitive: "Zinco" sorts before "alumínio"
		// because 'Z' (90) is below 'a' (97).
		return getDescricaoItem().compareTo(itemAtaRelatorioWrapper.getDescricaoItem());
	}

	public String getDestino() {
		// The destination is the family's client systems rendered as text.
		return itemAta.getObjetoLicitacao().getFamilia().getSistemasClienteEmTexto();
	}

}
