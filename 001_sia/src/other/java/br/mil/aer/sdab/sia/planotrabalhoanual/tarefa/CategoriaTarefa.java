package br.mil.aer.sdab.sia.planotrabalhoanual.tarefa;

/**
 * Enum que indica a categoria de uma tarefa.
 */
public enum CategoriaTarefa {
	/**
	 * Renaming a constant changes its name(); reordering changes ordinal().
	 */
	CUMPRIMENTO_MISSAO, VIDA_VEGETATIVA, MELHORIA_RECURSOS_HUMANOS, MELHORIA_INSTALACOES;
}
