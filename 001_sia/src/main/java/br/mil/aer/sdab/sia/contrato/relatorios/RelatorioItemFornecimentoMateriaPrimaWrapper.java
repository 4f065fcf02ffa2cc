/*
 * Wraps one raw-material supply item as display strings for the contract report, reading most
 * values through the item's parent supply record. Its ordering compares only division codes, so
 * the report's material list can be sorted by division.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.contrato.materiaprima.ItemFornecimentoMateriaPrimaContrato;

import java.util.Date;

public class RelatorioItemFornecimentoMateriaPrimaWrapper implements Comparable<RelatorioItemFornecimentoMateriaPrimaWrapper>{

	private ItemFornecimentoMateriaPrimaContrato itemFornecimentoMateriaPrima;

	public RelatorioItemFornecimentoMateriaPrimaWrapper(ItemFornecimentoMateriaPrimaContrato item) {
		this.itemFornecimentoMateriaPrima = item;
	}

	public String getDataRetiradaMaterial(){
		
		Date dataRetiradaMateriaPrima = this.itemFornecimentoMateriaPrima.getFornecimentoMateriaPrima().getDataEfetivaRetiradaMateriaPrima();
		
		if(dataRetiradaMateriaPrima == null){
			// A withdrawal date that was not recorded is shown as "-".
			return "-";
		}
		
		return DateUtils.formatarSohData(dataRetiradaMateriaPrima);
	}
	
	public String getMaterial(){
		return this.itemFornecimentoMateriaPrima.getMateriaPrimaContrato().getProduto().getDescricaoDetalhadaComTamanho();
	}

	public String getDivisao(){
		return this.itemFornecimentoMateriaPrima.getFornecimentoMateriaPrima().getCodigoDivisaoGuiaFornecimentoMateriaPrima().toString();
	}
	
	public CodigoDivisao getCodigoDivisao(){
		return itemFornecimentoMateriaPrima.getFornecimentoMateriaPrima().getCodigoDivisaoGuiaFornecimentoMateriaPrima();
	}
	
	/**
	 * Gives the same text as getDivisao, through getCodigoDivisao.
	 */
	public String getCodigoDivisaoTitulo() {
		return getCodigoDivisao().toString();
	}


	public String getPF(){
		return this.itemFornecimentoMateriaPrima.getFornecimentoMateriaPrima().getDocumentoRetiradaMateriaPrima();
	}
	
	public String getQuantidade(){
		// The supplied quantity is formatted with thousands separators.
		return BigDecimalFormatter.formatarComPontosDeMilhar(this.itemFornecimentoMateriaPrima.getQuantidadeFornecida());
	}
	
	/**
	 * Equal division codes give 0, this AB1 against other AB3 gives 1, and every other pair gives
	 * -1, so AB3 sorts before AB1.
	 */
	@Override
	public int compareTo(RelatorioItemFornecimentoMateriaPrimaWrapper o) {
		
		if(o.getCodigoDivisao().equals(getCodigoDivisao())){
			return 0;
		}
		
		if(getCodigoDivisao().isAB1() && o.getCodigoDivisao().isAB3()){
			return 1;
		}
		
		return -1;
	}

}
