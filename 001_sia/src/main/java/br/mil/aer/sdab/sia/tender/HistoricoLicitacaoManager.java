/*
 * Contract for reading a tender's history entries and recording new ones.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.List;

public interface HistoricoLicitacaoManager {

	List<HistoricoLicitacao> buscarHistoricoLicitacao(TenderProcessBase licitacao);

	void gerarItemHistorico(HistoricoLicitacao itemHistorico);

}
