/*
 * Stateless data-access bean for annual work plans, with queries by status, by year and by id,
 * plus a full listing. List queries sort by year descending, so the latest plan comes first. The
 * single-result lookups rely on JPA getSingleResult and therefore throw instead of returning null.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.PlanoTrabalhoAnualDao;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.StatusPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.pta.ejb.PlanoTrabalhoAnualBean;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PlanoTrabalhoAnualDaoBean/local")
public class PlanoTrabalhoAnualDaoBean implements PlanoTrabalhoAnualDao, Serializable {

	private static final long serialVersionUID = -90719024676885073L;
	
	@PersistenceContext(unitName ="sia")
	protected EntityManager em;
	
	@Override
	public List<PlanoTrabalhoAnual> buscarPlanosTrabalhoAnualEmPlanejamentoEVigente() {
		// Returns plans that are in planning and plans in force together, newest year first.
		Query query = em.createQuery("from PlanoTrabalhoAnualBean where status = :statusEmPlanejamento or status = :statusEmVigor ORDER BY ano DESC");
		query.setParameter("statusEmPlanejamento", StatusPlanoTrabalhoAnual.EM_PLANEJAMENTO);
		query.setParameter("statusEmVigor", StatusPlanoTrabalhoAnual.EM_VIGOR);
		return query.getResultList();
	}

	@Override
	public PlanoTrabalhoAnual buscarPlanoPorAno(Integer ano) {
		Query query = em.createQuery("from PlanoTrabalhoAnualBean where ano = :ano");
		query.setParameter("ano", ano);
		// getSingleResult throws NoResultException when no plan exists for the year and
		// NonUniqueResultException when more than one does, so callers must catch these rather
		// than test for null.
		return (PlanoTrabalhoAnual) query.getSingleResult();
	}

	@Override
	public PlanoTrabalhoAnual buscarPlanoTrabalhoComStatus(
			StatusPlanoTrabalhoAnual status) {
		Query query = em.createQuery("from PlanoTrabalhoAnualBean where status = :status");
		query.setParameter("status", status);
		// Same contract as the lookup by year: exactly one plan must have the status, or an
		// exception is thrown.
		return (PlanoTrabalhoAnual) query.getSingleResult();
	}

	@Override
	public List<PlanoTrabalhoAnual> buscarPlanosTrabalhoExecutado() {
		Query query = em.createQuery("from PlanoTrabalhoAnualBean where status = :status ORDER BY ano desc");
		// Executed plans are those with status FINALIZADO, newest year first.
		query.setParameter("status", StatusPlanoTrabalhoAnual.FINALIZADO);
		return query.getResultList();
	}

	@Override
	public PlanoTrabalhoAnual buscarPlanoPorId(Long id) {
		// em.find returns null when no plan has the id.
		return em.find(PlanoTrabalhoAnualBean.class, id);
	}

	@Override
	public List<PlanoTrabalhoAnual> buscarTodos() {
		return em.createQuery("from PlanoTrabalhoAnualBean order by ano desc").getResultList();
	}

}
