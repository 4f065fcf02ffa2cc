/*
 * Returns the ItemHistoricoNUP history entries for the record with the given Long id.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.List;

public interface HistoricoNUPManager {

	public abstract List<ItemHistoricoNUP> gerarHistorico(Long id);

}
