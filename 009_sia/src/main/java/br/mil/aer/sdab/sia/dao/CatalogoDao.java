package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDaFamilia;
import br.mil.aer.sdab.sia.objetoaquisicao.FiltroConsultaDoCatalogo;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;

import java.util.Collection;
import java.util.List;

/**
 * DAO for the catalog: acquisition object groups, families, tender objects, client systems and
 * technical specifications.
 */
public interface CatalogoDao {
    /**
     * @param itemNatureza - Item de Natureza
     * @param bool is Ativo
     * @return grupos de objetos de aquisiçao
     */
    List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicao(ExpenditureNatureItem itemNatureza, boolean bool);

    /**
     * @param grupo - Um grupo de objetos de aquisiçao
     * @param bool is Ativo
     * @return grupos de objetos de aquisiçao
     */
    List<GrupoObjetoAquisicao> buscarGruposObjetosAquisicao(GrupoObjetoAquisicao grupo, boolean bool);

    /**
     * Retorna uma lista de Objetos de Licitacoes por filtro.
     *
     * @param filtro
     * @return List<ObjetoLicitacao>
     */
    List<ObjetoLicitacao> buscarObjetoLicitacaoComFiltro(FiltroConsultaDoCatalogo filtro);

    /**
     * Looks up the persisted SistemaCliente that matches one enum value.
     */
    SistemaCliente buscarSistemaCliente(SistemaClienteEnum sistemaCliente);

    /**
     * Retorna os sistemas cliente relacionados a esse objeto.
     *
     * @param objetoAquisicao
     * @return List<SistemaCliente>
     */
    List<SistemaCliente> buscarSistemasCliente(ObjetoAquisicao objetoAquisicao);

    /**
     * Retorna um objeto de licitação por id.
     *
     * @param objetoLicitacaoId
     * @return ObjetoLicitacao
     */
    ObjetoLicitacao buscarPorObjetoLicitacaoId(Long objetoLicitacaoId);

    /**
     * Filters ObjetoAquisicao using the same FiltroConsultaDoCatalogo that
     * buscarObjetoLicitacaoComFiltro takes.
     */
    List<ObjetoAquisicao> buscarObjetoAquisicaoComFiltro(FiltroConsultaDoCatalogo filtro);

    List<Familia> buscarFamiliaComFiltro(FiltroConsultaDaFamilia filtro);

    /**
     * Verifica se a descrição de família informada já existe
     *
     * @param descricao - descrição para pesquisa
     * @return Um objeto {@code Familia} caso já exista ou {@code null}
     */
    Familia buscarFamiliaPorDescricao(String descricao);

    /**
     * Saving the family also persists its objects in cascade. There is no need to save them one by
     * one first.
     */
    void salvarFamiliaEObjetosEmCascata(Familia familia);

    /**
     * The cascading update returns the resulting Familia. Callers should keep that instance, not
     * the argument.
     */
    Familia atualizarFamiliaEObjetosEmCascata(Familia familia);

    /**
     * Returns the updated ObjetoLicitacao. Changes made to the argument after this call should not
     * be assumed to be stored.
     */
    ObjetoLicitacao atualizarObjetoLicitacao(ObjetoLicitacao objetoLicitacaoSalvar);

    /**
     * Verifica se o código Siasg informado já existe
     *
     * @param codigoSiasg - código para pesquisa
     * @return Um objeto {@code ObjetoLicitacao} caso já exista ou {@code null}
     */
    ObjetoLicitacao buscarObjetoLicitacaoPorCodigoSiasg(String codigoSiasg);

    /**
     * Verifica se a descrição detalhada informada já existe
     *
     * @param descricaoDetalhada - descrição detalhada para pesquisa
     * @return Um objeto {@code ObjetoLicitacao} caso já exista ou {@code null}
     */
    ObjetoLicitacao buscarObjetoLicitacaoPorDescricaoDetalhada(String descricaoDetalhada);

    /**
     * Busca uma família por seu id.
     *
     * @param familiaId
     * @return Família
     */
    Familia buscarFamiliaPorId(Long familiaId);

    List<ObjetoLicitacao> buscarObjetosLicitacaoDoGrupo(GrupoObjetoAquisicao grupo);

    /**
     * Retorna um produto a partir de seu Id.
     *
     * @param produtoId
     * @return Produto deste ID
     */
    Produto buscarProdutoPorId(Long produtoId);

    /**
     * Starting from an ObjetoLicitacao, finds the service family that generates the product.
     */
    Familia buscarFamiliaServicoGeradorDoProduto(ObjetoLicitacao objetoLicitacao);

    /**
     * Removes a family. Whether its objects are removed with it is not stated here, unlike the
     * cascading save and update.
     */
    void removerFamilia(Familia familia);

    List<Servico> buscarServicosAssociados(ObjetoLicitacao objetoLicitacao);

    /**
     * Unlike removerEspecificacaoTecnica, saving returns the stored specification, and that is the
     * instance to keep.
     */
    EspecificacaoTecnica salvarEspecificacaoTecnica(EspecificacaoTecnica especificacaoTecnica);

    void removerEspecificacaoTecnica(EspecificacaoTecnica especificacaoTecnica);

    /**
     * Busca especificação técnica por id.
     *
     * @param idEspecificacaoTecnica
     * @return EspecificacaoTecnica
     */
    EspecificacaoTecnica buscarEspecificacaoTecnicaComId(Long idEspecificacaoTecnica);

    ObjetoLicitacao buscarObjetoLicitacaoPorId(Long objetoLicitacaoId);

    /**
     * Busca a lista de {@link ObjetoLicitacao} através de uma lista dos ids.
     *
     * @param idsObjetoLicitacao
     * @return List<ObjetoLicitacao>
     */
    List<ObjetoLicitacao> buscarObjetosLicitacaoPorIds(Collection<Long> idsObjetoLicitacao);

    /**
     * Loads every ObjetoLicitacao with no filter or paging, so the result grows with the whole
     * catalog.
     */
    List<ObjetoLicitacao> buscarTodosObjetosLicitacao();
}
