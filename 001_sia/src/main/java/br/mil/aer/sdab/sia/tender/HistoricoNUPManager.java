/*
 * Contract for building a NUP's history rows from its numeric id.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.List;

public interface HistoricoNUPManager {

	public List<ItemHistoricoNUP> gerarHistoricoNupDesconsiderandoEmpenhosERecebimentos(Long nupId);

}
