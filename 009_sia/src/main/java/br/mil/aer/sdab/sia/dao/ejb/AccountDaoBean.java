/*
 * Reads accounting reference data (expenditure natures and their items, purposes, events, resource
 * sources, internal plans, military organizations) and credit containers through one
 * container-injected EntityManager, and builds a summary of credit accounts with a native SQL
 * query. Several lookups by code call getResultList and return the first row, or null when nothing
 * matches, while others call getSingleResult and so throw when zero or several rows match. Both
 * credit-account methods take one path: gerarQueryString builds the SQL with an optional extra
 * filter, buscarContasCreditoUsandoString runs it, and each row becomes a ContaCreditoVO.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.accounting.ContaCreditoVO;
import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.Event;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.ExpenditurePurpose;
import br.mil.aer.sdab.sia.accounting.InternalPlan;
import br.mil.aer.sdab.sia.accounting.MilitaryOrganization;
import br.mil.aer.sdab.sia.accounting.ResourceSource;
import br.mil.aer.sdab.sia.accounting.ejb.CreditContainerBean;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureBean;
import br.mil.aer.sdab.sia.dao.AccountDao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AccountDaoBean/local")
public class AccountDaoBean implements AccountDao, Serializable {

    /** <code>long</code> Identificador de versão da classe. */
    private static final long serialVersionUID = 4545852144896265015L;

    /**
     * Injected by the container for the "sia" persistence unit; every query and write in this bean
     * goes through this one context.
     */
    @PersistenceContext(unitName = "sia")
    private EntityManager em;


    @Override
    public List<ExpenditureNature> findAllExpenditureNatures() {
        final Query query = em.createQuery("FROM ExpenditureNatureBean as en ORDER BY en.description");
        return query.getResultList();
    }

    @Override
    public List<ExpenditurePurpose> findAllExpenditurePurposes() {
        final Query query = em.createQuery("FROM ExpenditurePurposeBean as ep ORDER BY ep.description");
        return query.getResultList();
    }

    @Override
    public ExpenditureNature findExpenditureNature(final String code) {
        // The code is not assumed to be unique: if several natures share it, the first row
        // returned is used, in no defined order, and null is returned when none matches.
        final Query query = em.createQuery("FROM ExpenditureNatureBean as en WHERE en.code = :codeNumber");
        query.setParameter("codeNumber", code);
        final List<ExpenditureNature> natures = query.getResultList();
        if (natures.isEmpty()) {
            return null;
        }
        return natures.get(0);
    }

    @Override
    public ExpenditurePurpose findExpenditurePurpose(final String code) {
        final Query query = em.createQuery("FROM ExpenditurePurposeBean as ep WHERE ep.code = :codeNumber");
        query.setParameter("codeNumber", code);
        // Unlike the null-returning lookups, getSingleResult throws NoResultException when no
        // purpose has this code and NonUniqueResultException when more than one does.
        return (ExpenditurePurpose) query.getSingleResult();
    }

    @Override
    public void saveExpenditurePurpose(final ExpenditurePurpose expenditurePurpose) {
        // persist makes the argument itself managed; the row is written at flush or commit, not
        // necessarily here.
        em.persist(expenditurePurpose);
    }

    @Override
    public CreditContainer findCreditContainerById(final Long id) {
        final Query query = em.createQuery("FROM CreditContainerBean container WHERE container.id = :id ");
        query.setParameter("id", id);
        // Same single-result rule: an unknown id throws instead of returning null.
        return (CreditContainer) query.getSingleResult();
    }

    @Override
    public List<ExpenditureNatureItem> findAllExpenditureNatureItems() {
        final Query query = em.createQuery("FROM ExpenditureNatureItemBean as eni ORDER BY eni.code");
        return query.getResultList();
    }

    @Override
    public List<ExpenditureNatureItem> findExpenditureNatureItems(final ExpenditureNature expenditureNature) {
        // The argument must be an ExpenditureNatureBean or the cast throws ClassCastException;
        // only its id is used, so a detached instance is enough.
        final ExpenditureNatureBean expenditureNatureBean = (ExpenditureNatureBean) expenditureNature;
        // Reloading by id gives a managed instance whose item collection can still be loaded;
        // em.find returns null for an unknown id, and the next line then fails.
        final ExpenditureNatureBean naturezaRecarregada = em.find(ExpenditureNatureBean.class, expenditureNatureBean.getId());
        final List<ExpenditureNatureItem> expenditureNatureItems = naturezaRecarregada.getExpenditureNatureItems();
        // Calling size() makes the collection initialize if it is loaded lazily, before it is
        // sorted and returned.
        expenditureNatureItems.size();
        // Sorts the entity's own list in place by description, so the managed collection is
        // reordered; every item needs a non-null description or compareTo throws
        // NullPointerException.
        Collections.sort(expenditureNatureItems, new Comparator<ExpenditureNatureItem>() {

            @Override
            public int compare(final ExpenditureNatureItem o1, final ExpenditureNatureItem o2) {
                return o1.getDescription().compareTo(o2.getDescription());
            }
        });
        return expenditureNatureItems;
    }

    @Override
    public Event findEventByCode(final String eventCode) {
        final Query query = em.createQuery("From EventBean event WHERE event.code = :code");
        query.setParameter("code", eventCode);
        final List<Event> resultList = query.getResultList();
        // Returns the first event with this code, or null when there is none.
        if (!resultList.isEmpty()) {
            return resultList.get(0);
        }
        return null;
    }

    @Override
    public List<Event> findAllEvents() {
        final Query query = em.createQuery("FROM EventBean");
        return query.getResultList();
    }

    @Override
    public ResourceSource findResourceSource(final String code) {
        final Query query = em.createQuery("FROM ResourceSourceBean as rsb WHERE rsb.code = :codeNumber");
        query.setParameter("codeNumber", code);
        final List<ResourceSource> result = query.getResultList();
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    @Override
    public List<ResourceSource> findAllResourcesSources() {
        final Query query = em.createQuery("FROM ResourceSourceBean as rsb ORDER BY rsb.code");
        return query.getResultList();
    }

    @Override
    public InternalPlan findInternalPlan(final String code) {
        final Query query = em.createQuery("FROM InternalPlanBean as ip WHERE ip.code = :codeNumber");
        query.setParameter("codeNumber", code);
        final List<InternalPlan> result = query.getResultList();
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    @Override
    public List<InternalPlan> findAllInternalPlans() {
        final Query query = em.createQuery("FROM InternalPlanBean as ip ORDER BY ip.code");
        return query.getResultList();
    }

    @Override
    public MilitaryOrganization findMilitaryOrganization(final String code) {
        final Query query = em.createQuery("FROM MilitaryOrganizationBean as mo WHERE mo.code = :codeNumber");
        query.setParameter("codeNumber", code);
        final List<MilitaryOrganization> result = query.getResultList();
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    @Override
    public List<MilitaryOrganization> findAllMilitaryOrganizations() {
        final Query query = em.createQuery("FROM MilitaryOrganizationBean as mo ORDER BY mo.acronym");
        return query.getResultList();
    }

    @Override
    public ExpenditureNatureItem findExpenditureNatureItemByCode(final String code) {
        final Query query = em.createQuery("FROM ExpenditureNatureItemBean item WHERE item.code = :code");
        query.setParameter("code", code);
        final List<ExpenditureNatureItem> result = query.getResultList();
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    @Override
    public CreditContainer updateCreditContainer(final CreditContainer creditContainer) {
        // merge copies the state onto a managed instance and returns that instance; callers should
        // go on with the returned object, not the argument.
        return em.merge(creditContainer);
    }

    @Override
    public ExpenditureNatureItem findExpenditureNatureItemById(final Long id) {
        return (ExpenditureNatureItem) em.createQuery("FROM ExpenditureNatureItemBean WHERE id = :id")
                .setParameter("id", id).getSingleResult();
    }

    /**
     * Reloads the container by id and touches its notes so they are loaded while the context is
     * open and can be read by the caller afterwards; the argument must carry the id of an existing
     * container.
     */
    public CreditContainer loadNotes(final CreditContainer creditContainer) {
        final CreditContainer container = em.find(CreditContainerBean.class, creditContainer.getId());
        container.getNotes().size();
        return container;
    }

    @Override
    public ExpenditureNature findExpenditureNatureById(final Long id) {
        return (ExpenditureNature) em.createQuery("FROM ExpenditureNatureBean WHERE id = :id")
                .setParameter("id", id)
                .getSingleResult();
    }

    @Override
    public ExpenditureNature buscarNaturezaDespesaDoItem(final ExpenditureNatureItem itemNaturezaDespesa) {
        // Finds the nature whose item collection contains the given item by joining through
        // expenditureNatureItems; it throws when the item belongs to no nature or to more than
        // one.
        return (ExpenditureNature) em.createQuery("SELECT ex FROM ExpenditureNatureBean ex INNER JOIN ex.expenditureNatureItems i "
                + "WHERE i = :item")
                .setParameter("item", itemNaturezaDespesa)
                .getSingleResult();
    }

    @Override
    public List<CreditAccount> findCreditAccountsComND(final ExpenditureNature nd) {
        return em.createQuery("FROM CreditAccountBean conta WHERE expenditureNature = :nd").setParameter("nd", nd).getResultList();
    }

    @Override
    public List<ContaCreditoVO> buscarTodasContasDeCredito() {
        // The empty extra condition leaves only the positive-balance test, so every container with
        // credit left is listed.
        return buscarContasCreditoUsandoString(queryStringTodasContas());
    }

    @Override
    public List<ContaCreditoVO> buscarContasDeCreditoComND(final ExpenditureNature naturezaDespesa) {
        return buscarContasCreditoUsandoString(queryStringFiltrarPorND(naturezaDespesa));
    }

    /**
     * Columns are read by position, and indexes 0 to 4 follow the select list: descricao,
     * credito_recebido, credito_empenhado, credito_disponivel, creditcontainer_id. Reordering the
     * select in gerarQueryString means changing these indexes too.
     */
    private List<ContaCreditoVO> buscarContasCreditoUsandoString(final String queryString) {
        final List<ContaCreditoVO> resultado = new ArrayList<ContaCreditoVO>();
        for (final Object[] objeto : (List<Object[]>) em.createNativeQuery(queryString).getResultList()) {
            final String descricao = (String) objeto[0];
            // The amounts can be cast to BigDecimal without null checks because the SQL coalesces
            // each of them to 0.00.
            final BigDecimal creditoRecebido = (BigDecimal) objeto[1];
            final BigDecimal creditoEmpenhado = (BigDecimal) objeto[2];
            final BigDecimal creditoDisponivel = (BigDecimal) objeto[3];

            // The id is read through Number so the cast works whichever integer class the driver
            // returns for the column.
            final Long id = ((Number) objeto[4]).longValue();

            resultado.add(new ContaCreditoVO(id, descricao, creditoRecebido, creditoEmpenhado, creditoDisponivel));
        }

        return resultado;
    }

    private String queryStringTodasContas() {
        return gerarQueryString("");
    }

    private String queryStringFiltrarPorND(final ExpenditureNature naturezaDespesa) {
        // The nature's id is written straight into the SQL text after the positive-balance test,
        // so naturezaDespesa must not be null.
        return gerarQueryString(" AND expenditureNature_id = " + naturezaDespesa.getId());
    }

    private String gerarQueryString(final String condicaoWhereAdicional) {
        // Available credit is received minus committed, each taken as 0.00 when a container has no
        // rows in that subquery. Example: 1000.00 received and 250.00 committed gives 750.00, so
        // the container is kept; a fully committed container gives 0.00 and is dropped. Any extra
        // condition must begin with " AND " because it is appended right after this test.
        final String clausulaWhere =
                "WHERE COALESCE(COALESCE(cr.credito_recebido, 0.00) - COALESCE(ce.credito_empenhado, 0.00), 0.00) > 0\n" + condicaoWhereAdicional;

        // Received credit sums t.amount of transaction notes that are also credit note items, per
        // container. Committed credit sums quantity_amount times price over items of CONFIRMED
        // note orders whose number starts with the four-digit year of the note's emission date.
        // Both subqueries are LEFT JOINed so containers without notes still appear, and a missing
        // purpose adds an empty string to the description.
        return new StringBuilder()
                .append("SELECT\n"
                        + "    c.workplansummary || ' | ' || rs.description || ' | ' || en.code || ' | ' || ip.name || ' | ' || COALESCE(ep.description, '') AS descricao,\n"
                        + "    COALESCE(cr.credito_recebido, 0.00) AS credito_recebido,\n"
                        + "    COALESCE(ce.credito_empenhado, 0.00) AS credito_empenhado,\n"
                        + "    COALESCE(COALESCE(cr.credito_recebido, 0.00) - COALESCE(ce.credito_empenhado, 0.00), 0.00) AS credito_disponivel,"
                        + "    c.id AS creditcontainer_id\n"
                        + "FROM\n"
                        + "    credit_container c\n"
                        + "\n"
                        + "LEFT JOIN\n"
                        + "    (\n"
                        + "        SELECT t.creditcontainer_id, COALESCE(SUM(t.amount), 0.00) AS credito_recebido FROM transactionnotebean t JOIN creditnoteitembean ti ON ti.id = t.id GROUP BY creditcontainer_id\n"
                        + "    ) AS cr\n"
                        + "ON c.id = cr.creditcontainer_id\n"
                        + "\n"
                        + "LEFT JOIN\n"
                        + "    (\n"
                        + "        SELECT tn.creditcontainer_id, COALESCE(SUM(ni.quantity_amount * ni.price),0.00) AS credito_empenhado FROM transactionnotebean tn JOIN noteordertransactionnotebean notn ON notn.id = tn.id JOIN noteorderbean n ON notn.noteorder_id = n.id JOIN noteorderitembean ni ON ni.noteorder_id = n.id WHERE n.status = 'CONFIRMED' AND (substring(n.number from 1 for 4) = to_char(notn.emissiondate, 'YYYY')) GROUP BY tn.creditcontainer_id\n"
                        + "    ) AS ce\n"
                        + "ON c.id = ce.creditcontainer_id\n"
                        + "\n"
                        + "LEFT JOIN\n"
                        + "    resourcesourcebean rs\n"
                        + "ON c.source_id = rs.id\n"
                        + "\n"
                        + "LEFT JOIN\n"
                        + "    expenditure_nature en\n"
                        + "ON c.expenditurenature_id = en.id\n"
                        + "\n"
                        + "LEFT JOIN\n"
                        + "    internalplanbean ip\n"
                        + "ON c.internalplan_id = ip.id\n"
                        + "\n"
                        + "LEFT JOIN\n"
                        + "    expenditure_purpose ep\n"
                        + "ON c.expenditurepurpose_id = ep.id\n"
                        + "\n")
                .append(clausulaWhere).append("\n")
                .append("ORDER BY ep.description\n")
                .toString();
    }
}
