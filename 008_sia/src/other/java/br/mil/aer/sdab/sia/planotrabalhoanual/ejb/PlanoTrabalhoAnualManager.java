package br.mil.aer.sdab.sia.planotrabalhoanual.ejb;

import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.FiltroEmissaoPTA;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.PlanoTrabalhoAnualVO;

import java.util.List;

/**
 * EJB responsável pelo gerenciamento no acesso ao banco de dados e em determinadas regras de negócio do PTA.
 *
 */
public interface PlanoTrabalhoAnualManager {

    /**
     * Busca o registro do Plano de Trabalho Anual que está vigente no momento.
     *
     * @return O PTA que está vigente no momento.
     */
    PlanoTrabalhoAnual buscarPlanoTrabalhoAnualVigente();

    /**
     * Busca o registro do Plano de Trabalho Anual que está em planejamento no momento.
     *
     * @return O PTA que está em planejamento no momento.
     */
    PlanoTrabalhoAnual buscarPlanoTrabalhoAnualEmPlanejamento();

    /**
     * Seleciona Planos de Trabalho EM VIGOR e EM PLANEJAMENTO.
     *
     * @return a lista dos planos de trabalho que estão em Vigor ou em Planejamento.
     */
    List<PlanoTrabalhoAnual> buscarPlanoTrabalhoEmVigorEEMPlanejamento();

    /**
     * Seleciona os Planos de Trabalho executados.
     *
     * @return a lista dos planos de trabalho executados.
     */
    List<PlanoTrabalhoAnual> buscarPlanosTrabalhoExecutados();

    /**
     * Busca a lista de todos os registros de PTA salvos atualmente.
     *
     * @return a lista de PTAs.
     */
    List<PlanoTrabalhoAnual> buscarTodos();

    /**
     * Cria o VO para o plano de trabalho anual com base no filtro.
     *
     * @param filtroEmissaoPTA filtro de emissão do relatório
     * @return O VO para o relatório
     */
    PlanoTrabalhoAnualVO criarRelatorioPTAVO(FiltroEmissaoPTA filtroEmissaoPTA);

}
