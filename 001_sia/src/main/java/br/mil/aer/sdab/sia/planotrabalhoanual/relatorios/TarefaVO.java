package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

/**
 * Item correspondente à {@link br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa}
 * utilizado para exibição dentro de outras view. Cada atributo que é exibido é
 * privado, para ser utilizado em um documento. Cada um retornará uma
 * {@link java.lang.String} que já está formatada - pronta para ser exibida no
 * PTA.
 *
 */
public class TarefaVO {

	private final Tarefa tarefa;
	private final int numeroItem;

	/**
	 * The caller assigns numeroItem; PlanoOrcamentarioVO draws it from a counter shared by
	 * attended and not-attended tasks.
	 */
	public TarefaVO(Tarefa tarefa, int numeroItem) {
		this.tarefa = tarefa;
		this.numeroItem = numeroItem;
	}

	public int getNumeroItem() {
		return this.numeroItem;
	}

	/**
	 * Retorna código da divisão da tarefa
	 * 
	 * @return Código da divisão.
	 */
	public String getDivisao() {
		return this.tarefa.getDivisao().getCode();
	}

	/**
	 * Obtem o prazo de cumprimento da tarefa.
	 * 
	 * @return prazo da tarefa.
	 */
	public String getPrazo() {
		// The label comes from a property keyed "enum." plus the constant name, so renaming a
		// prazo constant needs a matching key.
		return ConfigUtil.getProperty("enum." + this.tarefa.getPrazoCumprimento().name());
	}

	/**
	 * Recupera a descrição da tarefa.
	 * 
	 * @return Descrição da tarefa.
	 */
	public String getDescricao() {
		return this.tarefa.getDescricao();
	}

	public String getValorPlanejado() {
		return tarefa.getCustoPlanejadoFormatado();
	}

	/**
	 * Recupera o destino da tarefa
	 * 
	 * @return Descrição do destino da tarefa
	 */
	public String getDestino() {
		return this.tarefa.getDestinoTarefa().getDescricao();
	}

	/**
	 * Recupera a prioridade da tarefa dentro da Divisão (Seção)
	 * 
	 * @return Prioridade
	 */
	public String getPrioridade() {
		Integer prioridade = this.tarefa.getPrioridade();
		// Tasks without a priority show "-" instead of "null".
		return prioridade == null ? "-" : String.valueOf(prioridade);
	}

}
