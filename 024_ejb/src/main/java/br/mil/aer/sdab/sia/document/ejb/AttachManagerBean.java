/*
 * Manages document attachments as a stateless session bean over the "document" persistence unit.
 * Attachments are grouped by a type and param pair. Within a group, active records have unique
 * names and an increasing order number. Deletion is soft: the active flag is cleared and a history
 * row is written, and inclusion writes one too. Replacing content deletes the old record and saves
 * a new one, so the new record gets a fresh id and the last order position. Reads return entities
 * typed as AttachInfo, and page-range text is derived in memory from order and page counts.
 */
package br.mil.aer.sdab.sia.document.ejb;

import br.mil.aer.sdab.sia.document.Attach;
import br.mil.aer.sdab.sia.document.AttachInfo;
import br.mil.aer.sdab.sia.document.AttachManager;
import br.mil.aer.sdab.sia.document.AttachOperation;
import br.mil.aer.sdab.sia.document.AttachType;
import br.mil.aer.sdab.sia.document.DuplicatedAttachException;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AttachManagerBean/local")
public class AttachManagerBean
    implements AttachManager, Serializable
{
    private static final Log LOG = LogFactory.getLog(AttachManagerBean.class);

    private static final long serialVersionUID = -8027520500601705878L;

    /**
     * Container-injected entity manager for the "document" unit; every query and write below goes
     * through it.
     */
    @PersistenceContext(unitName = "document")
    private EntityManager em;

    private static UserService defaultUserService;

    /**
     * While defaultUserService is null, each call does a new JNDI lookup of the remote user
     * service and returns its result. A NamingException becomes an unchecked RuntimeException.
     */
    protected UserService getUserService()
    {
        if (defaultUserService == null)
        {
            try
            {
                InitialContext ic = new InitialContext();
                return (UserService) ic.lookup("siauser/UserServiceBean/remote");
            } catch (NamingException e)
            {
                throw new RuntimeException(e);
            }
        }
        return (defaultUserService);
    }

    /**
     * Returns a new, unpersisted attachment already marked active, so queries that filter on ativo
     * will see it once it is saved.
     */
    public Attach createAttach()
    {
        Attach attach = new AttachBean();
        attach.setAtivo(true);
        return (attach);
    }

    public Attach findAttachById(Long id)
    {
        return (em.find(AttachBean.class, id));
    }

    /**
     * Returns the AttachBean entities themselves, typed as AttachInfo, for one type and param
     * pair, only active ones and sorted by ordem ascending.
     */
    @SuppressWarnings("unchecked")
    public List<AttachInfo> findAttachInfo(AttachType type, String param)
    {
        Query query =
                em.createQuery("from AttachBean as a " + "where a.type = :type "
                        + "and a.param = :param " + " and a.ativo = :ativo order by a.ordem");
        query.setParameter("type", type);
        query.setParameter("param", param);
        query.setParameter("ativo", true);

        return query.getResultList();
    }

    /**
     * Runs the duplicate check first, then assigns ordem, login and date, persists the attachment,
     * and records an INCLUSAO history entry. The returned info copies only the identity fields.
     */
    public AttachInfo saveAttach(Attach attach)
        throws DuplicatedAttachException
    {
        validate(attach);

        // insere a próxima ordem
        attach.setOrdem(findProximaOrdem(attach));
        attach.setLoginInclusao(getUserService().findAuthUser().getLogin());
        attach.setDataInclusao(new Date());
        em.persist(attach);

        AttachHistoryBean attachHistory = new AttachHistoryBean(attach, getUserService().findAuthUser().getLogin(), AttachOperation.INCLUSAO);
        em.persist(attachHistory);
        return (new AttachInfoBean(attach));
    }

    /**
     * Reads active orders in the group from highest to lowest and adds one to the first. For
     * example, orders 1, 2 and 5 give 6, and an empty group gives 1.
     */
    @SuppressWarnings("unchecked")
    private Integer findProximaOrdem(Attach attach)
    {
        Query query =
                em.createQuery("select a.ordem from AttachBean as a " + "where a.type = :type "
                        + "and a.param = :param " + " and a.ativo = :ativo order by a.ordem desc ");
        query.setParameter("type", attach.getType());
        query.setParameter("param", attach.getParam());
        query.setParameter("ativo", true);

        List<Integer> maxOrdem = query.getResultList();
        
        Integer ordem;
        if(maxOrdem.isEmpty()) {
            ordem = 1;
        } else
        {
            ordem = maxOrdem.get(0) + 1;
        }
        
        return ordem;
    }

    /**
     * Re-checks name uniqueness while excluding this record's own id, then returns the managed
     * copy from merge rather than the argument.
     */
    public AttachInfo updateAttach(Attach attach)
        throws DuplicatedAttachException
    {
        validate(attach);
        return em.merge(attach);
    }

    /**
     * Soft delete: the row stays but drops out of active queries. The history entry references the
     * managed instance returned by merge.
     */
    public void deleteAttach(Attach attach)
    {
        attach.setAtivo(false);
        attach = em.merge(attach);

        AttachHistoryBean attachHistory = new AttachHistoryBean(attach, getUserService().findAuthUser().getLogin(), AttachOperation.EXCLUSAO);
        em.persist(attachHistory);
    }

    /**
     * Throws DuplicatedAttachException if another active attachment in the same type and param
     * group has the same name. A non-null id is excluded so that an update does not clash with its
     * own row.
     */
    private void validate(Attach attach)
        throws DuplicatedAttachException
    {
        StringBuffer hql = new StringBuffer();
        hql.append("from AttachBean a ");
        hql.append(" where a.ativo = :ativo");
        hql.append(" and a.name = :name");
        hql.append(" and a.param = :param");
        hql.append(" and a.type = :type");
        if (attach.getId() != null)
        {
            hql.append(" and a.id != :id");
        }
        Query query = em.createQuery(hql.toString());
        query.setParameter("ativo", true);
        query.setParameter("name", attach.getName());
        query.setParameter("param", attach.getParam());
        query.setParameter("type", attach.getType());
        if (attach.getId() != null)
        {
            query.setParameter("id", attach.getId());
        }
        if (!query.getResultList().isEmpty())
        {
            throw (new DuplicatedAttachException(attach.getName()));
        }
    }

    /**
     * Copies each active attachment of the source group into the destination group, keeping
     * content, name, description, page count and range. Ordem is not copied: saveAttach assigns
     * it, so the source order is kept. A duplicate name in the destination stops the loop at that
     * item.
     */
    @SuppressWarnings("unchecked")
    public void copyAttachs(AttachType typeSrc, String paramSrc, AttachType typeDst, String paramDst)
        throws DuplicatedAttachException
    {
        List<AttachInfo> srcList = findAttachInfo(typeSrc, paramSrc);
        for (AttachInfo info : srcList)
        {
            // Safe because findAttachInfo returns AttachBean entities, and getData is read from
            // that concrete type.
            AttachBean bean = (AttachBean) info;
            Attach attach = createAttach();
            attach.setParam(paramDst);
            attach.setType(typeDst);
            attach.setDescription(bean.getDescription());
            attach.setData(bean.getData());
            attach.setIntervaloPaginas(bean.getIntervaloPaginas());
            attach.setName(bean.getName());
            attach.setPaginas(bean.getPaginas());
            saveAttach(attach);
        }
    }

    /**
     * Sorts by ordem, then gives each item a consecutive page range. For example, page counts 3, 1
     * and 2 give "1 - 3", "4" and "5 - 6". A single-page item gets just its start page.
     */
    public void ajustaIntervaloPaginacao(List<AttachInfo> attachInfos)
    {
        Collections.sort(attachInfos, new Comparator<AttachInfo>() {

            public int compare(AttachInfo o1, AttachInfo o2)
            {
                return o1.getOrdem().compareTo(o2.getOrdem());
            }

        });

        Integer paginaAtual = 1;
        for (AttachInfo attachInfo : attachInfos)
        {
            String intervalo = paginaAtual.toString();
            paginaAtual += attachInfo.getPaginas();
            if (!attachInfo.getPaginas().equals(1))
            {
                intervalo += " - " + (paginaAtual - 1);
            }
            attachInfo.setIntervaloPaginas(intervalo);
        }
    }

    /**
     * With a new stream, the old record is soft-deleted and replaced by a new one in the same
     * group, which gets a new id and the last order. Without a stream, only description and page
     * count are updated in place, and the name argument is not applied.
     */
    public AttachInfo updateAttach(Long id, String description,
            Integer paginas, InputStream in, String name)
        throws DuplicatedAttachException
    {
        Attach attachAtual = this.findAttachById(id);

        if(in != null)
        {
            try
            {
                // Remove
                this.deleteAttach(attachAtual);

                // Insere um novo attach com os dados do attach que foi apagado e os novos, se houveram.
                Attach novoAttach = this.createAttach();
                novoAttach.setDescription(description);
                novoAttach.setData(inputStreamToByteArray(in));
                novoAttach.setName(name);
                novoAttach.setPaginas(paginas);
                novoAttach.setType(attachAtual.getType());
                novoAttach.setParam(attachAtual.getParam());
                return this.saveAttach(novoAttach);
            }
            finally
            {
                // The stream is closed whatever the save does; a close failure is only logged, so
                // it does not hide the save's result or exception.
                if(in != null)
                {
                    try
                    {
                        in.close();
                    } catch (IOException e)
                    {
                        LOG.error("Error closing", e);
                    }
                }
            }
        } else
        {
            attachAtual.setDescription(description);
            attachAtual.setPaginas(paginas);
            return this.updateAttach(attachAtual);
        }
    }

    /**
     * Reads the whole stream into memory in 100 KB chunks until read returns -1. A read of zero
     * bytes just loops again. IOException is rethrown as RuntimeException.
     */
    private static byte[] inputStreamToByteArray(InputStream in)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 100];

            int read = 0;
            do
            {
                read = in.read(buffer);
                if (read > 0)
                {
                    out.write(buffer, 0, read);
                }
            } while (read >= 0);
            out.close();

            return (out.toByteArray());
        } catch (IOException e)
        {
            throw (new RuntimeException(e));
        }
    }
}
