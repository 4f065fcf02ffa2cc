/*
 * Gives the base component the pages it works with: the injected message page shown on success,
 * the injected confirmation page, and this page's own path.
 */
package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.mil.aer.sdab.sia.objetoaquisicao.components.ManterEspecificacaoTecnicaComponent;
import br.mil.aer.sdab.sia.web.components.ConfirmScreen;
import br.mil.aer.sdab.sia.web.pages.MessageScreenVoltar;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page catalogo/ManterEspecificacaoTecnica: uploads, replaces or removes the technical
 * specification file of a produto de distribuição (from catalogo/ConsultarFamilia).
 */
public class ManterEspecificacaoTecnica extends ManterEspecificacaoTecnicaComponent {

	@InjectPage
	private MessageScreenVoltar messageScreenVoltar;

	/**
	 * Injected by the explicit page name "ConfirmScreen" rather than by the field's type.
	 */
	@InjectPage("ConfirmScreen")
	private ConfirmScreen confirmScreen;

	@Override
	public MessageScreenVoltar getMensagemSucesso() {
		return messageScreenVoltar;
	}

	@Override
	public ConfirmScreen getConfirmScreen() {
		return confirmScreen;
	}

	@Override
	public String getCaminhoPagina() {
		return "catalogo/ManterEspecificacaoTecnica";
	}
}
