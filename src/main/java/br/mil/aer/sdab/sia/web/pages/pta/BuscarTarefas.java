package br.mil.aer.sdab.sia.web.pages.pta;

import br.mil.aer.sdab.sia.web.components.ChooseListener;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.web.components.MessageScreen;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.InjectPage;

/**
 * Page pta/buscarTarefas: the task search with its goal and budget plan pickers. As a page of its
 * own it holds no tasks added before, so every task found may be chosen; with no caller's
 * listener, the chosen task is shown.
 */
public class BuscarTarefas extends br.mil.aer.sdab.sia.pta.web.components.tarefa.BuscarTarefas {

	@InjectPage("pta/selecionarMeta")
	private SelecionarMeta selecionarMeta;

	@InjectPage("pta/selecionarPlanoOrcamentario")
	private SelecionarPlanoOrcamentario selecionarPlanoOrcamentario;

	@InjectPage("MessageScreen")
	private MessageScreen messageScreen;

	void onActivate() {
		if (getFiltro() == null) {
			inicializar(null, null);
		}
		if (getListener() == null) {
			setListener(new MostrarTarefa());
		}
	}

	public Object mostrar(Tarefa tarefa) {
		messageScreen.setTitle("Tarefa escolhida");
		messageScreen.setMessage(tarefa.getDescricao() + " (" + (tarefa.getPlanoOrcamentario() == null ? "" : tarefa.getPlanoOrcamentario().getDescricao())
				+ "): " + tarefa.getCustoPlanejadoFormatado());
		messageScreen.setReturnPage("pta/buscarTarefas");
		return messageScreen;
	}

	private static class MostrarTarefa implements ChooseListener<Tarefa> {

		private static final long serialVersionUID = 1L;

		public Object invokeResult(Tarefa tarefa, ComponentResources resources) {
			return ((BuscarTarefas) resources.getPage()).mostrar(tarefa);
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
