/*
 * Declares product-for-distribution queries by SIFARE code, product, id and description, a listing
 * of transelevador products, and a method returning an int computed from a product id and named
 * for the GS1 check digit. Unlike ObjetoAquisicaoManager, none of these methods takes a
 * SistemaClienteEnum.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.util.List;

public interface ObjetoAquisicaoRemoteManager {

    public ProdutoDistribuicao findProdutoDistribuicaoByCodigoSifare(String codigoSifare);

    public List<ProdutoDistribuicao> findAllProdutoDistribuicao();

    public List<ProdutoDistribuicao> findProdutoDistribuicaoByProduto(Produto produtoConsumo);

    public List<ProdutoDistribuicao> findProdutoDistribuicaoByIdProdutoAndDescription(String IdProduto, String descricao);

    public Produto findProdutoByCodigo(String idProduto);

    public List<ProdutoDistribuicao> findProdutoByCodigoAndDescricao(String idProduto, String descricao);

    public List<ProdutoDistribuicao> buscarProdutoTranselevadorPorCodigoAndDescricao(String idProduto, String descricao);

    public List<ProdutoDistribuicao> buscarProdutosComCodigos(List<String> codigos);

    public List<ProdutoDistribuicao> buscarProdutosDoTranselevador();

    public int calcularDigitoVerificadorGs1(String idProduto);

}
