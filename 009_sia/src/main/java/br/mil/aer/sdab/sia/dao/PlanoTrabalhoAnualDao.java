/*
 * Declares read-only lookups for PlanoTrabalhoAnual by status, year, id or as a full list.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.StatusPlanoTrabalhoAnual;

import java.util.List;

public interface PlanoTrabalhoAnualDao {

	List<PlanoTrabalhoAnual> buscarPlanosTrabalhoAnualEmPlanejamentoEVigente();

	/**
	 * The year is a boxed Integer, so a null can be passed where an int could not.
	 */
	PlanoTrabalhoAnual buscarPlanoPorAno(Integer anoPlano);

	PlanoTrabalhoAnual buscarPlanoPorId(Long id);

	/**
	 * Returns a single plan for the given status rather than a list.
	 */
	PlanoTrabalhoAnual buscarPlanoTrabalhoComStatus(
			StatusPlanoTrabalhoAnual status);

	List<PlanoTrabalhoAnual> buscarPlanosTrabalhoExecutado();

	public List<PlanoTrabalhoAnual> buscarTodos();
}
