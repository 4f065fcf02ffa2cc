/*
 * Builds the whole annual plan report model from a FiltroEmissaoPTA in a single constructor pass.
 * It numbers the goals that pass the division filter. It splits the tasks that pass the filter
 * into budget plans with costed tasks and a list of tasks without cost, and wraps each group in
 * its own VO. A separate section groups every budget plan of the PTA by budget action. The getters
 * expose the finished lists to the report.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.planotrabalhoanual.AcaoOrcamentaria;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.OrdernadorTarefas;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * VO do Plano de Trabalho Anual para construção do relatório do plano de trabalho anual.
 *
 */
public class PlanoTrabalhoAnualVO {

    private String ano;
    private List<MetaVO> metasVO = new ArrayList<>();
    private List<TarefaVO> tarefasSemCustoVO = new ArrayList<>();
    private List<PlanoOrcamentarioVO> planosOrcamentariosVO = new ArrayList<>();
    private List<AcaoOrcamentariaVO> acoesOrcamentariasVO = new ArrayList<>();

    private boolean possuiFiltroPO; // se possui o filtro por po, essa flag vai ser verdadeira e as tarefas sem custo não são selecionadas.

    // Cria o VO do PTA
    public PlanoTrabalhoAnualVO(FiltroEmissaoPTA filtro) {
        ano = filtro.getPlanoTrabalhoAnual().getAno().toString();

        // Set before task selection because selecionarTarefas reads it to drop tasks without cost.
        possuiFiltroPO = (filtro.getPlanoOrcamentario() != null);

        selecionarMetas(filtro);

        // A set, so a budget plan shared by many costed tasks yields only one PlanoOrcamentarioVO.
        Set<PlanoOrcamentario> planosQueTemTarefa = new HashSet<>();
        List<Tarefa> tarefasSemCusto = new ArrayList<>();
        selecionarTarefas(filtro, planosQueTemTarefa, tarefasSemCusto);

        criarVOsTarefasSemCusto(tarefasSemCusto);
        // Each plan VO applies the filter again to the plan's own attended and unattended tasks
        // and numbers them from 1.
        criarVOsPlanosOrcamentarios(planosQueTemTarefa, filtro);
        // Receives every plan of the PTA, not only plans with filtered tasks, so this section
        // ignores the division and plan filters.
        criarVOsAcaoOrcamentaria(filtro.getPlanoTrabalhoAnual().getPlanosOrcamentarios());
    }

    private void selecionarMetas(FiltroEmissaoPTA filtro) {
        // Numbers start at 1 and count only the goals that pass. If goals A, B and C are read and
        // only A and C are kept, they get 1 and 2.
        ContadorItens contador = new ContadorItens();
        for (Meta meta : filtro.getPlanoTrabalhoAnual().getMetasOrdenadasPorPrazoEDivisao()) {
            if (filtro.filtrarMeta(meta)) {
                metasVO.add(new MetaVO(meta, contador.getProximoValor()));
            }
        }
    }

    private void selecionarTarefas(FiltroEmissaoPTA filtro, Set<PlanoOrcamentario> planosOrcamentarios,
            List<Tarefa> tarefasSemCusto) {
        for (Tarefa tarefa : filtro.getPlanoTrabalhoAnual().getTarefas()) {
            if (filtro.filtrarTarefa(tarefa)) {
                // Costed tasks are not kept here. Only their plan is recorded, and the plan VO
                // lists the tasks later.
                if (tarefa.ehTarefaComCusto()) {
                    planosOrcamentarios.add(tarefa.getPlanoOrcamentario());
                } else {
                    // caso possua filtro por po, as tarefas sem custo não devem ser mostradas.
                    if (!possuiFiltroPO) {
                        tarefasSemCusto.add(tarefa);
                    }
                }
            }
        }
    }

    private void criarVOsTarefasSemCusto(List<Tarefa> tarefasSemCusto) {
        ContadorItens contador = new ContadorItens();
        // Sorted before numbering, so item numbers follow the order that
        // ordenarParaPrazoDivisaoPrioridade returns.
        for (Tarefa t : OrdernadorTarefas.ordenarParaPrazoDivisaoPrioridade(tarefasSemCusto)) {
            tarefasSemCustoVO.add(new TarefaVO(t, contador.getProximoValor()));
        }
    }

    private void criarVOsAcaoOrcamentaria(List<PlanoOrcamentario> planosOrcamentariosDoPTA) {
        // A HashSet removes duplicate actions but gives no fixed order to the actions in the
        // report.
        Set<AcaoOrcamentaria> acoes = new HashSet<>();

        for (PlanoOrcamentario po : planosOrcamentariosDoPTA) {
            acoes.add(po.getAcaoOrcamentaria());
        }

        for (AcaoOrcamentaria acao : acoes) {
            acoesOrcamentariasVO.add(new AcaoOrcamentariaVO(acao, planosOrcamentariosDoPTA));
        }
    }

    private void criarVOsPlanosOrcamentarios(Set<PlanoOrcamentario> planosOrcamentarios, FiltroEmissaoPTA filtro) {
        for (PlanoOrcamentario plano : planosOrcamentarios) {
            planosOrcamentariosVO.add(new PlanoOrcamentarioVO(plano, filtro));
        }
    }

    public List<MetaVO> getMetasVO() {
        return metasVO;
    }

    public List<TarefaVO> getTarefasSemCustoVO() {
        return tarefasSemCustoVO;
    }

    public List<PlanoOrcamentarioVO> getPlanosOrcamentariosVO() {
        return planosOrcamentariosVO;
    }

    public List<AcaoOrcamentariaVO> getAcoesOrcamentariasVO() {
        return acoesOrcamentariasVO;
    }

    /**
     * True when any plan VO kept at least one attended or unattended task. False for an empty
     * list.
     */
    public Boolean getExistemTarefasComCusto() {
        for (PlanoOrcamentarioVO plano : planosOrcamentariosVO) {
            if (!plano.getTarefasAtendidasVO().isEmpty() || !plano.getTarefasNaoAtendidasVO().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean getPossuiFiltroPO() {
        return possuiFiltroPO;
    }

    public String getAno() {
        return ano;
    }

}
