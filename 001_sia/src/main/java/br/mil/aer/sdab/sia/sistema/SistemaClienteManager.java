package br.mil.aer.sdab.sia.sistema;

public interface SistemaClienteManager {

	/**
	 * This takes no argument, so which client system is checked is decided by the implementation.
	 */
	public boolean sistemaPossuiDestinoEstoqueInterno();
	
}
