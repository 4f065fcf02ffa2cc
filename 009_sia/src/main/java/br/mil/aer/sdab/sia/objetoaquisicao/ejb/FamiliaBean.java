/*
 * Maps a family of bidding objects. It belongs to one group, owns its bidding objects, and links
 * to client systems through a join table. addObjetoLicitacao and removeObjetoLicitacao keep the
 * object's familia reference matched to the list. The sistemasCliente accessors load the lazy set
 * before use. Transient getters derive display text, the SIFARE check and a summary code from the
 * current fields.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity 
@Table(name="familia")
public class FamiliaBean implements Familia, Serializable {

	private static final long serialVersionUID = -8188086291803500028L;
	
	private Long id;
	private String descricao;
	
	private GrupoObjetoAquisicao grupo;
	
	/**
	 * Initialized empty so add and remove work on a new, not-yet-persisted family.
	 */
	private List<ObjetoLicitacao> objetosLicitacao = new ArrayList<ObjetoLicitacao>();
	
	private TipoObjetoLicitacao tipoObjetoLicitacao;
	
	private Set<SistemaCliente> sistemasCliente = new HashSet<SistemaCliente>();
	
	private UnidadeMedida unidadeMedida;
	
	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	
	/**
	 * Descriptions are unique across all families, and toString returns this value.
	 */
	@Column(nullable=false, unique=true)
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }

	@ManyToOne(targetEntity = GrupoObjetoAquisicaoBean.class, optional=false)
    @JoinColumn(name="grupo_id")
	public GrupoObjetoAquisicao getGrupo() { return grupo; }
	public void setGrupo(GrupoObjetoAquisicao grupo) { this.grupo = grupo; }
	
	/**
	 * The inverse side, owned by ObjetoLicitacaoBean.familia. With DELETE_ORPHAN, an object
	 * removed from this list is deleted on flush.
	 */
	@OneToMany(targetEntity=ObjetoLicitacaoBean.class, mappedBy="familia",
	  cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<ObjetoLicitacao> getObjetosLicitacao() { return objetosLicitacao; }
	public void setObjetosLicitacao(List<ObjetoLicitacao> objetosLicitacao) { this.objetosLicitacao = objetosLicitacao; }
	/**
	 * Setting familia on the object is what actually stores the link, since the object side owns
	 * the relationship.
	 */
	public void addObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetosLicitacao.add(objetoLicitacao);
		objetoLicitacao.setFamilia(this);
	}
	public void removeObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetosLicitacao.remove(objetoLicitacao);
		objetoLicitacao.setFamilia(null);
	}
	
	@Column(nullable=false)
	@Enumerated(EnumType.STRING)
	public TipoObjetoLicitacao getTipoObjetoLicitacao() { return tipoObjetoLicitacao; }
	public void setTipoObjetoLicitacao(TipoObjetoLicitacao tipoObjetoLicitacao) { this.tipoObjetoLicitacao = tipoObjetoLicitacao; }
	
	@JoinTable(name="familia_sistemaCliente",
			joinColumns = @JoinColumn(	name = "familia_id"),
			inverseJoinColumns = @JoinColumn(name = "sistemaCliente_id"))
	@ManyToMany(targetEntity = SistemaClienteBean.class)
	public Set<SistemaCliente> getSistemasCliente() { 
		// Calling size() initializes the lazy many-to-many set. Under Hibernate this has to happen
		// while the session is still open.
		sistemasCliente.size();	//Necessario para "puxar" a lista.
		return sistemasCliente; 
	}
	public void setSistemasCliente(Set<SistemaCliente> sistemasCliente) { this.sistemasCliente = sistemasCliente; }
	/**
	 * These go through the getter so the set is loaded before it is changed or queried.
	 */
	public void addSistemaCliente(SistemaCliente sistemaCliente) { getSistemasCliente().add(sistemaCliente); }
	public boolean containsSistemaCliente(SistemaCliente sistemaCliente) { return getSistemasCliente().contains(sistemaCliente); }
	public void removeSistemaCliente(SistemaCliente sistemaCliente) { getSistemasCliente().remove(sistemaCliente); }
	
	@Transient
	public String getSistemasClienteEmTexto() {
		String texto = "";
		// Reads the field directly, so the set must already be loaded. For systems named A and B
		// this gives "A, B, ", which is trimmed to "A, B". An empty set yields "".
		for (SistemaCliente sistema : sistemasCliente) {
			texto += sistema.getSistemaClienteEnum().getNomeFormatado() + ", ";
		}
		if (texto.isEmpty()) {
			return texto;
		}
		// Retira a última vírgula e o espaço
		return texto.substring(0, texto.length() - 2);
	}
	
	@Transient
	public String getCodigoSifare() {

		// For non-immediate-consumption types, returns the first object's summary code. An empty
		// object list throws IndexOutOfBoundsException, and a null type throws
		// NullPointerException.
		if(!tipoObjetoLicitacao.isConsumoImediato()){
			return objetosLicitacao.get(0).getCodigoSifareResumido();
		}
		
		throw new RuntimeException("Metodo nao pode ser invocado");
		
	}
	
	public String toString() { return this.descricao; }

	@ManyToOne(optional=true, targetEntity = UnidadeMedidaBean.class)
	public UnidadeMedida getUnidadeMedida() { return unidadeMedida; }
	public void setUnidadeMedida(UnidadeMedida unidadeMedida) { this.unidadeMedida = unidadeMedida; }
	
	@Transient
	public String getSiglaUnidadeMedida() {
		// Returns an em dash as a display placeholder when no unit of measure is set.
		return unidadeMedida == null ? "—" : unidadeMedida.getSigla();
	}
	
	/**
	 * Retorna TRUE se a familia pertence ao tipo
	 * de distribuicao SERVICO_CONSUMO_IMEDIATO.
	 */
	@Transient
	public boolean isServicoComum() {
		return tipoObjetoLicitacao == TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO;
	}
	
	/**
	 * Retorna verdadeiro se o tipo do objeto for SERVICO ou PRODUTO.
	 */
	@Override
	public boolean ehDistribuicao() {
		return tipoObjetoLicitacao == TipoObjetoLicitacao.SERVICO || tipoObjetoLicitacao == TipoObjetoLicitacao.PRODUTO;
	}
	
	@Transient
	public boolean temDestinoReembolsavel() {
		// Returns true as soon as any linked system is SIFARE. An empty set returns false.
		for (SistemaCliente sistemaCliente : sistemasCliente) {
			if (sistemaCliente.getSistemaClienteEnum().equals(SistemaClienteEnum.SIFARE)) {
				return true;
			}
		}
		return false;
	}
}
