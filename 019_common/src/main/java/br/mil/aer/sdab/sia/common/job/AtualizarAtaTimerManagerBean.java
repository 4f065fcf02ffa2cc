/*
 * Loads, through the injected AtaTimerDao, every AtaBean that buscarAtasVencidas returns for the
 * current moment, then calls vencida() on each and hands each one back to the DAO with atualizar.
 */
package br.mil.aer.sdab.sia.common.job;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.dao.AtaTimerDao;
import br.mil.aer.sdab.sia.task.job.AtualizarAtaTimerManager;

import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AtualizarAtaTimerManagerBean/local")
public class AtualizarAtaTimerManagerBean implements AtualizarAtaTimerManager {

	@EJB
	private AtaTimerDao dao;
	
	@Override
	public void atualizarAtasVencidas() {
		// new Date() fixes the cut-off at the moment the call starts, and the DAO alone decides
		// which records qualify.
		List<AtaBean> atasVencidas = dao.buscarAtasVencidas(new Date());
		
		for (AtaBean ata : atasVencidas) {
			ata.vencida();
			// Without this call, the change made by vencida() is not passed back to the DAO.
			dao.atualizar(ata);
		}
	}

}
