/*
 * Stateless data-access bean for budget plans: it finds one by id, persists new ones, and lists
 * the plans of an annual work plan, optionally limited to one expenditure nature, ordered by
 * description and with their credit-account notes and tasks already loaded.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.dao.PlanoOrcamentarioDao;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.pta.ejb.PlanoOrcamentarioBean;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "PlanoOrcamentarioDaoBean/local")
public class PlanoOrcamentarioDaoBean implements PlanoOrcamentarioDao,
		Serializable {

	/**
	 * Serial.
	 */
	private static final long serialVersionUID = 3543422989217988052L;

	@PersistenceContext(unitName ="sia")
	protected EntityManager em;

	@Override
	public PlanoOrcamentario buscarPlanoOrcamentarioComOId(Long id) {
		return em.find(PlanoOrcamentarioBean.class, id);
	}

	@Override
	public void salvar(PlanoOrcamentario planoOrcamentario) {
		em.persist(planoOrcamentario);
	}

	@Override
	public List<PlanoOrcamentario> buscarTodosComOPTAENaturezaDespesa(
			PlanoTrabalhoAnual planoTrabalhoAnual,
			ExpenditureNature naturezaDespesa) {
		StringBuilder queryStr = new StringBuilder(
				"FROM PlanoOrcamentarioBean WHERE planoTrabalhoAnual=:planoTrabalhoAnual ");

		// The filter text and its parameter are added under the same null test, because JPA
		// rejects binding a name that is absent from the query.
		if (naturezaDespesa != null) {
			queryStr.append(" AND contaCredito.expenditureNature =:naturezaDespesa ");
		}

		queryStr.append("  ORDER BY descricao");

		Query query = em.createQuery(queryStr.toString());
		query.setParameter("planoTrabalhoAnual", planoTrabalhoAnual);
		
		if (naturezaDespesa != null) {
			query.setParameter("naturezaDespesa", naturezaDespesa);
		}
		
		List<PlanoOrcamentario> resultados = query.getResultList();
		
		// Touching these lazy collections loads them while the persistence context is open, so
		// callers can read them afterwards.
		for (PlanoOrcamentario plano : resultados) {
			plano.getContaCredito().getNotes().size();
			plano.getTarefas().size();
		}
		
		return resultados;
		
	}

}
