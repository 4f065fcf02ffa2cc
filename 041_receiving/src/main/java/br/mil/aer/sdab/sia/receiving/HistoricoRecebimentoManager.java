/*
 * Builds HistoricoEmpenho receipt summaries for one NoteOrder, or for a list of them with a flag
 * for remaining receipts.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.receiving.wrapper.HistoricoEmpenho;

import java.util.List;

public interface HistoricoRecebimentoManager {

	HistoricoEmpenho gerarHistoricoEmpenhoComRecebimentos(NoteOrder noteOrder);

	List<HistoricoEmpenho> gerarHistoricosEmpenhosComRecebimentos(List<NoteOrder> notasEmpenhos, boolean recebimentosRestantes);

}
