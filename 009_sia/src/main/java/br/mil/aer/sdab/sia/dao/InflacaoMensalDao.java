package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal;

import java.util.List;

/**
 * Each atualizar method adjusts one kind of stored price using a single month's inflation. They
 * are separate calls, so refreshing every price means invoking each of them.
 */
public interface InflacaoMensalDao {

    /**
     * Returns only the most recently registered entry. buscarTodasInflacoesEmOrdemCrescente
     * returns the full series in ascending order.
     */
    InflacaoMensal buscarUltimaInflacaoCadastrada();

    /**
     * persiste uma nova inflação mensal cadastrada pelo usuário
     *
     * @param inflacaoMensal - inflação cadastrada pelo usuário
     */
    void persistInflacaoMensal(InflacaoMensal inflacaoMensal);

    /**
     * Retorna uma lista com todas as inflações mensais em ordem crescente
     *
     * @return lista de inflação mensal
     */
    List<InflacaoMensal> buscarTodasInflacoesEmOrdemCrescente();

    /**
     * atualiza o preco do objeto de licitacao conforme o mes anterior
     * @param inflacaoMensal
     * mes anterior
     */
    void atualizarPrecoConsolidadoDosObjetosLicitacao(InflacaoMensal inflacaoMensal);

    /**
     * atualiza o preco histórico anual no mes anterior
     * @param inflacaoMensal
     */
    void atualizarPrecoHistoricoAnual(InflacaoMensal inflacaoMensal);

    /**
     * atualiza o preco da fipe no mes anterior
     * @param inflacaoMensal
     */
    void atualizarFipe(InflacaoMensal inflacaoMensal);

    /**
     * atualiza o preco da ata no mes anterior
     * @param inflacaoMensal
     * @param ano
     */
    void atualizarItensAtas(InflacaoMensal inflacaoMensal, Integer ano);

    /**
     * atualiza o preco de mercado no mes anterior
     * @param inflacaoMensal
     */
    void atualizarPrecoMercado(InflacaoMensal inflacaoMensal);
}
