/*
 * Five fixed task categories, with no data or behaviour of their own.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.tarefa;

public enum CategoriaTarefa {

	CODIFICACAO, CUMPRIMENTO_MISSAO, VIDA_VEGETATIVA, MELHORIA_RECURSOS_HUMANOS, MELHORIA_INSTALACOES;

}
