package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercado;

import java.util.List;

/**
 * Contract for querying market prices by attribute filters and for saving lists of PrecoMercado.
 */
public interface PrecoMercadoManager {

	/**
	 * Filtra os precos mercados pelos atributos informados e seus respectivos valores.
	 * @param numeroLicitacao numero da licitacao.
	 * @param nomeProduto descricao do produto procurado.
	 * @return Lista de Preco Mercado encontrados de acordo com o filtro.
	 */
	List<PrecoMercado> filtrarPrecosMercado(String numeroLicitacao, String nomeProduto);

	void salvarPrecosMercado(List<PrecoMercado> precosMercados);
	
	
}
