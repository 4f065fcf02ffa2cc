package br.mil.aer.sdab.sia.web.pages.pta;

import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

import org.apache.tapestry.annotations.InjectPage;

/**
 * Page pta/buscarTarefas: the task search with its goal and budget plan pickers. As a page of its
 * own it holds no tasks added before, so every task found may be chosen.
 */
public class BuscarTarefas extends br.mil.aer.sdab.sia.pta.web.components.tarefa.BuscarTarefas {

	@InjectPage("pta/selecionarMeta")
	private SelecionarMeta selecionarMeta;

	@InjectPage("pta/selecionarPlanoOrcamentario")
	private SelecionarPlanoOrcamentario selecionarPlanoOrcamentario;

	void onActivate() {
		if (getFiltro() == null) {
			inicializar(null, null);
		}
	}

	@Override
	protected SelecionarPlanoOrcamentario getSelecionarPlanoOrcamentario() {
		return selecionarPlanoOrcamentario;
	}

	@Override
	protected SelecionarMeta getSelecionarMeta() {
		return selecionarMeta;
	}

	@Override
	protected boolean ehMesmoPlanoTrabalhoDasOutrasTarefas(Tarefa tarefa) {
		return true;
	}

	@Override
	protected boolean tarefaJaFoiAdicionada(Tarefa tarefa) {
		return false;
	}

	@Override
	protected Integer getPlanoTrabalhoUltimaTarefaAdicionada() {
		return null;
	}
}
