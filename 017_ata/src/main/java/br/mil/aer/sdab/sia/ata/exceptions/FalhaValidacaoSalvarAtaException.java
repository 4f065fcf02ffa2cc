package br.mil.aer.sdab.sia.ata.exceptions;

/**
 * 
 * Exceção para indicar uma Ata Inválida, de forma específica para execução de salvar.
 * 
 */
public class FalhaValidacaoSalvarAtaException extends Exception{
	/**
	 * Keep this value fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -294719273935620832L;
}
