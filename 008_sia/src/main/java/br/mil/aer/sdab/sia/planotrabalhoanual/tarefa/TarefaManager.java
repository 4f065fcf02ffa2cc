package br.mil.aer.sdab.sia.planotrabalhoanual.tarefa;

import br.mil.aer.sdab.sia.exceptions.DataCriacaoSuperiorADataLimiteExeception;
import br.mil.aer.sdab.sia.planotrabalhoanual.DestinoTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.user.User;

import java.util.List;

/**
 * Both salvar and alterar declare the checked DataCriacaoSuperiorADataLimiteExeception, so callers
 * must handle it.
 */
public interface TarefaManager {

	Tarefa criarInstancia(User usuario, PlanoTrabalhoAnual planoTrabalhoAnual);

	void salvar(Tarefa tarefa) throws DataCriacaoSuperiorADataLimiteExeception;

	List<Tarefa> buscarTarefasOrdenadasComOFiltro(FiltroGerenciarTarefa filtro);

	List<DestinoTarefa> buscarTodosOsDestinos();

	Tarefa buscarComId(Long identificador);

	/**
	 * Takes the same checked exception as salvar; the flag says the caller is a subdiretor.
	 */
	void alterar(Tarefa tarefa, boolean criadaAtualizadaPeloSubidretor) throws DataCriacaoSuperiorADataLimiteExeception;

	List<Tarefa> reload(List<Tarefa> tarefas);

	/**
	 * Busca todas as tarefas que preenchem o dados requisitados no filtro.
	 *
	 * @param filtro
	 *            Filtro contendo os dados para a busca por Tarefa.
	 * @return Lista com todas as tarefas encontradas com os dados informados.
	 */
	List<Tarefa> buscarTarefasParaSelecao(FiltroSelecionarTarefa filtro);

}
