/*
 * Abstract JPA entity at the root of the acquisition-object hierarchy, stored with joined-table
 * inheritance and told apart by the string column tipoObjetoAquisicao. Each instance points
 * many-to-one to a bidding object (ObjetoLicitacao), and most transient getters read through it or
 * its family, so objetoLicitacao must be set before they are called. Size and description logic
 * branch on whether the runtime instance is a ProdutoBean or a ServicoBean. Identity, ordering and
 * hashing all rest on the generated id.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
* Raíz da hierarquia de objetos de aquisição
*/
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "tipoObjetoAquisicao", discriminatorType = DiscriminatorType.STRING)
public abstract class ObjetoAquisicaoBean implements ObjetoAquisicao,
		Serializable {
	private static final long serialVersionUID = -694217855726011037L;

	/**
	 * Generated primary key; null until the persistence provider assigns it.
	 */
	private Long id;
	/**
	 * Bidding object this item belongs to; source for nearly every derived value below.
	 */
	private ObjetoLicitacao objetoLicitacao;

	public ObjetoAquisicaoBean() {

	}

	/**
	 * Mapping annotations sit on getters, so the provider reads and writes state through these
	 * accessors.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Not stored here; read live from the bidding object, so it throws a NullPointerException if
	 * objetoLicitacao is unset.
	 */
	@Transient //transitório
	public String getDescricaoDetalhada(){
		return objetoLicitacao.getDescricaoDetalhada();
	}
	
	/**
	 * The deprecated getters pass through to the bidding object or its family, so each needs
	 * objetoLicitacao, and for family values its familia, to be non-null.
	 */
	@Deprecated
	@Transient
	public String getCodigoSIASG() {
		return this.objetoLicitacao.getCodigoSiasg();
	}

	@Deprecated
	@Transient
	public String getDescricaoSIASG() {
		return this.objetoLicitacao.getDescricaoSiasg();
	}

	@Deprecated
	@Transient
	public String getDescricaoComplementarSIASG() {
		return this.objetoLicitacao.getDescricaoDetalhadaSiasg();
	}

	@Deprecated
	@Transient
	public GrupoObjetoAquisicao getGrupoObjetoAquisicao() {
		return this.objetoLicitacao.getFamilia().getGrupo();
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	/**
	 * targetEntity is needed because the property type is an interface the provider cannot map by
	 * itself.
	 */
	@ManyToOne(targetEntity = ObjetoLicitacaoBean.class)
	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	@Transient
	@Deprecated
	public Set<SistemaCliente> getSistemasCliente() {
		return this.objetoLicitacao.getFamilia().getSistemasCliente();
	}

	@Deprecated
	@Transient
	public boolean containsSistemasCliente(SistemaCliente sistemaCliente) {
		return this.objetoLicitacao.getFamilia().containsSistemaCliente(sistemaCliente);
	}

	@Deprecated
	@Transient
	public String getSistemasClienteEmTexto() {
		return this.objetoLicitacao.getFamilia().getSistemasClienteEmTexto();
	}

	/**
	 * Appends " - " and the size, e.g. "Camisa" with size "M" gives "Camisa - M". Products get it
	 * only in a PRODUTO family and only when the size is non-empty; services get it unless the
	 * family is SERVICO_CONSUMO_IMEDIATO or there is no resulting product.
	 */
	@Transient
	public String getDescricaoDetalhadaComTamanho() {
		String descricaoDetalhada = this.objetoLicitacao.getDescricaoDetalhada();

		// Families of any other type leave the product description unchanged.
		if (this instanceof ProdutoBean && this.getObjetoLicitacao().getFamilia().getTipoObjetoLicitacao() == TipoObjetoLicitacao.PRODUTO) {
			ProdutoDistribuicao produtoDistribuicao = ((ProdutoBean) this).getProdutoDistribuicao();
			if (produtoDistribuicao != null && produtoDistribuicao.getTamanho() != null && !produtoDistribuicao.getTamanho().isEmpty()) {
				descricaoDetalhada += " - " + produtoDistribuicao.getTamanho();
			}
		} else if (this instanceof ServicoBean && this.getObjetoLicitacao().getFamilia().getTipoObjetoLicitacao() != TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO
				&& ((Servico) this).getProdutoResultante() != null) {
			// For example, a service "Lavagem" whose resulting product has size "G" gives "Lavagem
			// - G".
			descricaoDetalhada += " - " + ((Servico) this).getProdutoResultante().getTamanho();
		}

		return descricaoDetalhada;
	}

	@Transient
	@Deprecated
	public UnidadeMedida getUnidadeMedida() {
		return this.objetoLicitacao.getFamilia().getUnidadeMedida();
	}
	
	@Transient
	public boolean isEhProduto() {
		// True only for ProdutoBean; every other subclass is treated as a service.
		return this instanceof ProdutoBean;
	}
	
	@Transient
	public String getTamanho() {
		String tamanho;
		
		// A product takes its own distribution size; anything else must be a ServicoBean or the
		// cast throws, and it takes the size of its resulting product.
		if (isEhProduto()) {
			ProdutoDistribuicao produtoDistribuicao = ((ProdutoBean) this).getProdutoDistribuicao();
			tamanho =  (produtoDistribuicao == null) ? null : produtoDistribuicao.getTamanho();
		}
		else {
			Produto produtoResultante = ((ServicoBean) this).getProdutoResultante();
			if(produtoResultante == null) {
				tamanho =  null;
			}
			else {
				ProdutoDistribuicao produtoDistribuicao = produtoResultante.getProdutoDistribuicao();
				tamanho = (produtoDistribuicao == null) ? null : produtoDistribuicao.getTamanho();
			}
		}
		
		// Null or empty sizes become a fixed placeholder character, so callers never receive null
		// here.
		return (tamanho == null || tamanho.isEmpty()) ? "\u2014" : tamanho;
	}

	public int compareTo(ObjetoAquisicao objeto) {
		// Throws a NullPointerException if either object has not been persisted yet.
		return getId().compareTo(objeto.getId());
	}

	@Override
	public int hashCode() {
		// Hash uses only the id, so every unsaved instance hashes to 31 and the value changes once
		// the id is assigned.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison keeps a product and a service with equal ids unequal; two unsaved
		// instances of the same class compare equal.
		if (getClass() != obj.getClass())
			return false;
		ObjetoAquisicaoBean other = (ObjetoAquisicaoBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	@Transient
	public TipoObjetoLicitacao getTipoObjetoAquisicao() {
		// Taken from the family's type, not from the discriminator column.
		return objetoLicitacao.getFamilia().getTipoObjetoLicitacao();
	}
	
	@Transient
	public boolean isServicoComum() {
		return objetoLicitacao.isServicoComum();
	}
	
}
