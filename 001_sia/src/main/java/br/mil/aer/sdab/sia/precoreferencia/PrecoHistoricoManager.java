package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.precoreferencia.exceptions.PrecoHistoricoJahFoiGeradoException;

/**
 * Contrato da classe que representa o servico de Preco Historico.
 * 
 */
public interface PrecoHistoricoManager {

	/**
	 * Gera o Preco Historico para o ano informado.
	 *
	 * @param anoLicitacoes anoLicitacoes
	 * @throws PrecoHistoricoJahFoiGeradoException caso tenha sido gerado
	 */	
	void gerarPrecoHistorico(Integer anoLicitacoes) throws PrecoHistoricoJahFoiGeradoException;

	/**
	 * Verifica se o batch de geracao de preco historico foi executado corretamente.
	 *
	 * @return verdadeiro caso tenha sido executado
	 */
	boolean batchFoiExecutadoCorretamente();
}
