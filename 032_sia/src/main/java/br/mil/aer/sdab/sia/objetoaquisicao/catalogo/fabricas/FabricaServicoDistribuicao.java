/*
 * Declares the factory for service distribution wrappers. It builds a service item from its
 * service wrapper and a product item, and builds a raw-material use from a service item and the
 * raw-material product consumed.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.fabricas;

import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemProdutoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ItemServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.ServicoDistribuicaoWrapper;
import br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers.UtilizacaoMateriaPrimaWrapper;

public interface FabricaServicoDistribuicao {

    UtilizacaoMateriaPrimaWrapper criarUtilizacaoMateriaPrima(ItemServicoDistribuicaoWrapper itemServicoWrapper, Produto produtoMateriaPrima);

    ItemServicoDistribuicaoWrapper criarItemServicoDistribuicaoWrapper(ServicoDistribuicaoWrapper servicoWrapper, ItemProdutoDistribuicaoWrapper itemProdutoWrapper);

}
