/*
 * Budget plan service contract: fetch one by id, save one, and list those matching a given annual
 * work plan and expenditure nature.
 */
package br.mil.aer.sdab.sia.pta.planoorcamentario;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;

import java.util.List;

public interface PlanoOrcamentarioManager {

	PlanoOrcamentario buscarPlanoOrcamentarioComOId(Long id);

	void salvar(PlanoOrcamentario planoOrcamentario);

	List<PlanoOrcamentario> buscarTodosComOPTAENaturezaDespesa(PlanoTrabalhoAnual pta, ExpenditureNature natureza);

}
