package br.mil.aer.sdab.sia.web.pages;

import br.mil.aer.sdab.sia.web.components.MessageScreenVoltarWebComponent;

/**
 * Classe para montar uma tela de erro com a acao do botao "Voltar". A configuracao ocorre pelos metodos de inicializacao herdados de
 * MessageScreenVoltarWebComponent.
 */
public class ErrorMessageScreenVoltar extends MessageScreenVoltarWebComponent {

	/**
	 * Indica que a tela e de erro
	 */
	@Override
	public boolean isSucesso() {
		// False makes the inherited screen render as an error.
		return false;
	}

}
