package br.mil.aer.sdab.sia.tender;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * ident sets the display order and is independent of declaration order. Each ident value is
 * distinct. codigoSiafi is the modality code written to the SIAFI note-order file.
 */
public enum TenderProcessType {
	NO_CONCURRENCY(3, "Dispensa", 6),
	INVITE(2, "Convite", 2),
	CONCURRENCY(1, "Concorrência", 4),
	PRICE_TAKING(7, "Tomada de preço", 3),
	NON_EXIGIBILITY(4, "Inexigibilidade", 7),
	NOT_APPLYABLE(5, "Não se aplica", 8),
	PREGAO(6, "Pregão", 9);	
	
	private final Integer ident;
	private final String tipo;
	private final Integer codigoSiafi;
	
	TenderProcessType(int ident, String tipo, int codigoSiafi) {
		this.ident = ident;
		this.tipo = tipo;
		this.codigoSiafi = codigoSiafi;
	}
	
	public Integer getCodigoSiafi() {
		return codigoSiafi;
	}
	
	public Integer getIdent() {
		return ident;
	}
	
	public static TenderProcessType[] valoresOrdenados() {
		TenderProcessType[] tipos = TenderProcessType.values();
		// values() returns a new array, so sorting it through the Arrays.asList view reorders
		// tipos only. The result is CONCURRENCY, INVITE, NO_CONCURRENCY, NON_EXIGIBILITY,
		// NOT_APPLYABLE, PREGAO, PRICE_TAKING.
		Collections.sort(Arrays.asList(tipos), new Comparator<TenderProcessType>() {
			public int compare(TenderProcessType o1, TenderProcessType o2) {
				return o1.getIdent().compareTo(o2.getIdent());
			}
		});
		return tipos;
	}
	
	/**
	 * Returns the label passed to the constructor, such as "Pregão".
	 */
	public String getNomeFormatado() {
		return tipo;
	}
}
