/*
 * Declares persistence operations for Tarefa: saving and altering a task, fetching one by id,
 * listing all tasks or all destinations, filtered searches for managing or selecting tasks, and
 * reloading a given list of tasks.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.planotrabalhoanual.DestinoTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroGerenciarTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.FiltroSelecionarTarefa;

import java.util.List;

public interface TarefaDao {

    void salvar(Tarefa tarefa);

    List<Tarefa> buscarTarefasComOFiltro(FiltroGerenciarTarefa filtroGerenciarTarefa);

    List<Tarefa> buscarTodas();

    List<DestinoTarefa> buscarTodosOsDestinos();

    Tarefa buscarComId(Long id);

    void alterar(Tarefa tarefa);

    List<Tarefa> reload(List<Tarefa> tarefas);

    List<Tarefa> buscarTarefasParaSelecao(FiltroSelecionarTarefa filtroSelecionarTarefa);

}
