/*
 * Keeps the catalog items the user has chosen in a session list. Each submitted item is checked
 * against that list. A new item is added, and the user is sent to a message page that points back
 * to the catalog search. The list is created on the first addition, and items are compared with
 * equals on their wrapped objects.
 */
package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.objetoaquisicao.util.wrappers.ItemCatalogoWrapper;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;
import br.mil.aer.sdab.sia.web.pages.MessageScreenVoltar;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page catalogo/SelecionarItem: quantity and unit price of the objeto de licitação whose id
 * is the page's context (chosen on catalogo/ConsultarCatalogoAuxilioPreenchimento). The items
 * chosen in the session are kept here; one cannot be chosen twice.
 */
public class SelecionarItemCatalogo extends br.mil.aer.sdab.sia.objetoaquisicao.components.SelecionarItemCatalogo {

	private static final String PAGINA_CONSULTA = "catalogo/ConsultarCatalogoAuxilioPreenchimento";

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@InjectPage
	private MessageScreenVoltar messageScreenVoltar;

	/**
	 * Persisted in the session so the choices survive across requests; it stays null until the
	 * first item is kept.
	 */
	@Persist
	private List<ItemCatalogoWrapper> itensSelecionados;

	public void onActivate(Long idObjetoLicitacao) {
		inicializar(catalogoManager.buscarObjetoLicitacaoPorId(idObjetoLicitacao), messageScreenVoltar, PAGINA_CONSULTA);
	}

	@Override
	protected void manterItem(ItemCatalogoWrapper wrapper) {
		// A duplicate records a form error and returns before anything is added or any message
		// page is prepared.
		if (itemJaFoiSelecionado(wrapper.getObjeto())) {
			getForm().recordError(getMessages().get("itemJaSelecionado"));
			return;
		}
		if (itensSelecionados == null) {
			itensSelecionados = new ArrayList<ItemCatalogoWrapper>();
		}
		itensSelecionados.add(wrapper);
		// For example, the third distinct item kept makes the message show its detailed
		// description and the count 3.
		messageScreenVoltar.inicializarUsandoPaginaRetorno(getTituloPagina(),
				getMessages().format("itemIncluido", wrapper.getDescricaoDetalhada(), itensSelecionados.size()), PAGINA_CONSULTA);
	}

	@Override
	protected String getTituloPaginaFilhos() {
		return "selecionarItem";
	}

	@Override
	public boolean itemJaFoiSelecionado(Object item) {
		// With no list yet, nothing has been selected, so the result is false.
		if (itensSelecionados != null) {
			for (ItemCatalogoWrapper selecionado : itensSelecionados) {
				if (selecionado.getObjeto().equals(item)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isDeveExibirCentroDeCusto() {
		return false;
	}

	@Override
	public boolean isDeveExibirNumeroItemAta() {
		return false;
	}

	@Override
	public boolean isDeveExibirPrecoUnitario() {
		return true;
	}
}
