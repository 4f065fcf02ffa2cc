package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.precoreferencia.historico.PrecoHistoricoConsolidado;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercado;

/**
 * Interface de DAO para o SDAB.
 */
public interface GenericDao {

    /**
     * Persiste as alterações de uma instância detached. Como resultado, a instância fornecida como argumento não possuirá a chave primária assegurada pelo contexto de
     * gerenciamento do EntityManager. A instância deve ser descartada logo após o término da operação e as alterações feitas não refletirão na instância resultante deste
     * método.
     *
     * @param entity - objeto a ser persistido
     * @return entidade gerenciada pelo contexto do EntityManager
     */
    <T> T merge(T entity);

    /**
     * Unlike the generic merge, this takes only a PrecoMercado, so other entity types cannot be
     * removed through it.
     */
    void remove(PrecoMercado preco);

    /**
     * Unlike the generic merge, this takes only a PrecoHistoricoConsolidado, so it cannot persist
     * other entity types.
     */
    void persist(PrecoHistoricoConsolidado precoHistorico);
}
