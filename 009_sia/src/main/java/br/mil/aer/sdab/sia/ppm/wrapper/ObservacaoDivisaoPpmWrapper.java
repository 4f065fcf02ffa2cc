/*
 * Builds the two observation texts written when a PPM is split: one for the original PPM listing
 * the numbers of the resulting PPMs, and one for each resulting PPM naming the original. Both
 * texts pass through concatenarComObservacaoGeral, so any general note is appended the same way,
 * and every input is fixed at construction.
 */
package br.mil.aer.sdab.sia.ppm.wrapper;

import br.mil.aer.sdab.sia.common.StringUtil;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

import java.util.List;

/**
 * Uma classe para Wrappear o processo de criação de observações de PPM decorrentes da divisão de PPM
 */
public class ObservacaoDivisaoPpmWrapper {

	private final String prefixoObservacaoPpmOriginal;
	
	private final String prefixoObservacaoPpmResultante;
	
	private final String prefixoObservacaoGeral;
	
	private final String observacaoGeral;

	private final PedidoParcialMaterialBean ppmOriginal;
	
	private final List<PedidoParcialMaterialBean> ppmsResultantes;
	
	
	public ObservacaoDivisaoPpmWrapper(String prefixoObservacaoPpmOriginal, String prefixoObservacaoPpmResultante, String prefixoObservacaoGeral,
			String observacaoGeral, PedidoParcialMaterialBean ppmOriginal, List<PedidoParcialMaterialBean> ppmsResultantes) {
		super();
		this.prefixoObservacaoPpmOriginal = prefixoObservacaoPpmOriginal;
		this.prefixoObservacaoPpmResultante = prefixoObservacaoPpmResultante;
		this.prefixoObservacaoGeral = prefixoObservacaoGeral;
		this.observacaoGeral = observacaoGeral;
		this.ppmOriginal = ppmOriginal;
		this.ppmsResultantes = ppmsResultantes;
	}

	public String getObservacaoPpmOriginal(){
		
		final StringBuilder builder = new StringBuilder(prefixoObservacaoPpmOriginal);
		builder.append(" ");

		// Each number is followed by ", " and the last two characters are cut before returning, so
		// prefix "P" with numbers 5 and 6 gives "P 5, 6".
		for (PedidoParcialMaterialBean ppmResultante : ppmsResultantes) {
			builder.append(ppmResultante.getNumero());
			builder.append(", ");
		}
		
		// remove o ", " final
		return concatenarComObservacaoGeral(builder.substring(0, builder.length() - 2));
	}
	
	public String getObservacaoPpmsResultantes(){
		return concatenarComObservacaoGeral(prefixoObservacaoPpmResultante + " " + ppmOriginal.getNumero());
	}
	
	private String concatenarComObservacaoGeral(String string){
		// When the note is empty according to StringUtil.isEmpty, the text is returned unchanged;
		// otherwise text "X" with prefix "Obs" and note "n" becomes "X; Obs n".
		if(StringUtil.isEmpty(observacaoGeral)){
			return string;
		}else{
			return string + "; " + prefixoObservacaoGeral + " " + observacaoGeral;
		}
	}
}
