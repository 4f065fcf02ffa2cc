/*
 * Stateless EJB that stores and queries annual work plan goals through the injected "sia"
 * EntityManager. New goals are persisted, while updates are merged and the managed copy is
 * returned to the caller. The filtered search builds JPQL from whichever filter fields are set,
 * binds them from a map and sorts the result.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.dao.MetaDao;
import br.mil.aer.sdab.sia.planotrabalhoanual.FiltroAcompanhamentoMetaPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.pta.ejb.MetaBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="MetaDaoBean/local")
public class MetaDaoBean implements MetaDao, Serializable {

    private static final long serialVersionUID = -2543182265192706257L;

    @PersistenceContext(unitName = "sia")
    protected EntityManager em;

    @Override
    public void salvar(Meta meta) {
        em.persist(meta);
    }

    @Override
    public Meta atualizar(Meta meta) {
        return em.merge(meta);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Meta> buscarMetasComOFiltro(FiltroAcompanhamentoMetaPlanoTrabalhoAnual filtro) {

        // The always-true seed lets each optional condition start with AND, and each appended
        // piece ends with a space so the next clause stays separate.
        StringBuilder queryStr = new StringBuilder("from MetaBean where 1 = 1 ");

        HashMap<String, Object> mapaValores = new HashMap<String, Object>();
        if (filtro.getPlanoTrabalhoAnual() != null) {
            queryStr.append("AND planoTrabalhoAnual =:planoTrabalhoAnual ");
            mapaValores.put("planoTrabalhoAnual",
                    filtro.getPlanoTrabalhoAnual());
        }
        if (filtro.getDivisao() != null) {
            queryStr.append("AND divisao =:divisao ");
            mapaValores.put("divisao", filtro.getDivisao());
        }

        // Sorted by deadline, then description; with no filter field set, every goal is returned.
        queryStr.append(" ORDER BY prazo, descricao  ");

        Query query = em.createQuery(queryStr.toString());

        for (String chave : mapaValores.keySet()) {
            query.setParameter(chave, mapaValores.get(chave));
        }

        return query.getResultList();
    }

    @Override
    public Meta buscarMetasComOId(Long id) {
        // em.find returns null when no goal has this id.
        return em.find(MetaBean.class, id);
    }

}
