package br.mil.aer.sdab.sia.web.components.tender;

/**
 * Items table of a licitação ("tender/TabelaItensLicitacao"); the application has no page that
 * maintains specification files, so that action keeps the current page.
 */
public class TabelaItensLicitacao extends br.mil.aer.sdab.sia.siaweb.web.components.tender.TabelaItensLicitacao {

	@Override
	protected Object retornoAcaoManterEspecificacaoComponenteFilho(Long id) {
		return null;
	}
}
