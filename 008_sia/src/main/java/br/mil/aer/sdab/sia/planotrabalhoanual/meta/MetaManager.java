package br.mil.aer.sdab.sia.planotrabalhoanual.meta;

import br.mil.aer.sdab.sia.exceptions.DataCriacaoSuperiorADataLimiteExeception;
import br.mil.aer.sdab.sia.exceptions.PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException;
import br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.HistoricoPercentualExecutadoMeta;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.user.User;

import java.text.ParseException;
import java.util.List;

/**
 * EJB que vai gerenciar o acesso ao banco de dados e regras das metas que são feitas pelo lado do servidor.
 *
 */
public interface MetaManager {

    /**
     * Cria uma nova Meta e seta o usuário e o PTA informados.
     *
     * @param user o usuario que vai ser setado na meta.
     * @param planoTrabalhoAnual o planoTrabalhoAnual que vai ser setado na meta.
     * @return a nova Meta.
     */
    Meta criarInstancia(User user, PlanoTrabalhoAnual planoTrabalhoAnual);

    /**
     * Salva uma nova Meta.
     *
     * @param meta a Meta que vai ser salva.
     * @exception DataCriacaoSuperiorADataLimiteExeception
     * @exception PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException
     */
    void salvar(Meta meta) throws DataCriacaoSuperiorADataLimiteExeception, PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException;

    /**
     * Método responsável por retornar as metas de acordo com o filtro.
     *
     * @param fPTA filtros
     * @return lista de metas pesquisadas com o filtro.
     * @throws ParseException
     */
    List<Meta> buscarMetasComOFiltro(FiltroAcompanhamentoMetaPlanoTrabalhoAnual fPTA) throws ParseException;

    /**
     * Retorna uma Meta que possui o id informado.
     *
     * @param id o id da Meta que será usado para fazer a consulta no banco de dados.
     * @return a Meta que possui o Id informado
     */
    Meta buscarMetaComOId(Long id);

    /**
     * Cria uma nova instância de histórico de percentual de execução.
     *
     * @param meta a meta que vai ser setada no histórico.
     * @return o histórico criado.
     */
    HistoricoPercentualExecutadoMeta instanciarNovoHistoricoPercentualExecutado(Meta meta);

    /**
     * Retorna uma Meta com o id informado e resolve o lazy loading do histórico de percentual executado.
     *
     * @param id o id da meta que vai ser retornada.
     * @return a Meta Informada.
     */
    Meta buscarMetaComOIdResolvendoLazyHistorico(Long id);

    /**
     * Atualiza o percentual executado da meta no banco de dados.
     *
     * @param meta a meta que terá o percentual atualizado.
     * @param historico o histórico que vai ser salvo.
     */
    Meta atualizarPercentualMeta(Meta meta, HistoricoPercentualExecutadoMeta historico);

    /**
     * Verifica se o percentual executado da meta pode ser atualizado.
     *
     * @param meta a meta que terá o percentual atualizado.
     * @return True caso positivo.
     */
    boolean podeAtualizarPercentualMeta(Meta meta);

    /**
     * Altera os dados de uma meta conforme dados enviados.
     *
     * @param meta a meta que vai ser alterada
     * @param usuarioSubdiretor indica se quem altera e subdiretor (dispensa a data limite de contribuicao)
     * @return a meta alterada.
     * @throws DataCriacaoSuperiorADataLimiteExeception
     */
    Meta alterar(Meta meta, boolean usuarioSubdiretor) throws DataCriacaoSuperiorADataLimiteExeception,
    PrazoSuperiorATrintaEUmDeDezembroDoAnoDoPTAException;
}
