/*
 * Supports a scheduled check of atas that have expired. buscarAtasVencidas returns atas whose
 * validity end is strictly before the given date and whose status is still EM_VIGOR or FINALIZADA.
 * atualizar writes a changed ata back with merge and discards the managed copy that merge returns.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.dao.AtaTimerDao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AtaTimerDaoBean/local")
public class AtaTimerDaoBean implements AtaTimerDao, Serializable {

	private static final long serialVersionUID = -5645786343316300373L;

	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	@Override
	@SuppressWarnings("unchecked")
	public List<AtaBean> buscarAtasVencidas(Date data) {
		StringBuilder sql = new StringBuilder("FROM AtaBean WHERE");

		sql.append(" dataVigenciaFim < :data");
		// Only these two statuses are selected, so atas in any other status are never returned,
		// however old their validity end is.
		sql.append(" AND (status =:emVigor OR status =:finalizada) ");

		Query query = em.createQuery(sql.toString());
		query.setParameter("data", data);
		query.setParameter("emVigor", StatusAta.EM_VIGOR);
		query.setParameter("finalizada", StatusAta.FINALIZADA);
		return query.getResultList();
	}

	@Override
	public void atualizar(AtaBean ata) {
		this.em.merge(ata);
	}
}
