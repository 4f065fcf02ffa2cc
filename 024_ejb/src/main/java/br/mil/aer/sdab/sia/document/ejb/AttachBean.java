/*
 * Mapping annotations sit on the getters, so JPA uses property access. Every getter pair becomes a
 * column except getIntervaloPaginas, which is marked @Transient. The entity carries the file
 * bytes, a name, a free-text param, an enum type, ordering and page-count fields, an active flag,
 * and the inclusion time and login. Callers fill and read these properties; the class has no logic
 * of its own.
 */
package br.mil.aer.sdab.sia.document.ejb;

import br.mil.aer.sdab.sia.document.Attach;
import br.mil.aer.sdab.sia.document.AttachType;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * JPA entity for table attach: one attached file, with its content, selected by type and param.
 * Deleted attachments stay with ativo false. The page interval is computed on demand
 * (ajustaIntervaloPaginacao) and not stored.
 */
@Entity
@Table(name = "attach")
public class AttachBean
    implements Serializable, Attach
{
    private static final long serialVersionUID = 5113486047391370571L;
    private Long id;
    private String name;
    private String param;
    /**
     * Stored as the constant's name; see getType.
     */
    private AttachType type;
    private byte[] data;
    private String description;
    /**
     * Nullable, unlike ativo.
     */
    private Integer ordem;
    private Integer paginas;
    /**
     * A primitive boolean, so a new instance starts false, inactive, until setAtivo(true) is
     * called.
     */
    private boolean ativo;
    private Date dataInclusao;
    private String loginInclusao;
    /**
     * Not persisted: it is null after every load until someone sets it again.
     */
    private String intervaloPaginas;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getParam()
    {
        return param;
    }

    public void setParam(String param)
    {
        this.param = param;
    }

    /**
     * STRING stores the constant name, so renaming an AttachType constant breaks existing rows,
     * while reordering the constants does not.
     */
    @Enumerated(EnumType.STRING)
    public AttachType getType()
    {
        return type;
    }

    public void setType(AttachType type)
    {
        this.type = type;
    }

    /**
     * Returns the held array itself, so changes made by a caller alter the entity's content.
     */
    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Integer getOrdem()
    {
        return ordem;
    }

    public void setOrdem(Integer ordem)
    {
        this.ordem = ordem;
    }

    public Integer getPaginas()
    {
        return paginas;
    }

    public void setPaginas(Integer paginas)
    {
        this.paginas = paginas;
    }

    public boolean isAtivo()
    {
        return ativo;
    }

    public void setAtivo(boolean ativo)
    {
        this.ativo = ativo;
    }

    /**
     * TIMESTAMP keeps both the date and the time of inclusion.
     */
    @Temporal(TemporalType.TIMESTAMP)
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

    @Transient
    public String getIntervaloPaginas()
    {
        return intervaloPaginas;
    }

    public void setIntervaloPaginas(String intervaloPaginas)
    {
        this.intervaloPaginas = intervaloPaginas;
    }

}
