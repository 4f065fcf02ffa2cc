/*
 * Holds the PTA and an optional budget plan and division that choose which tasks and goals go into
 * the annual plan report. A null plan or division matches everything. The report VOs call
 * filtrarTarefa and filtrarMeta on each item while they build their lists.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.user.Divisao;

import java.io.Serializable;

/**
 * Filtro para a emissão do relatório do plano de trabalho anual. Filtros nulos
 * aceitam qualquer valor.
 *
 */
public class FiltroEmissaoPTA implements Serializable {

    private static final long serialVersionUID = -894616090895814141L;

    private PlanoTrabalhoAnual planoTrabalhoAnual;
    private PlanoOrcamentario planoOrcamentario;
    private Divisao divisao;

    public FiltroEmissaoPTA(PlanoTrabalhoAnual pta) {
        planoTrabalhoAnual = pta;
    }

    public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
        return planoTrabalhoAnual;
    }

    public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
        this.planoTrabalhoAnual = planoTrabalhoAnual;
    }

    public PlanoOrcamentario getPlanoOrcamentario() {
        return planoOrcamentario;
    }

    public void setPlanoOrcamentario(PlanoOrcamentario planoOrcamentario) {
        this.planoOrcamentario = planoOrcamentario;
    }

    public Divisao getDivisao() {
        return divisao;
    }

    public void setDivisao(Divisao divisao) {
        this.divisao = divisao;
    }

    /**
     * True when no plan is set or when the task's plan equals the one set. A null po passes only
     * when no plan filter is set.
     */
    private boolean filtrarPorPO(PlanoOrcamentario po) {
        return planoOrcamentario == null || planoOrcamentario.equals(po);
    }

    private boolean filtrarPorDivisao(Divisao d) {
        return divisao == null || divisao.equals(d);
    }

    /**
     * A task must pass both the division test and the plan test.
     */
    public boolean filtrarTarefa(Tarefa tarefa) {
        return filtrarPorDivisao(tarefa.getDivisao()) && filtrarPorPO(tarefa.getPlanoOrcamentario());
    }

    /**
     * Goals are tested only by division, so a plan filter never excludes a goal.
     */
    public boolean filtrarMeta(Meta meta) {
        return filtrarPorDivisao(meta.getDivisao());
    }

}
