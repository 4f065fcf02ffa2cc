package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.tender.Tender;

import org.apache.tapestry.annotations.Parameter;

/**
 * Componente de cabecalho simples contendo as informações básicas do NUP.
 */
public class CabecalhoSimplesNup {
	/**
	 * NUP exibido no cabeçalho. 
	 * Campo <b>obrigatório</b>.
	 */
	@Parameter(required = true)
	private Tender nup;

	/**
	 * Método de acesso ao atributo {@link #nup}.
	 * @return valor correspondente ao atributo.
	 */
	public Tender getNup() {
		// Returns the Tender bound through the required parameter. The header has no default when
		// the binding is null.
		return nup;
	}

	/**
	 * Método de alteração do atributo {@link #nup}.
	 */
	public void setNup(Tender nup) {
		this.nup = nup;
	}
}
