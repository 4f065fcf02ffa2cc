/*
 * Checked exception carrying one code string, set at construction and read through its getter. No
 * message reaches Exception, so getMessage returns null.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class OutroProdutoJaPossuiFamiliaDivorcioException extends Exception {

	private static final long serialVersionUID = -9151750733573656490L;
	private final String codigoDivorcioOutroProduto;
	
	public OutroProdutoJaPossuiFamiliaDivorcioException(String codigoDivorcioOutroProduto) {
		this.codigoDivorcioOutroProduto = codigoDivorcioOutroProduto;
	}
	
	public String getCodigoDivorcioOutroProduto() {
		return codigoDivorcioOutroProduto;
	}

}
