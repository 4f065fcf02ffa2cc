/*
 * Declares the catalog service behind brands, brand-product items, products, services, groups,
 * units of measure and destinations. For most of these it offers create, save or update, find by
 * id or key, and delete or deletability checks. Queries for products for distribution mostly take
 * a SistemaClienteEnum to pick the destination, while ObjetoAquisicaoRemoteManager declares
 * matching queries without it. The light-view search is the one method with its own contract
 * comment.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import br.mil.aer.sdab.sia.common.Unit;

import java.util.List;
import java.util.Map;

/**
 * Provê os recursos relativos ao gerenciamento dos objetos de aquisição do sistema.
 */
public interface ObjetoAquisicaoManager {

    public Marca createMarca();

    public Marca saveMarca(Marca marca);

    public Marca updateMarca(Marca marca);

    public void removeMarca(Marca marca);

    public List<Marca> searchMarcas(MarcaFilter filtro);

    public Marca findMarca(String descricao);

    public Marca findMarcaById(Long idMarca);

    public ItemProduto createItemProduto(Marca marca, Produto produto);

    public ItemProduto findItemProduto(Marca marca, Produto produto);

    public ItemProduto saveItemProduto(ItemProduto itemProduto);

    public Produto findProdutoById(Long idProduto);

    public GrupoObjetoAquisicao findGrupoObjetoAquisicaoById(Long idGrupoObjetoAquisicao);

    public SistemaCliente createSistemaCliente();

    /**
     * Keyed by enum, so a caller can turn a SistemaClienteEnum into its SistemaCliente with one
     * map lookup.
     */
    public Map<SistemaClienteEnum, SistemaCliente> findAllSistemasClienteByEnum();

    public Produto createProduto();

    public Produto saveProduto(Produto produto);

    public GrupoObjetoAquisicao createGrupoObjetoAquisicao();

    public GrupoObjetoAquisicao saveGrupoObjetoAquisicao(GrupoObjetoAquisicao grupoObjetoAquisicao);

    public void deleteGrupoObjetoAquisicao(GrupoObjetoAquisicao grupo);

    public void deleteObjetoAquisicao(Long idObjetoLicitacao);

    public boolean hasGruposObjetosAquisicao(Long id);

    public List<UnidadeMedida> findUnidadesMedida();

    public UnidadeMedida findUnidadeMedida(Unit unit);

    public Servico findServicoById(Long id);

    public ProdutoDistribuicao findProdutoDistribuivelById(Long idProdutoDistribuivel);

    public UnidadeMedida findUnidadesMedidaById(Long idUnidadeMedida);

    public boolean isObjetoDeletavel(ObjetoAquisicao old);

    public Servico saveServico(Servico objetoAquisicao);

    public Servico createServico();

    public List<ProdutoDistribuicao> findAllProdutoDistribuicao(SistemaClienteEnum SistemaClienteEnum);

    public ProdutoDistribuicao findProdutoDistribuicaoByCodigoSifare(String codigoSifare, SistemaClienteEnum SistemaClienteEnum);

    public List<ProdutoDistribuicao> findProdutoDistribuicaoByIdProdutoAndDescription(String IdProdutoDis, String descricao, SistemaClienteEnum SistemaClienteEnum);

    public List<ProdutoDistribuicao> findProdutoDistribuicaoByProduto(Produto produto, SistemaClienteEnum SistemaClienteEnum);

    public boolean checkForDuplicateGrupoObjetoAquisicao(GrupoObjetoAquisicao child);

    public Produto findProdutoByCodigo(String codigo, SistemaClienteEnum SistemaClienteEnum);

    public List<ProdutoDistribuicao> findProdutoByCodigoAndDescricao(String codigo, String descricao, SistemaClienteEnum SistemaClienteEnum);

    public ProdutoDistribuicao findProdutoDistribuicao(Produto produto);

    public ObjetoAquisicao buscarPorId(Long idObjetoAquisicao);

    /**
     * Transelevador searches take no SistemaClienteEnum, unlike the other product-for-distribution
     * queries here.
     */
    public List<ProdutoDistribuicao> buscarProdutoTranselevadorPorCodigoAndDescricao(String codigo, String descricao);

    public List<ProdutoDistribuicao> buscarProdutosComCodigos(List<String> codigos);

    public List<ProdutoDistribuicao> buscarProdutosDoTranselevador();

    /**
     * Light views of the products and services of the group's families; a non-null sistemaCliente
     * keeps only families with that destination.
     */
    public List<ObjetoAquisicaoLight> findObjetosAquisicaoLight(GrupoObjetoAquisicao grupo, SistemaClienteEnum sistemaCliente);
}
