package br.mil.aer.sdab.sia.tender;

import java.util.List;

/**
 * Exceção de aplicação lançada quando o processo de comparação de
 * propostas de fornecedores informa mais de uma melhor proposta.
 * 
 */
public class ManyBestPricesException extends Exception {
	
	/**
	 * Holds all compared proposals, not only the tied ones. The list is kept by reference.
	 */
	private List<SupplierPrice> prices;

	private static final long serialVersionUID = 3139411467409877729L;

	/**
	 * <p>Construtor padrão que recebe a lista de todas as propostas comparadas</p>
	 * @param prices
	 */
	public ManyBestPricesException(List<SupplierPrice> prices) {
		// No message or cause is set, so getMessage returns null; the prices list carries the
		// detail.
		super();
		this.prices = prices;
	}

	/**
	 * <p>Getter para a lista de propostas comparadas</p>
	 * @return list
	 */
	public List<SupplierPrice> getPrices() {
		return prices;
	}

	public void setPrices(List<SupplierPrice> prices) {
		this.prices = prices;
	}
}
