package br.mil.aer.sdab.sia.tender;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * ident sets the display order and is independent of declaration order. Each ident value is
 * distinct.
 */
public enum TenderProcessType {
	NO_CONCURRENCY(3, "Dispensa"),
	INVITE(2, "Convite"),
	CONCURRENCY(1, "Concorrência"),
	PRICE_TAKING(7, "Tomada de preço"),
	NON_EXIGIBILITY(4, "Inexigibilidade"),
	NOT_APPLYABLE(5, "Não se aplica"),
	PREGAO(6, "Pregão");	
	
	private final Integer ident;
	private final String tipo;
	
	TenderProcessType(int ident, String tipo) {
		this.ident = ident;
		this.tipo = tipo;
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
