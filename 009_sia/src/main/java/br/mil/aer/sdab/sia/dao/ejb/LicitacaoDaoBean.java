/*
 * Stateless EJB that reads and writes tender processes, their items, winners and generated minutes
 * (atas) through one container-injected JPA EntityManager for the "sia" persistence unit. Most
 * lookups build a JPQL string piece by piece, bind named parameters and return either
 * getResultList or getSingleResult. Writes use merge, which returns the managed copy callers
 * should keep using, or persist and remove, which act on the instance passed in. The bean keeps no
 * state between calls beyond the EntityManager, so its methods can be called in any order; changes
 * reach the database under the container's transaction.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaBean;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.StringUtil;
import br.mil.aer.sdab.sia.dao.LicitacaoDao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.tender.FiltroConsultarLicitacao;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.StatusLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.TenderProcessBase;
import br.mil.aer.sdab.sia.tender.TenderProcessType;
import br.mil.aer.sdab.sia.tender.VencedorLicitacao;
import br.mil.aer.sdab.sia.tender.ejb.TenderProcessBaseBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "LicitacaoDaoBean/local")
public class LicitacaoDaoBean implements LicitacaoDao, Serializable {

    private static final long serialVersionUID = -23755526780654167L;

    /**
     * Injected by the container; every query, lookup and write in this bean goes through this one
     * EntityManager.
     */
    @PersistenceContext(unitName = "sia")
    private EntityManager em;

    /**
     * Builds the query from whichever filter fields are set and always excludes cancelled tenders.
     * For example, numero "15" is bound as "%15%" and matches anywhere in the number, while ano
     * becomes "%/" plus the year, so it only matches numbers that end with a slash and that year.
     */
    public List<TenderProcessBase> buscarLicitacoesComFiltroExcluindoCanceladas(FiltroConsultarLicitacao filtro) {
        StringBuilder qlString = new StringBuilder();
        HashMap<String, Object> parametros = new HashMap<String, Object>();

        // DISTINCT is needed because the joins to PAMs and items can return the same tender once
        // per matching row.
        qlString.append("SELECT DISTINCT lic");
        // The aliases pam and itemLic are declared only in this branch, so the PAM clauses and the
        // objetoLicitacao clause further down only form a valid query when this branch ran.
        if (filtro.possuiValoresDeLicitacaoComum()) {
            qlString.append(" FROM TenderProcessBean lic");
            if (filtro.possuiValoresRelativosAoPam()) {
                qlString.append(" INNER JOIN lic.tender.purchaseRequests pam");
            }
            if (filtro.getObjetoLicitacao() != null) {
                qlString.append(" INNER JOIN lic.itens itemLic");
            }
        } else if (filtro.isExibirSimplificadas()) {
            qlString.append(" FROM TenderProcessBaseBean lic");
        } else {
            qlString.append(" FROM TenderProcessBean lic");
        }

        // The always-true seed lets every optional condition below start with AND, whichever ones
        // are present.
        qlString.append(" WHERE 1 = 1");
        if (!StringUtil.isEmpty(filtro.getNumero())) {
            qlString.append(" AND lic.number like :numero");
            parametros.put("numero", "%" + filtro.getNumero() + "%");
        }
        if (!StringUtil.isEmpty(filtro.getAno())) {
            qlString.append(" AND lic.number like :ano");
            parametros.put("ano", "%/" + filtro.getAno());
        }
        if (filtro.getDataInicial() != null) {
            qlString.append(" AND lic.creationDate >= :dataInicial");
            parametros.put("dataInicial", filtro.getDataInicial());
        }
        if (filtro.getDataFinal() != null) {
            qlString.append(" AND lic.creationDate <= :dataFinal");
            parametros.put("dataFinal", filtro.getDataFinal());
        }

        if (filtro.getNup() != null) {
            qlString.append(" AND lic.tender.id = :nup");
            // Binds the id of the NUP object, because the clause compares lic.tender.id and not
            // the entity.
            parametros.put("nup", filtro.getNup().getId());
        }

        if (filtro.getModalidadeLicitacao() != null) {
            qlString.append(" AND lic.modalidadeLicitacao = :modalidadeLicitacao");
            parametros.put("modalidadeLicitacao", filtro.getModalidadeLicitacao());
        }
        if (filtro.getStatus() != null) {
            qlString.append(" AND lic.status = :status");
            parametros.put("status", filtro.getStatus());
        }
        if (filtro.getTipoAta() != null) {
            qlString.append(" AND lic.tipoAtaParaSerGerada = :tipoAta");
            parametros.put("tipoAta", filtro.getTipoAta());
        }
        if (filtro.getTipoLicitacao() != null) {
            qlString.append(" AND lic.tipoLicitacao = :tipoLicitacao");
            parametros.put("tipoLicitacao", filtro.getTipoLicitacao());
        }

        // Os valores abaixo estao vinculados ao PAM. Se os mesmos estiverem
        // preenchidos serah feita uma clausula OR
        if (filtro.possuiValoresRelativosAoPam()) {
            // The group starts with an always-false term so each set PAM field can be appended
            // with OR; a row passes the group when it matches at least one of them.
            qlString.append(" AND (1 != 1");
            if (filtro.getPam() != null) {
                qlString.append(" OR pam = :pam");
                parametros.put("pam", filtro.getPam());
            }
            if (filtro.getDestino() != null) {
                qlString.append(" OR pam.sistemaCliente = :destino");
                parametros.put("destino", filtro.getDestino());
            }
            if (filtro.getDivisao() != null) {
                qlString.append(" OR pam.sectionCode = :divisao");
                // The division is bound by its code, since pam.sectionCode holds a code and not
                // the entity.
                parametros.put("divisao", filtro.getDivisao().getCode());
            }
            if (filtro.getNaturezaDespesa() != null) {
                qlString.append(" OR pam.expenditureNature = :nd");
                parametros.put("nd", filtro.getNaturezaDespesa());
            }
            qlString.append(")");
        }

        // Se foi incluso o item de licitacao, adicionamos a JOINT
        // correspondente no inicio da query
        if (filtro.getObjetoLicitacao() != null) {
            qlString.append(" AND itemLic.objetoLicitacao = :objetoLicitacao");
            parametros.put("objetoLicitacao", filtro.getObjetoLicitacao());
        }

        // Appended unconditionally, so asking for status CANCELADA together with this clause gives
        // an empty list.
        qlString.append(" AND lic.status != :statusCancelada");
        parametros.put("statusCancelada", StatusLicitacao.CANCELADA);

        Query query = em.createQuery(qlString.toString());

        // Every key put into the map above matches exactly one placeholder appended to the query
        // text, so no parameter is left unbound.
        for (String key : parametros.keySet()) {
            query.setParameter(key, parametros.get(key));
        }

        // No ORDER BY is added, so the order of the returned tenders is not defined.
        return query.getResultList();
    }

    /**
     * Returns every tender of the base entity whose number equals this value exactly and has the
     * same modality; an empty list means none exists.
     */
    @SuppressWarnings("unchecked")
    public List<TenderProcess> buscarLicitacoesComMesmoNumeroAndModalidade(String numero, TenderProcessType modalidade) {
        StringBuilder qryString = new StringBuilder();

        qryString.append("FROM TenderProcessBaseBean tp");
        qryString.append(" WHERE tp.number = :numero");
        qryString.append(" AND tp.modalidadeLicitacao = :modalidade");

        Query query = em.createQuery(qryString.toString());
        query.setParameter("numero", numero);
        query.setParameter("modalidade", modalidade);

        return query.getResultList();

    }

    public TenderProcessBase buscarLicitacaoComId(Long id) {
        // Passing the base entity class lets em.find return a tender of any mapped subtype.
        return buscarLicitacaoComId(id, TenderProcessBaseBean.class);
    }

    public TenderProcessBase buscarLicitacaoComId(Long idLicitacao, Class<? extends TenderProcessBase> clazz) {
        // em.find returns null when no row has this id.
        return em.find(clazz, idLicitacao);
    }

    public VencedorLicitacao salvarVencedorLicitacao(VencedorLicitacao vencedorLicitacao,
            List<ItemLicitacao> itensDesassociados) {
        // The winner is merged first so the removals below act on the managed instance that is
        // returned.
        vencedorLicitacao = em.merge(vencedorLicitacao);

        // Os itens desassociados sao removidos da empresa vencedora e
        // atualizados
        for (ItemLicitacao itemLicitacao : itensDesassociados) {
            // Each disassociated item is taken out of the winner's collection and then merged so
            // its own changed state is stored too.
            vencedorLicitacao.remove(itemLicitacao);
            em.merge(itemLicitacao);
        }

        return vencedorLicitacao;
    }

    public VencedorLicitacao buscarVencedorLicitacaoComId(Long id) {
        StringBuilder qryString = new StringBuilder();

        qryString.append("FROM VencedorLicitacaoBean vl");
        qryString.append(" WHERE vl.id = :id");

        Query query = em.createQuery(qryString.toString());
        query.setParameter("id", id);

        // getSingleResult throws NoResultException when no winner has this id, unlike the em.find
        // lookups, which give null.
        return (VencedorLicitacao) query.getSingleResult();
    }

    public ItemLicitacao atualizarItemLicitacao(ItemLicitacao item) {
        // merge returns the managed copy; changes made to the argument afterwards are not tracked.
        return em.merge(item);
    }

    public TenderProcess atualizarLicitacao(TenderProcess licitacao) {
        return em.merge(licitacao);
    }

    public void removerVencedorLicitacao(VencedorLicitacao vencedorLicitacao) {
        // em.remove needs a managed instance; passing a detached winner makes it throw
        // IllegalArgumentException.
        em.remove(vencedorLicitacao);
    }

    public ItemLicitacao buscarItemLicitacaoPorId(Long id) {
        StringBuilder qryString = new StringBuilder();

        qryString.append("FROM ItemLicitacaoBean il");
        qryString.append(" WHERE il.id = :id");

        Query query = em.createQuery(qryString.toString());
        query.setParameter("id", id);

        // Throws NoResultException when no item has this id.
        return (ItemLicitacao) query.getSingleResult();
    }

    public void gerarAta(AtaBean ata) {
        // persist makes the passed minutes instance itself managed, so nothing is returned.
        em.persist(ata);
    }

    public VencedorLicitacao atualizarVencedorLicitacao(VencedorLicitacao vencedorLicitacao) {
        return em.merge(vencedorLicitacao);
    }

    public void salvarItemAta(ItemAtaBean itemAta) {
        em.persist(itemAta);
    }

    public boolean numeroAtaExistente(String numeroAta) {
        StringBuilder qryString = new StringBuilder();

        qryString.append("FROM VencedorLicitacaoBean vlb");
        qryString.append(" WHERE vlb.numeroAta = :numeroAta");

        Query query = em.createQuery(qryString.toString());
        query.setParameter("numeroAta", numeroAta);

        // True as soon as at least one winner already carries this minutes number; all matching
        // rows are loaded only to test for emptiness.
        return !query.getResultList().isEmpty();
    }

    public TenderProcess salvarLicitacao(TenderProcess licitacao) {
        // merge both inserts a new tender and updates an existing one, returning the managed copy.
        return em.merge(licitacao);
    }

    /**
     * Items of the given object, ordered by their tender's creation date ascending, so the oldest
     * come first.
     */
    @SuppressWarnings("unchecked")
    public List<ItemLicitacao> buscarItemLicitacaoPorObjetoLicitacao(Long objetoLicitacaoId) {

        StringBuffer hql = new StringBuffer();
        hql.append("FROM ItemLicitacaoBean");
        hql.append(" WHERE objetoLicitacao.id = :objetoLicitacao");
        hql.append(" ORDER BY licitacao.creationDate");

        Query query = em.createQuery(hql.toString());
        query.setParameter("objetoLicitacao", objetoLicitacaoId);

        return query.getResultList();
    }

    /**
     * Finds, for each object of the given items, the latest item of another tender whose reference
     * price date is on or after DateUtils.getPrimeiroDiaDoAno().
     */
    @SuppressWarnings("unchecked")
    public Map<ObjetoLicitacao, ItemLicitacao> buscarUltimasLicitacoesMesmoAno(List<ItemLicitacao> itens) {
        // The set keeps each object once even when several items share it.
        Set<ObjetoLicitacao> objetosLicitacao = new HashSet<ObjetoLicitacao>();
        for (ItemLicitacao itemLicitacao : itens) {
            objetosLicitacao.add(itemLicitacao.getObjetoLicitacao());
        }

        StringBuffer hql = new StringBuffer();
        hql.append("FROM ItemLicitacaoBean item");
        // Items of the current tender itself are left out, so only other tenders are compared.
        hql.append(" WHERE item not in (:itensDaLicitacaoAtual)");
        hql.append(" AND item.objetoLicitacao in (:objetosLicitacao)");
        hql.append(" AND item.licitacao.dataPrecoReferencia >= :primeiroDiaDoAno");
        hql.append(" ORDER BY item.licitacao.dataPrecoReferencia");

        Query query = em.createQuery(hql.toString());
        query.setParameter("itensDaLicitacaoAtual", itens);
        query.setParameter("objetosLicitacao", objetosLicitacao);
        query.setParameter("primeiroDiaDoAno", DateUtils.getPrimeiroDiaDoAno());

        Map<ObjetoLicitacao, ItemLicitacao> map = new HashMap<ObjetoLicitacao, ItemLicitacao>();
        // Rows come in ascending date order and put replaces earlier entries: with item A dated d1
        // and item B dated d2 later for the same object, A is stored first, then B overwrites it,
        // so the map keeps B.
        for (Object obj : query.getResultList()) {
            ItemLicitacao itemLicitacao = (ItemLicitacao) obj;
            map.put(itemLicitacao.getObjetoLicitacao(), itemLicitacao);
        }

        return map;
    }

    @SuppressWarnings("unchecked")
    public List<ObjetoLicitacao> buscarObjetosLicitacaoPorNumeroLicitacaoEDescricao(String numeroLicitacao,
            String descricaoObjetoLicitacao) {
        StringBuffer hql = new StringBuffer();

        // With a number, objects are reached through the items of tenders with exactly that number
        // and may repeat once per item, since there is no DISTINCT; without one, every object is
        // searched.
        if (numeroLicitacao != null) {
            hql.append("SELECT objLicitacao FROM ItemLicitacaoBean item ");
            hql.append(" INNER JOIN item.objetoLicitacao objLicitacao");
            hql.append(" WHERE item.licitacao.number = :numeroLicitacao");
        } else {
            hql.append("FROM ObjetoLicitacaoBean objLicitacao");
            hql.append(" WHERE 1 = 1");
        }

        // Both branches already end with a WHERE condition, so this clause can always start with
        // AND.
        if (descricaoObjetoLicitacao != null) {
            hql.append(" AND upper(objLicitacao.descricaoDetalhada) LIKE :descricaoObjetoLicitacao");
        }

        Query query = em.createQuery(hql.toString());

        if (numeroLicitacao != null) {
            query.setParameter("numeroLicitacao", numeroLicitacao);
        }

        if (descricaoObjetoLicitacao != null) {
            // Both sides are upper-cased for a case-insensitive substring match: "abc" is bound as
            // "%ABC%".
            query.setParameter("descricaoObjetoLicitacao", "%" + descricaoObjetoLicitacao.toUpperCase() + "%");
        }
        return query.getResultList();
    }

    /**
     * Returns the first TenderProcessBean with exactly this number, or null when none; with
     * several matches and no ORDER BY, which one comes first is not defined.
     */
    @SuppressWarnings("unchecked")
    public TenderProcess buscarLicitacaoComumPorNumeroResolvendoLazyItens(String numeroLicitacao) {
        StringBuffer hql = new StringBuffer();
        hql.append("FROM TenderProcessBean WHERE number = :numeroLicitacao");

        Query query = em.createQuery(hql.toString());
        query.setParameter("numeroLicitacao", numeroLicitacao);

        List<TenderProcess> resultado = query.getResultList();
        if (resultado.isEmpty()) {
            return null;
        }

        return resultado.get(0);
    }

    /**
     * Picks the item entity from the tender's minutes type, finds items for the object whose
     * minutes belong to the tender's NUP, and returns the first one's updated unit price, or null
     * when none exists.
     */
    @SuppressWarnings("unchecked")
    public BigDecimal buscarPrecoAtualizadoItemAtaGeradoPelaLicitacao(TenderProcess licitacao,
            ObjetoLicitacao objetoLicitacao) {
        StringBuffer hql = new StringBuffer();

        if (licitacao.getTipoAtaParaSerGerada() == TipoAta.REGISTRO_PRECO) {
            hql.append("FROM ItemAtaRegistroPrecoBean item");
        } else if (licitacao.getTipoAtaParaSerGerada() == TipoAta.SIMPLIFICADA) {
            hql.append("FROM ItemAtaSimplificadaBean item");
        }
        hql.append(" WHERE item.objetoLicitacao = :objetoLicitacao");
        hql.append("   AND item.ata.nup = :nup");

        Query query = em.createQuery(hql.toString());
        query.setParameter("objetoLicitacao", objetoLicitacao);
        // The tender's NUP is bound directly and compared with item.ata.nup.
        query.setParameter("nup", licitacao.getTender());

        List<ItemAtaBean> lista = query.getResultList();
        if (lista.isEmpty()) {
            return null;
        }

        return lista.get(0).getPrecoUnitarioAtualizado();
    }

}
