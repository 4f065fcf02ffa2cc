/*
 * Queries purchase requests in relation to a Tender: those already attached to it, and candidates
 * similar enough to be associated, always fetching purchaseRequestItems with them. Similar means
 * sharing an expenditure nature and sistemaCliente pair. For searches based on a tender,
 * acrescentarCondicaoPamsSemelhantes takes these pairs from the tender's own requests and adds
 * them to the query. realizarConsulta then adds the allowed-status filter, binds the parameters
 * and runs the query. alterarNup merges changes to a tender.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.AssociacoesNupPamDao;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestStatus;
import br.mil.aer.sdab.sia.tender.Tender;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AssociacoesNupPamDaoBean/local")
public class AssociacoesNupPamDaoBean implements AssociacoesNupPamDao, Serializable {

    /** <code>long</code> Serial version UID. */
    private static final long serialVersionUID = 2862381013658735614L;

    @PersistenceContext(unitName = "sia")
    protected EntityManager em;

    @Override
    public List<PurchaseRequest> buscarPamsAssociadosAoNup(final Tender nup) {
        // DISTINCT keeps each request once, even though fetching its items joins one row per item.
        final Query query = em.createQuery("SELECT DISTINCT(pam) FROM PurchaseRequestBean pam JOIN FETCH pam.purchaseRequestItems WHERE pam.tender = :nup");
        return query.setParameter("nup", nup).getResultList();
    }

    @Override
    public List<PurchaseRequest> buscarPamsSemelhantesAoPam(final PurchaseRequest pam) {

        final StringBuilder queryStr =
                new StringBuilder("SELECT DISTINCT(pam) FROM PurchaseRequestBean pam "
                        + "JOIN FETCH pam.purchaseRequestItems");

        // Matches the given request's nature and client system, leaves out the request itself by
        // id, and keeps only requests whose tender has no process.
        queryStr.append(" WHERE pam.expenditureNature =:naturezaDespesa AND pam.sistemaCliente =:destino AND pam.id !=:idPamAtual AND pam.tender.process is null ");

        final Query query = em.createQuery(queryStr.toString());
        query.setParameter("naturezaDespesa", pam.getExpenditureNature());
        query.setParameter("destino", pam.getSistemaCliente());
        query.setParameter("idPamAtual", pam.getId());

        return query.getResultList();
    }

    @Override
    public List<PurchaseRequest> buscarPamsSemelhantesSemNupAssociado(final Tender nup) {
        // Candidates are requests not yet attached to any tender.
        final StringBuilder queryStr = new StringBuilder("SELECT DISTINCT(pam) FROM PurchaseRequestBean pam JOIN FETCH pam.purchaseRequestItems WHERE pam.tender IS NULL");

        return realizarConsulta(queryStr, nup, new HashMap<String, Object>());
    }

    /**
     * The query text must already contain a WHERE clause because both additions start with AND.
     * The status list goes into the caller's map, which is bound entry by entry, so every key must
     * match a named parameter in the text.
     */
    private List<PurchaseRequest> realizarConsulta(final StringBuilder queryStr, final Tender nup,
            final HashMap<String, Object> parametros) {

        acrescentarCondicaoPamsSemelhantes(queryStr, nup);
        queryStr.append(" AND pam.status in (:statusPossiveis) ");

        parametros.put("statusPossiveis", PurchaseRequestStatus.statusEmQueEhPossivelAssociar());

        final Query query = em.createQuery(queryStr.toString());

        for (final String key : parametros.keySet()) {
            query.setParameter(key, parametros.get(key));
        }

        return query.getResultList();
    }

    @Override
    public List<PurchaseRequest> buscarPamsSemelhantesDeOutrosNups(final Tender nup) {

        // Candidates are requests attached to a different tender that has no process yet.
        final StringBuilder queryStr = new StringBuilder("FROM PurchaseRequestBean pam JOIN FETCH pam.purchaseRequestItems WHERE pam.tender != :nup ");
        queryStr.append(" AND pam.tender.process is null ");

        final HashMap<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("nup", nup);

        return realizarConsulta(queryStr, nup, parametros);
    }

    private void acrescentarCondicaoPamsSemelhantes(final StringBuilder queryStr, final Tender nupVerificacaoSemelhanca) {

        final List<PurchaseRequest> pams = nupVerificacaoSemelhanca.getPurchaseRequests();

        if (!pams.isEmpty()) {
            // The false seed 1 = 0 lets each request add an OR branch the same way. Example: a
            // tender whose requests have nature ids 5 and 7 yields AND (1 = 0 OR (nature 5 with
            // its client system) OR (nature 7 with its client system)). A tender with no requests
            // adds nothing here, so no similarity filter applies.
            queryStr.append(" AND (1 = 0 ");

            for (final PurchaseRequest pam : pams) {
                // Ids and enum names are written into the text rather than bound as parameters;
                // every request of the tender needs a non-null nature and client system.
                queryStr.append(" OR (\tpam.expenditureNature.id = " + pam.getExpenditureNature().getId()
                        + "\tAND pam.sistemaCliente = '" + pam.getSistemaCliente().name() + "')");
            }

            queryStr.append(")");
        }
    }

    @Override
    public Tender alterarNup(final Tender nup) {
        // Returns the managed copy made by merge, which callers should use from then on.
        return em.merge(nup);
    }

}
