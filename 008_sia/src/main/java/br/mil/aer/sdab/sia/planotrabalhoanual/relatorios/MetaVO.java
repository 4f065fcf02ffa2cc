/*
 * Wraps a goal for the annual plan report, exposing its item number, division code, description
 * and its deadline formatted as a date only.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;

/**
 * VO da Meta para construção do relatório do plano de trabalho anual.
 *
 */
public class MetaVO {

    private Meta meta;
    private int numeroItem;

    /**
     * The caller supplies numeroItem. PlanoTrabalhoAnualVO numbers goals from 1 in the order it
     * selects them.
     */
    public MetaVO(Meta meta, int numeroItem) {
        this.meta = meta;
        this.numeroItem = numeroItem;
    }

    public int getNumeroItem() {
        return numeroItem;
    }

    public String getDivisao() {
        return meta.getDivisao().getCode();
    }

    public String getDescricao() {
        return meta.getDescricao();
    }

    public String getPrazo() {
        return DateUtils.formatarSohData(meta.getPrazo());
    }

}
