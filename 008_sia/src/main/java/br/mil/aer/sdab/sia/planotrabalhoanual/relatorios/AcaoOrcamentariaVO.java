/*
 * Wraps a budget action for the annual plan report, exposing its code and description and building
 * one PlanoOrcamentarioVO for each of its plans that also belongs to the PTA.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.relatorios;

import br.mil.aer.sdab.sia.planotrabalhoanual.AcaoOrcamentaria;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;

import java.util.ArrayList;
import java.util.List;

public class AcaoOrcamentariaVO {

    private AcaoOrcamentaria acaoOrcamentaria;
    private List<PlanoOrcamentarioVO> planosOrcamentariosVO = new ArrayList<>();

    public AcaoOrcamentariaVO(AcaoOrcamentaria acaoOrcamentaria, List<PlanoOrcamentario> planosOrcamentariosDoPTA) {
        this.acaoOrcamentaria = acaoOrcamentaria;

        // One counter is shared by all plans of this action, so task numbers run on from plan to
        // plan. For example, plans with 3 and 2 tasks get 1 to 3 and 4 to 5.
        ContadorItens contadorItemTarefa = new ContadorItens();

        // apenas os planos orcamentarios da acao que pertencem ao PTA
        for (PlanoOrcamentario po : acaoOrcamentaria.getPlanosOrcamentarios()) {
            if (planosOrcamentariosDoPTA.contains(po)) {
                planosOrcamentariosVO.add(new PlanoOrcamentarioVO(po, contadorItemTarefa));
            }
        }
    }

    public String getCodigo() {
        return acaoOrcamentaria.getCodigo();
    }

    public String getDescricao() {
        return acaoOrcamentaria.getDescricao();
    }

    public List<PlanoOrcamentarioVO> getPlanosOrcamentariosVO() {
        return planosOrcamentariosVO;
    }
}
