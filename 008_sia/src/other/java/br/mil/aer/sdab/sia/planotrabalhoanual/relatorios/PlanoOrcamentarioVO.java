/*
 * Wraps a budget plan for the annual plan report. It exposes the plan's credit account fields and
 * formatted totals, and keeps as numbered TarefaVO lists the plan's attended and unattended tasks
 * that pass a filter. The public constructor that takes a filter numbers each plan's tasks from 1.
 * The constructor that takes a counter continues the caller's numbering and accepts all tasks.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

import java.util.ArrayList;
import java.util.List;

/**
 * VO do Plano Orçamentario para construção do relatório do plano de trabalho anual.
 *
 */
public class PlanoOrcamentarioVO {

    private PlanoOrcamentario planoOrcamentario;
    private List<TarefaVO> tarefasAtendidasVO = new ArrayList<>();
    private List<TarefaVO> tarefasNaoAtendidasVO = new ArrayList<>();

    // Utilizado para realizar o filtro por Divisao
    private FiltroEmissaoPTA filtro;

    public PlanoOrcamentarioVO(PlanoOrcamentario planoOrcamentario, FiltroEmissaoPTA filtro) {
        // A fresh counter, so this plan's tasks are numbered from 1.
        this(planoOrcamentario, filtro, new ContadorItens());
    }

    private PlanoOrcamentarioVO(PlanoOrcamentario planoOrcamentario, FiltroEmissaoPTA filtro, ContadorItens contadorItemTarefa) {
        this.filtro = filtro;

        this.planoOrcamentario = planoOrcamentario;

        // Attended tasks are numbered first, and unattended ones continue the same counter. With 2
        // attended and 3 unattended tasks kept, the numbers are 1 to 2, then 3 to 5.
        for (Tarefa tarefa : planoOrcamentario.obterTarefasAtendidas()) {
            // A task that fails the filter takes no number, so the kept tasks stay consecutive.
            if (filtro.filtrarTarefa(tarefa)) {
                tarefasAtendidasVO.add(new TarefaVO(tarefa, contadorItemTarefa.getProximoValor()));
            }
        }

        for (Tarefa tarefa : planoOrcamentario.obterTarefasNaoAtendidas()) {
            if (filtro.filtrarTarefa(tarefa)) {
                tarefasNaoAtendidasVO.add(new TarefaVO(tarefa, contadorItemTarefa.getProximoValor()));
            }
        }
    }

    // usa um filtro vazio, que aceita todas as tarefas; a numeração continua a partir do contador recebido.
    public PlanoOrcamentarioVO(PlanoOrcamentario po, ContadorItens contadorItemTarefa) {
        // With this filter getDivisao() returns null, and the totals that filter by division pass
        // that null on.
        this(po, new FiltroEmissaoPTA(null), contadorItemTarefa);
    }

    public String getContaDeCredito() {
        return planoOrcamentario.getContaCredito().getDescription();
    }

    public String getNaturezaDespesa() {
        return planoOrcamentario.getContaCredito().getExpenditureNature().getCode();
    }

    public String getCodigoPI() {
        return planoOrcamentario.getContaCredito().getInternalPlan().getCode();
    }

    public String getDescricaoPI() {
        return planoOrcamentario.getContaCredito().getInternalPlan().getName();
    }

    public String getValorPrevisto() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.getValorPrevisto());
    }

    /**
     * This total and the others without a division come from the plan itself and are not limited
     * to the tasks kept in the lists. Only the variants that filter by division pass the filter's
     * division.
     */
    public String getTotalTarefas() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefas());
    }

    public String getTotalTarefasAtendidas() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefasAtendidas());
    }

    public String getTotalTarefasAtendidasFiltrandoPorDivisao() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefasAtendidasDaDivisao(filtro.getDivisao()));
    }

    public String getTotalTarefasNaoAtendidas() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefasNaoAtendidas());
    }

    public String getTotalTarefasNaoAtendidasFiltrandoPorDivisao() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularTotalTarefasNaoAtendidasDaDivisao(filtro.getDivisao()));
    }

    public String getSaldo() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(planoOrcamentario.calcularSaldo());
    }

    public List<TarefaVO> getTarefasAtendidasVO() {
        return tarefasAtendidasVO;
    }

    public List<TarefaVO> getTarefasNaoAtendidasVO() {
        return tarefasNaoAtendidasVO;
    }

}
