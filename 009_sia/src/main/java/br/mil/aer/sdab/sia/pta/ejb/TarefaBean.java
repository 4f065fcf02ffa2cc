/*
 * JPA entity for a task stored in table Tarefa. It links many-to-one to a goal, an annual work
 * plan, a budget plan, a division and a destination, and many-to-many to purchase requests. The
 * mapping annotations sit on the getters, so JPA uses property access: every getter and setter
 * pair becomes a column or relation unless marked @Transient. The purchase-request link is owned
 * by PurchaseRequestBean through its join table, so this side only reads it. Equality and hashing
 * rest on the database id alone.
 */
package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.planotrabalhoanual.DestinoTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.CategoriaTarefa;
import br.mil.aer.sdab.sia.planotrabalhoanual.tarefa.PrazoCumprimentoTarefa;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.ejb.PurchaseRequestBean;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.ejb.DivisaoSiaPuBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "Tarefa")
public class TarefaBean implements Tarefa, Serializable {

    private static final long serialVersionUID = -7430278921050040726L;
    private Long id;
    private Meta meta;
    private PlanoTrabalhoAnual planoTrabalhoAnual;
    private PlanoOrcamentario planoOrcamentario;
    private boolean criadaPeloSubdiretor;
    private Divisao divisao;
    private String descricao;
    private Date dataCriacao;
    private CategoriaTarefa categoria;
    private PrazoCumprimentoTarefa prazoCumprimento;
    /**
     * Starts at zero rather than null, so a new task can be formatted and printed before a cost is
     * set; the setter can still store null.
     */
    private BigDecimal custoPlanejado = BigDecimal.ZERO;
    private Integer prioridade;
    private DestinoTarefa destinoTarefa;
    private YesNo possuiCusto;
    private List<PurchaseRequest> pamsAssociados;

    public TarefaBean() {
    }

    /**
     * The sequence assigns the id when the entity is persisted; until then it is null, and
     * equals() and hashCode() treat that null as a value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @ManyToOne(targetEntity = MetaBean.class)
    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @ManyToOne(targetEntity = PlanoTrabalhoAnualBean.class)
    public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
        return planoTrabalhoAnual;
    }

    public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
        this.planoTrabalhoAnual = planoTrabalhoAnual;
    }

    public boolean isCriadaPeloSubdiretor() {
        return criadaPeloSubdiretor;
    }

    public void setCriadaPeloSubdiretor(boolean criadaPeloSubdiretor) {
        this.criadaPeloSubdiretor = criadaPeloSubdiretor;
    }

    @ManyToOne(targetEntity = DivisaoSiaPuBean.class)
    @JoinColumn(name = "divisao_id")
    public Divisao getDivisao() {
        return divisao;
    }

    public void setDivisao(Divisao divisao) {
        this.divisao = divisao;
    }

    @ManyToOne(targetEntity = PlanoOrcamentarioBean.class)
    public PlanoOrcamentario getPlanoOrcamentario() {
        return planoOrcamentario;
    }

    public void setPlanoOrcamentario(PlanoOrcamentario planoOrcamentario) {
        this.planoOrcamentario = planoOrcamentario;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Temporal(TemporalType.DATE)
    public Date getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }
    
    /**
     * Stored by constant name, so reordering the enum's constants leaves existing rows valid, but
     * renaming a constant does not.
     */
    @Enumerated(EnumType.STRING)
    public CategoriaTarefa getCategoria() {
        return categoria;
    }

    public void setCategoria(CategoriaTarefa categoria) {
        this.categoria = categoria;
    }

    @Enumerated(EnumType.STRING)
    public PrazoCumprimentoTarefa getPrazoCumprimento() {
        return prazoCumprimento;
    }

    public void setPrazoCumprimento(PrazoCumprimentoTarefa prazoCumprimento) {
        this.prazoCumprimento = prazoCumprimento;
    }

    public BigDecimal getCustoPlanejado() {
        return custoPlanejado;
    }

    public void setCustoPlanejado(BigDecimal custoPlanejado) {
        this.custoPlanejado = custoPlanejado;
    }

    @Transient
    public String getCustoPlanejadoFormatado(){
    	return BigDecimalFormatter.formatarComPontosDeMilhar(custoPlanejado);
    }

    public Integer getPrioridade() {
        return prioridade;
    }

    public void setPrioridade(Integer prioridade) {
        this.prioridade = prioridade;
    }

    @ManyToOne(targetEntity = DestinoTarefaBean.class)
    public DestinoTarefa getDestinoTarefa() {
    	return destinoTarefa;
    }
    
    public void setDestinoTarefa(DestinoTarefa destinoTarefa) {
    	this.destinoTarefa = destinoTarefa;
    }

    @Enumerated(EnumType.STRING)
    public YesNo getPossuiCusto() {
        return possuiCusto;
    }

    public void setPossuiCusto(YesNo possuiCusto) {
        this.possuiCusto = possuiCusto;
    }

    /**
     * True only when possuiCusto is YES. possuiCusto must be set, because equals is called on it
     * and a null value throws NullPointerException.
     */
    @Transient
	public boolean ehTarefaComCusto() {
		return getPossuiCusto().equals(YesNo.YES);
	}
	/**
	 * A task with id 7, priority 2 and cost 1500.00 prints as "id 7 prior 2 custo 1500.00"; null
	 * values print as "null".
	 */
	@Override
	public String toString() {
		return "id " + getId() + " prior " + getPrioridade() + " custo " + getCustoPlanejado();
	}

	/**
	 * Inverse side of the PamTarefa join table, mapped by PurchaseRequestBean.tarefasAssociadas,
	 * so links must be added on the purchase request to be saved. A null list is replaced by an
	 * empty one. The list is re-sorted in place on each call using PurchaseRequest's compareTo,
	 * which PurchaseRequestBean bases on the request number.
	 */
	@ManyToMany(targetEntity = PurchaseRequestBean.class, mappedBy = "tarefasAssociadas")
	public List<PurchaseRequest> getPamsAssociados() {
		if(pamsAssociados == null){
			pamsAssociados = new ArrayList<PurchaseRequest>();
		}
		Collections.sort(pamsAssociados);
		return pamsAssociados;
	}

	public void setPamsAssociados(List<PurchaseRequest> pamsAssociados) {
		this.pamsAssociados = pamsAssociados;
	}
	
	/**
	 * Uses the id only: an unsaved task hashes to 31, and the value changes once the sequence
	 * assigns an id.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Two tasks of the same class are equal when their ids are equal, including when both ids are
	 * null; because of the getClass() check, an instance of a subclass never equals a TarefaBean.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TarefaBean other = (TarefaBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	/**
	 * Goes through the getter, so a null list counts as empty.
	 */
	@Transient
	@Override
	public boolean possuiPamAssociado(){
		return !this.getPamsAssociados().isEmpty();
	}
	
	/**
	 * Returns the expenditure nature of the first request after sorting by number. With no linked
	 * requests, get(0) throws IndexOutOfBoundsException, so check possuiPamAssociado first.
	 */
	@Transient
	public ExpenditureNature getNaturezaDespesaPamsAssociados(){
		return this.getPamsAssociados().get(0).getExpenditureNature();
	}

}
