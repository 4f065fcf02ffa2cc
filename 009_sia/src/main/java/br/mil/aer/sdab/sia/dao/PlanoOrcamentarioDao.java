/*
 * Declares the persistence contract for PlanoOrcamentario: a lookup by id, a save, and a list
 * lookup.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;

import java.util.List;

public interface PlanoOrcamentarioDao {
	public PlanoOrcamentario buscarPlanoOrcamentarioComOId(Long id);
	public void salvar(PlanoOrcamentario planoOrcamentario);
	/**
	 * Takes both a PlanoTrabalhoAnual and an ExpenditureNature, so results are narrowed by the
	 * pair.
	 */
	public List<PlanoOrcamentario> buscarTodosComOPTAENaturezaDespesa(PlanoTrabalhoAnual planoTrabalhoAnual,	ExpenditureNature natuareza);
}
