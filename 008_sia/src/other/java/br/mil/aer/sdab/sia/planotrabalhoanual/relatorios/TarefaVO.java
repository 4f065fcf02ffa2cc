/*
 * Wraps a task for the annual plan report, giving its item number set by the caller and display
 * strings for its division, deadline, description, planned cost and destination.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

/**
 * VO da Tarefa para construção do relatório do plano de trabalho anual.
 *
 */
public class TarefaVO {

    private final Tarefa tarefa;
    private final int numeroItem;

    public TarefaVO(Tarefa tarefa, int numeroItem) {
        this.tarefa = tarefa;
        this.numeroItem = numeroItem;
    }

    public int getNumeroItem() {
        return numeroItem;
    }

    public String getDivisao() {
        return tarefa.getDivisao().getCode();
    }

    public String getPrazo() {
        // The deadline text is read from configuration under the key "enum." followed by the
        // constant name of the task's deadline value.
        return ConfigUtil.getProperty("enum." + tarefa.getPrazoCumprimento().name());
    }

    public String getDescricao() {
        return tarefa.getDescricao();
    }

    public String getValorPlanejado() {
        return tarefa.getCustoPlanejadoFormatado();
    }

    public String getDestino() {
        return tarefa.getDestinoTarefa().getDescricao();
    }

}
