package br.mil.aer.sdab.sia.web.pages.catalogo;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.MessageScreenListener;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.components.EditarDadosSiasgComponent;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page catalogo/EditarDadosSiasg: edits the SIASG data of the objeto de licitação whose id is
 * the page's context (linked from the catalogo/Visualizar* pages); then back to
 * catalogo/ConsultarFamilia.
 */
public class EditarDadosSiasg extends EditarDadosSiasgComponent {

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	@InjectPage
	private ConsultarFamilia consultarFamilia;

	public void onActivate(Long idObjetoLicitacao) {
		inicializar(catalogoManager.buscarObjetoLicitacaoPorId(idObjetoLicitacao), new VoltarParaConsulta());
	}

	@Override
	public Object getPaginaVisualizacaoItem(ObjetoLicitacao objetoLicitacao) {
		return consultarFamilia.visualizar(objetoLicitacao.getFamilia().getId(), objetoLicitacao.getId(), this);
	}

	private static class VoltarParaConsulta implements MessageScreenListener {

		private static final long serialVersionUID = 1L;

		public Object invocarPagina() {
			return "catalogo/ConsultarFamilia";
		}
	}
}
