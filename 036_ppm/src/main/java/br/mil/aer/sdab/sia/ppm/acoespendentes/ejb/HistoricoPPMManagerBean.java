/*
 * Writes and reads the history entries of a PPM through HistoricoPPMDao. gerarHistorico stamps
 * each entry with the current time and the user's login and saves it at once. The read methods
 * return the full history sorted, or the login behind the SOLICITADO entry.
 */
package br.mil.aer.sdab.sia.ppm.acoespendentes.ejb;

import br.mil.aer.sdab.sia.dao.HistoricoPPMDao;
import br.mil.aer.sdab.sia.ppm.acoespendentes.HistoricoPPMManager;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.user.User;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "HistoricoPPMManagerBean/local")
public class HistoricoPPMManagerBean implements HistoricoPPMManager, Serializable {

	private static final long serialVersionUID = 1237226978943369062L;

	@EJB
	private HistoricoPPMDao dao;
	
	@Override
	public List<HistoricoPPMBean> buscarItensHistorico(PedidoParcialMaterialBean ppm) {
		List<HistoricoPPMBean> itens = dao.buscarHistorico(ppm);
		// Sorts the list returned by the DAO in place, by the natural order of HistoricoPPMBean.
		Collections.sort(itens);
		return itens;
	}
	
	@Override
	public HistoricoPPMBean gerarHistorico(PedidoParcialMaterialBean ppm, String observacao, User usuario, StatusPPM acaoExecutada) {
		HistoricoPPMBean historico = new HistoricoPPMBean();
		historico.setObservacao(observacao);
		historico.setDataHora(new Date());
		// Stores only the login, so the user must not be null.
		historico.setNomeUsuario(usuario.getLogin());
		
		historico.setPpm(ppm);
		historico.setAcaoExecutada(acaoExecutada);
		
		dao.salvar(historico);
		return historico;
	}
	
	@Override
	public String buscarSolicitanteDoPPM(PedidoParcialMaterialBean ppm) {
		HistoricoPPMBean historico = dao.buscarHistoricoComAcaoExecutada(ppm, StatusPPM.SOLICITADO);
		
		// Returns an empty string when the PPM has no SOLICITADO entry, for example a PPM that was
		// created but never requested.
		return historico == null ? "" : historico.getNomeUsuario();
	}
	
}
