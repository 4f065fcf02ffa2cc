/*
 * Declares the data access for copying distribution products into the Sifare database: finding a
 * unit by abbreviation, creating or updating a product from a wrapper plus company prefix,
 * checking usage, and loading products by id list.
 */
package br.mil.aer.sdab.sia.sifare.dao;

import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.sifare.produto.ProdutoSifare;
import br.mil.aer.sdab.sia.sifare.produto.UnidadeMedidaSifare;

import java.util.List;

public interface IntegracaoSiaSifareDao {

	UnidadeMedidaSifare buscarUnidadeMedidaSifarePorSigla(String sigla);
	
	void salvarProdutoSifare(ProdutoDistribuicaoWrapper wrapper, String companyPrefixSdab);

	void atualizarProdutoSifare(ProdutoDistribuicaoWrapper produtoWrapper, 	String companyPrefixSdab);
	
	boolean isObjetoAquisicaoUtilizadoNoSifare(Produto objAquisicao);

	List<ProdutoSifare> buscarProdutosSifareComCodigos(List<Integer> codigosSifare);

}
