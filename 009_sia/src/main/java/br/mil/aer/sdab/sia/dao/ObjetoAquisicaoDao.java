/*
 * Declares the persistence contract for acquisition objects and their catalogue data: Marca,
 * ItemProduto, Produto, Servico, groups, units of measure, client systems and ProdutoDistribuicao.
 * Many product lookups take a SistemaClienteEnum, so the same code or description can give
 * different results per client system. Deletion is split between checks and removals:
 * hasGruposObjetoAquisicao, isObjetoDeletavel and checkForDuplicateGrupoObjetoAquisicao answer
 * with a boolean, and the delete methods return nothing.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.MarcaFilter;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoLight;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.util.List;

public interface ObjetoAquisicaoDao {

	Marca saveMarca(Marca marca);
	Marca updateMarca(Marca marca);
	/**
	 * Removal here takes the Marca entity itself, unlike deleteObjetoAquisicao, which takes only a
	 * Long id.
	 */
	void removeMarca(Marca marca);
	Marca findMarcaById(Long id);
	Marca findMarca(String name);
	List<Marca> searchMarcas(MarcaFilter filter);
	/**
	 * Looks up the ItemProduto for a Marca and Produto pair; saveItemProduto below stores one and
	 * returns it.
	 */
	ItemProduto findItemProduto(Marca marca, Produto produto);
	ItemProduto saveItemProduto(ItemProduto itemProduto);
	List<SistemaCliente> findAllSistemasCliente();
	
	GrupoObjetoAquisicao findGrupoObjetoAquisicaoById(Long id);
	Produto findProdutoById(Long id);
	GrupoObjetoAquisicao saveGrupoObjetoAquisicao(GrupoObjetoAquisicao grupo);
	Produto saveProduto(Produto produto);
	void deleteGrupoObjetoAquisicao(GrupoObjetoAquisicao grupoObjetoAquisicao);
	/**
	 * Takes a bare id, so the caller need not load the ObjetoAquisicao first; isObjetoDeletavel,
	 * by contrast, needs the loaded object.
	 */
	void deleteObjetoAquisicao(Long id);
	boolean hasGruposObjetoAquisicao(Long id);
	List<UnidadeMedida> findUnidadesMedida();
	Servico findServicoById(Long id);
	UnidadeMedida findUnidadesMedidaById(Long id);
	boolean isObjetoDeletavel(ObjetoAquisicao objetoAquisicao);
	Servico saveServico(Servico servico);
	List<ProdutoDistribuicao> findAllProdutoDistribuicao(SistemaClienteEnum sistemaClienteEnum);
	/**
	 * Returns a single ProdutoDistribuicao for a code and client system, while the
	 * description-based searches below return lists.
	 */
	ProdutoDistribuicao findProdutoDistribuicaoByCodigoSifare(String codigoSifare, SistemaClienteEnum sistemaClienteEnum);
	List<ProdutoDistribuicao> findProdutoDistribuicaoByIdProdutoAndDescription(String idProduto, String descricao,
			SistemaClienteEnum sistemaClienteEnum);
	List<ProdutoDistribuicao> findProdutoDistribuicaoByProduto(Produto produto,
			SistemaClienteEnum sistemaClienteEnum);
	boolean checkForDuplicateGrupoObjetoAquisicao(GrupoObjetoAquisicao grupoObjetoAquisicao);
	Produto findProdutoByCodigo(String codigo, SistemaClienteEnum sistemaClienteEnum);
	List<ProdutoDistribuicao> findProdutoByCodigoAndDescricao(String codigo, String descricao, SistemaClienteEnum sistemaClienteEnum);
	/**
	 * Takes only a Produto, with no SistemaClienteEnum, unlike the other ProdutoDistribuicao
	 * lookups.
	 */
	ProdutoDistribuicao findProdutoDistribuicao(Produto prod);
	ObjetoAquisicao buscarPorId(Long id);
	ProdutoDistribuicao findProdutoDistribuivelById(Long id);
	List<ProdutoDistribuicao> buscarProdutoTranselevadorPorCodigoAndDescricao(String codigo, String descricao);
	/**
	 * Takes a list of codes and returns a list, so a batch of codes is resolved in one call.
	 */
	List<ProdutoDistribuicao> buscarProdutosComCodigos(List<String> codigos);
	List<ProdutoDistribuicao> buscarProdutosDoTranselevador();

	/**
	 * Returns the ObjetoAquisicaoLight type instead of full ObjetoAquisicao objects, filtered by
	 * group and client system.
	 */
	List<ObjetoAquisicaoLight> findObjetosAquisicaoLight(GrupoObjetoAquisicao grupo, SistemaClienteEnum sistemaCliente);
}
