/*
 * Contract for a PPM's history entries: reading them, recording one with notes, user and status,
 * and finding who requested the PPM.
 */
package br.mil.aer.sdab.sia.ppm.acoespendentes;

import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.HistoricoPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.user.User;

import java.util.List;

public interface HistoricoPPMManager {

	List<HistoricoPPMBean> buscarItensHistorico(PedidoParcialMaterialBean ppm);

	/**
	 * Returns the created entry, which records the status passed in by the caller.
	 */
	HistoricoPPMBean gerarHistorico(PedidoParcialMaterialBean ppm, String observacoes, User user, StatusPPM status);
	
	String buscarSolicitanteDoPPM(PedidoParcialMaterialBean ppm);

}
