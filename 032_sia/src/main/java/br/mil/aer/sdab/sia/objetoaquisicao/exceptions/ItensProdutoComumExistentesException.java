/*
 * Checked exception carrying two string lists, codes and descriptions. They are stored by
 * reference as given, so later changes to the caller's lists show through the getters.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

import java.util.List;

public class ItensProdutoComumExistentesException extends Exception {

	private static final long serialVersionUID = -6100389569058818531L;
	
	private final List<String> codigos;
	private final List<String> descricoes;

	public ItensProdutoComumExistentesException(List<String> codigos, List<String> descricoes) {
		this.codigos = codigos;
		this.descricoes = descricoes;
	}
	
	public List<String> getCodigos() {
		return codigos;
	}
	
	public List<String> getDescricoes() {
		return descricoes;
	}

}
