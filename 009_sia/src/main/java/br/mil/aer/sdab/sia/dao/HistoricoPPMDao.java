/*
 * Reads and saves history entries of a partial material request (PPM); one query picks the entry
 * for an action executed from a given previous status.
 */
package br.mil.aer.sdab.sia.dao;

import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.HistoricoPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;

import java.util.List;

public interface HistoricoPPMDao {
    List<HistoricoPPMBean> buscarHistorico(PedidoParcialMaterialBean requestBean);

    void salvar(HistoricoPPMBean historicoPPMBean);

    HistoricoPPMBean buscarHistoricoComAcaoExecutada(PedidoParcialMaterialBean requestBean, StatusPPM statusAnterior);
}
