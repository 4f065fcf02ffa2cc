/*
 * Catalog search variant used to help fill another form. Choosing a result row loads the bidding
 * object by id and passes it to a persisted `ChooseListener`. It then navigates to a persisted
 * return page. The caller must set both listener and return page before a row is chosen.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

public class ConsultarCatalogoAuxilioPreenchimento extends ConsultarCatalogo {

	@Inject
	@Naming
	private CatalogoManager catalogoManager;
	
	@Inject
	private ComponentResources resources;

	@Persist
	private ChooseListener<ObjetoLicitacao> listener;

	@Persist
	private Object paginaRetorno;
	
	public void setListener(ChooseListener<ObjetoLicitacao> listener) {
		this.listener = listener;
	}

	/**
	 * Acts on the row id from the link. The object is looked up again rather than taken from the
	 * results.
	 */
	public Object onActionFromSelecionar(Long id) {
		getForm().clearErrors();
		listener.invokeResult(catalogoManager.buscarObjetoLicitacaoPorId(id), resources);
		return getPaginaRetorno();
	}

	@Override
	public Object getPaginaRetorno() {
		return paginaRetorno;
	}

	public void setPaginaRetorno(Object paginaRetorno) {
		this.paginaRetorno = paginaRetorno;
	}
}
