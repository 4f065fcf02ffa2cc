/*
 * Holds a detached, serializable summary of an attachment without its content. Identity and
 * descriptive fields are fixed at construction. Page count, order, page-range text, inclusion
 * login and inclusion date are mutable and start as null. Built from an id alone, from explicit
 * values, or copied from an Attach, whose copy takes only id, name, type, param and description.
 */
package br.mil.aer.sdab.sia.document.ejb;

import br.mil.aer.sdab.sia.document.Attach;
import br.mil.aer.sdab.sia.document.AttachInfo;
import br.mil.aer.sdab.sia.document.AttachType;

import java.io.Serializable;
import java.util.Date;

public class AttachInfoBean
    implements Serializable, AttachInfo
{
    private static final long serialVersionUID = -3492462224036369803L;
    /**
     * The five final fields are set once by the five-argument constructor, and the other two
     * constructors delegate to it.
     */
    private final Long id;
    private final String name;
    private final AttachType type;
    private final String param;
    private final String description;
    /**
     * These fields are not set by any constructor; they stay null until their setters are called.
     */
    private Integer paginas;
    private Integer ordem;
    private String intervaloPaginas;
    private String loginInclusao;
    private Date dataInclusao;

    /**
     * Builds an info that carries only the id, with name, type, param and description null.
     */
    public AttachInfoBean(Long id)
    {
        this(id, null, null, null, null);
    }

    public AttachInfoBean(Long id, String name, AttachType type, String param, String description)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.param = param;
        this.description = description;
    }

    /**
     * Reads the five identity fields from the given attachment; a null argument throws
     * NullPointerException. Paginas, ordem and the other mutable values are not copied, so they
     * stay null here.
     */
    public AttachInfoBean(Attach attach)
    {
        this(attach.getId(), attach.getName(), attach.getType(), attach.getParam(), attach.getDescription());
    }

    /**
     * @see br.mil.aer.sdab.sia.document.AttachInfo#getId()
     */
    public Long getId()
    {
        return id;
    }

    /**
     * @see br.mil.aer.sdab.sia.document.AttachInfo#getName()
     */
    public String getName()
    {
        return name;
    }

    /**
     * @see br.mil.aer.sdab.sia.document.AttachInfo#getType()
     */
    public AttachType getType()
    {
        return type;
    }

    /**
     * @see br.mil.aer.sdab.sia.document.AttachInfo#getParam()
     */
    public String getParam()
    {
        return param;
    }

    /**
     * @see br.mil.aer.sdab.sia.document.AttachInfo#getDescription()
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @see br.mil.aer.sdab.sia.document.AttachInfo#getPaginas()
     */
    public Integer getPaginas()
    {
        return paginas;
    }

    /**
     * Page count is left mutable so callers can fill it after construction.
     */
    public void setPaginas(Integer paginas)
    {
        this.paginas = paginas;
    }

    public Integer getOrdem()
    {
        return ordem;
    }

    public void setOrdem(Integer ordem)
    {
        this.ordem = ordem;
    }

    public String getIntervaloPaginas()
    {
        return intervaloPaginas;
    }

    /**
     * Holds page-range text such as "1 - 3" or "4", written by the manager's page-range
     * adjustment.
     */
    public void setIntervaloPaginas(String intervaloPaginas)
    {
        this.intervaloPaginas = intervaloPaginas;
    }

    public Date getDataInclusao()
    {
        return dataInclusao;
    }

    public void setDataInclusao(Date dataInclusao)
    {
        this.dataInclusao = dataInclusao;
    }

    public String getLoginInclusao()
    {
        return loginInclusao;
    }

    public void setLoginInclusao(String loginInclusao)
    {
        this.loginInclusao = loginInclusao;
    }

}
