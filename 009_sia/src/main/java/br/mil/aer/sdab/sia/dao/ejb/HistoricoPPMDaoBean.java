/*
 * Keeps the history entries of a PedidoParcialMaterialBean through the "sia" EntityManager. It
 * saves entries, lists all of them for one ppm, and finds one entry for a given StatusPPM action.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.HistoricoPPMDao;
import br.mil.aer.sdab.sia.ppm.acoespendentes.ejb.HistoricoPPMBean;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="HistoricoPPMDaoBean/local")
public class HistoricoPPMDaoBean implements HistoricoPPMDao, Serializable {

	private static final long serialVersionUID = -4566037838260406494L;

	@PersistenceContext(unitName="sia")
	protected EntityManager em;
	
	@SuppressWarnings("unchecked")
	public List<HistoricoPPMBean> buscarHistorico(PedidoParcialMaterialBean ppm) {
		
		// There is no ORDER BY, so the entries come back in whatever order the database chooses.
		return em.createQuery("FROM HistoricoPPMBean hist WHERE hist.ppm = :ppm").
			setParameter("ppm", ppm).
			getResultList();
		
	}

	public void salvar(HistoricoPPMBean historico) {
	 
		// Each call persists a new entry; nothing here replaces an earlier entry for the same ppm.
		em.persist(historico);
		
	}

	@SuppressWarnings("unchecked")
	public HistoricoPPMBean buscarHistoricoComAcaoExecutada(PedidoParcialMaterialBean ppm, StatusPPM acao) {
		// Returns the first entry whose acaoExecutada equals the given status, or null when there
		// is none. If that action was recorded more than once, the query does not fix which entry
		// comes first.
		Query q = em.createQuery("FROM HistoricoPPMBean hist WHERE hist.ppm = :ppm AND hist.acaoExecutada = :acao");
		List<HistoricoPPMBean> resultList = q.setParameter("ppm", ppm).setParameter("acao", acao).getResultList();
		return resultList.isEmpty() ? null : resultList.get(0);
	}

}
