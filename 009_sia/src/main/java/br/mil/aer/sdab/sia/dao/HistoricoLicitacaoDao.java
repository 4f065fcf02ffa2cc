/*
 * Reads the history entries of a bidding process and saves new ones.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.tender.HistoricoLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;

import java.util.List;

public interface HistoricoLicitacaoDao {
    List<HistoricoLicitacao> buscarHistoricoLicitacao(TenderProcessBase licitacaoABuscar);

    void salvar(HistoricoLicitacao historico);
}
