/*
 * JPA entity for the ObjetoLicitacao table: a bidding item that groups acquisition objects,
 * carries SIASG, SIFARE and SDAB codes, packaging data and a family, and links to a technical
 * specification and three reference-price sources. Acquisition objects are owned through a
 * cascaded one-to-many with orphan deletion, and the add/remove helpers keep both sides of that
 * link in step. Transient methods derive group text, the expenditure-nature item and
 * price-availability checks from the family and the price records. adicionarPrecoHistorico folds
 * each year's average into a weighted historical price. Equality and hashing use only the id.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.EspecificacaoTecnica;
import br.mil.aer.sdab.sia.objetoaquisicao.Familia;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.precoreferencia.fipe.Fipe;
import br.mil.aer.sdab.sia.precoreferencia.fipe.FipeBean;
import br.mil.aer.sdab.sia.precoreferencia.historico.PrecoHistoricoAnualBean;
import br.mil.aer.sdab.sia.precoreferencia.historico.PrecoHistoricoConsolidado;
import br.mil.aer.sdab.sia.precoreferencia.historico.PrecoHistoricoConsolidadoBean;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercado;
import br.mil.aer.sdab.sia.precoreferencia.precomercado.PrecoMercadoBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "ObjetoLicitacao")
public class ObjetoLicitacaoBean implements ObjetoLicitacao, Serializable {
	private static final long serialVersionUID = -3233578449183126804L;

	private Long id;
	private String descricaoDetalhada;
	private String codigoSiasg;
	private String descricaoSiasg;
	private String descricaoDetalhadaSiasg;
	private String codigoSifareResumido;
	private String codigoSdabResumido;
	/**
	 * Wildcard type lets callers pass lists of any subtype; adding therefore goes through the
	 * unchecked cast in addObjetoAquisicao.
	 */
	private List<? extends ObjetoAquisicao> objetosAquisicao = new ArrayList<ObjetoAquisicao>();
	/**
	 * Raw-material products used by this item, linked through a join table with no cascade.
	 */
	private List<Produto> produtosMateriaPrima = new ArrayList<Produto>();
	private String descricaoEmbalagem;
	private BigDecimal fatorMultiplicativoEmbalagem;
	private Familia familia;
	private EspecificacaoTecnica especificacaoTecnica;
	private PrecoHistoricoConsolidado precoHistorico;
	private Fipe fipe;
	private PrecoMercado precoMercado;

	public ObjetoLicitacaoBean() {

	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	/**
	 * Protected so that only the provider and subclasses set the generated key.
	 */
	protected void setId(Long id) {
		this.id = id;
	}

	@Column(nullable = false)
	public String getDescricaoDetalhada() {
		return descricaoDetalhada;
	}

	public void setDescricaoDetalhada(String descricaoDetalhada) {
		this.descricaoDetalhada = descricaoDetalhada;
	}

	@Transient
	public String getDescricaoComplementar(){
	    // Drops the family description plus one separator character; for example, family "Camisa"
	    // and description "Camisa Azul M" give "Azul M". The description must start with the
	    // family text and be longer than it, or substring throws.
	    return descricaoDetalhada.substring(this.familia.getDescricao().length() + 1);
	}
	
	public String getCodigoSiasg() {
		return codigoSiasg;
	}

	public void setCodigoSiasg(String codigoSiasg) {
		this.codigoSiasg = codigoSiasg;
	}

	public String getDescricaoSiasg() {
		return descricaoSiasg;
	}

	public void setDescricaoSiasg(String descricaoSiasg) {
		this.descricaoSiasg = descricaoSiasg;
	}

	public String getDescricaoDetalhadaSiasg() {
		return descricaoDetalhadaSiasg;
	}

	public void setDescricaoDetalhadaSiasg(String descricaoDetalhadaSiasg) {
		this.descricaoDetalhadaSiasg = descricaoDetalhadaSiasg;
	}

	/**
	 * The join column lives in the acquisition-object table; with ALL and DELETE_ORPHAN, saving
	 * cascades and an object removed from this list is deleted on flush.
	 */
	@OneToMany(targetEntity = ObjetoAquisicaoBean.class, cascade = { CascadeType.ALL })
	@JoinColumn(name = "objetolicitacao_id")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public List<? extends ObjetoAquisicao> getObjetosAquisicao() {
		return objetosAquisicao;
	}

	public void setObjetosAquisicao(List<? extends ObjetoAquisicao> objetosAquisicao) {
		this.objetosAquisicao = objetosAquisicao;
	}

	@SuppressWarnings("unchecked")
	public void addObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		((List<ObjetoAquisicao>) objetosAquisicao).add(objetoAquisicao);
		// Setting the back-reference lets the acquisition object's delegating getters work before
		// any reload.
		objetoAquisicao.setObjetoLicitacao(this);
	}

	public void removeObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		// Matching uses the acquisition object's id-based equals; clearing its back-reference
		// afterwards makes it an orphan to be deleted.
		objetosAquisicao.remove(objetoAquisicao);
		objetoAquisicao.setObjetoLicitacao(null);
	}

	/**
	 * No cascade is declared, so the products must already be persisted when this item is saved.
	 */
	@ManyToMany(targetEntity = ProdutoBean.class)
	@JoinTable(name = "objetolicitacao_produtomateriaprima", joinColumns = @JoinColumn(name = "objetolicitacao_id"), inverseJoinColumns = @JoinColumn(name = "produto_id"))
	public List<Produto> getProdutosMateriaPrima() {
		return this.produtosMateriaPrima;
	}

	public void setProdutosMateriaPrima(List<Produto> produtosMateriaPrima) {
		this.produtosMateriaPrima = produtosMateriaPrima;
	}

	public void addProdutoMateriaPrima(Produto produtoMateriaPrima) {
		this.produtosMateriaPrima.add(produtoMateriaPrima);
	}

	public void removeProdutoMateriaPrima(Produto produtoMateriaPrima) {
		this.produtosMateriaPrima.remove(produtoMateriaPrima);
	}

	public String getCodigoSifareResumido() {
		return codigoSifareResumido;
	}

	public void setCodigoSifareResumido(String codigoSifareResumido) {
		this.codigoSifareResumido = codigoSifareResumido;
	}

	public String getCodigoSdabResumido() {
		return codigoSdabResumido;
	}

	public void setCodigoSdabResumido(String codigoSdabResumido) {
		this.codigoSdabResumido = codigoSdabResumido;
	}

	@Transient
	public String getGruposEmTexto() {
		// Yields the group's predecessor path, then " > ", then the group's own description; needs
		// a family with a group.
		return this.familia.getGrupo().getArvorePredecessoraEmTextoSemNaturezaDespesa() + " > " + this.familia.getGrupo().getDescricao();
	}

	@Transient
	public ExpenditureNatureItem getItemNaturezaDeDespesa() {
		GrupoObjetoAquisicao grupoAtual = this.familia.getGrupo();

		// Climbs parent links until the root group; for a chain C under B under A the item comes
		// from A, so only the root's nature item counts.
		while (grupoAtual.getGrupoPai() != null) {
			grupoAtual = grupoAtual.getGrupoPai();
		}

		return grupoAtual.getItemNaturezaDespesa();
	}

	public int compareTo(ObjetoLicitacao o) {
		// Throws a NullPointerException if either item has no id yet.
		return getId().compareTo(o.getId());
	}

	public String getDescricaoEmbalagem() {
		return descricaoEmbalagem;
	}

	public void setDescricaoEmbalagem(String descricaoEmbalagem) {
		this.descricaoEmbalagem = descricaoEmbalagem;
	}

	public BigDecimal getFatorMultiplicativoEmbalagem() {
		return fatorMultiplicativoEmbalagem;
	}
	
	@Transient
	public String getFatorMultiplicativoEmbalagemFormatado() {
		// Display form of the packaging factor with thousands separators.
		return BigDecimalFormatter.formatarComPontosDeMilhar(fatorMultiplicativoEmbalagem);
	}

	public void setFatorMultiplicativoEmbalagem(BigDecimal fatorMultiplicativoEmbalagem) {
		this.fatorMultiplicativoEmbalagem = fatorMultiplicativoEmbalagem;
	}
	
	@Transient
	public boolean isConsumoImediato(){
		// Depends on the family's type, so the family must be set.
		return familia.getTipoObjetoLicitacao().isConsumoImediato();
	}

	@ManyToOne(targetEntity = FamiliaBean.class)
	@JoinColumn(name = "familia_id")
	public Familia getFamilia() {
		return this.familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	/**
	 * Inverse side: the specification row holds the foreign key; REMOVE and DELETE_ORPHAN delete
	 * it with this item or when it is detached.
	 */
	@OneToOne(targetEntity = EspecificacaoTecnicaBean.class, mappedBy = "objetoLicitacao", cascade = { CascadeType.REMOVE })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public EspecificacaoTecnica getEspecificacaoTecnica() {
		return especificacaoTecnica;
	}

	public void setEspecificacaoTecnica(EspecificacaoTecnica especificacaoTecnica) {
		this.especificacaoTecnica = especificacaoTecnica;
	}
	
	/**
	 * Inverse, optional link; null when no historical price has been recorded.
	 */
	@OneToOne(targetEntity = PrecoHistoricoConsolidadoBean.class, mappedBy="objetoLicitacao", optional = true)
	public PrecoHistoricoConsolidado getPrecoHistorico() {
		return precoHistorico;
	}

	public void setPrecoHistorico(PrecoHistoricoConsolidado precoHistorico) {
		this.precoHistorico = precoHistorico;
	}
	
	/**
	 * Inverse, optional link to the Fipe price survey.
	 */
	@OneToOne(targetEntity = FipeBean.class, mappedBy = "objetoLicitacao", optional = true)
	public Fipe getFipe() {
		return fipe;
	}

	public void setFipe(Fipe fipe) {
		this.fipe = fipe;
	}
	/**
	 * Inverse link to the market price record, which owns the foreign key.
	 */
	@OneToOne(targetEntity = PrecoMercadoBean.class, mappedBy = "objetoLicitacao")
	public PrecoMercado getPrecoMercado() {
		return precoMercado;
	}

	public void setPrecoMercado(PrecoMercado precoMercado) {
		this.precoMercado = precoMercado;
	}

	@Override
	public String toString() {
		// Falls back to a fixed label so display code never shows null.
		return getDescricaoDetalhada() != null ? getDescricaoDetalhada() : "(sem descricao)";
	}

	@Transient
	public boolean temEspecificacaoTecnica() {
		return this.especificacaoTecnica != null;
	}

	@Transient
	public boolean isServicoComum() {
		return familia.isServicoComum();
	}
	
	@Transient
	public BigDecimal getPrecoHistoricoPonderadoAtualizado() {
		// Returns null rather than throwing when there is no historical record.
		if(getPrecoHistorico()==null) {
			return null;
		}
		
		return getPrecoHistorico().getPrecoHistoricoPonderadoAtualizado();
	}
	
	@Transient
	public boolean isPrecoHistoricoMuitoAntigo() {
		// No historical record is treated as not too old.
		if (!possuiPrecoHistorico()) {
			return false;
		}
		
		return getPrecoHistorico().isPrecoHistoricoMuitoAntigo();
	}

	@Transient
	public boolean possuiPrecoHistorico() {
		return getPrecoHistorico() != null;
	}
	
	public void adicionarPrecoHistorico(Integer ano, BigDecimal mediaAno) {
		BigDecimal mediaPonderadaAtual;
		
		// The first year creates the consolidated record with that year's average as its starting
		// weighted price.
		if (precoHistorico == null) {
			precoHistorico = new PrecoHistoricoConsolidadoBean(this, mediaAno, ano);
		} else {
			mediaPonderadaAtual = precoHistorico.getPrecoHistoricoPonderadoAtualizado();
			// média ponderada: peso 1 para o preço atual e peso 3 para a média do ano
			BigDecimal novoPrecoHistoricoPonderado = ((mediaPonderadaAtual.add(mediaAno.multiply(new BigDecimal(3)))).divide(new BigDecimal(4)));

			precoHistorico.setPrecoHistoricoPonderadoAtualizado(novoPrecoHistoricoPonderado);
		}
		
		// Runs in both branches, so the last-used year always becomes the year just added.
		precoHistorico.setUltimoAnoEmQueFoiUtilizado(ano);

		PrecoHistoricoAnualBean precoHistoricoAnual = new PrecoHistoricoAnualBean(ano, mediaAno);
		// One annual record is appended per call; calling twice with the same year adds two
		// records and weights that year twice.
		precoHistorico.addPrecoHistoricoAnual(precoHistoricoAnual);
	}
		
	@Transient
	public boolean possuiFipe() {
		// Needs more than one surveyed company, so a Fipe record with exactly one company counts
		// as absent here.
		return getFipe() != null && getFipe().getNumeroEmpresasPesquisadas().intValue() > 1;
	}

	@Transient
	public boolean temFipeComDuasOuMaisEmpresas() {
		if (fipe == null) {
			return false;
		}
		
		// Same threshold as possuiFipe but reads the field directly.
		return fipe.getNumeroEmpresasPesquisadas() >= 2;
	}

	@Transient
	public boolean isFipeComExatamenteDuasEmpresas() {
		if (!temFipeComDuasOuMaisEmpresas()) {
			return false;
		}
		
		// Reached only with two or more companies, so this isolates the count of exactly two.
		return fipe.getNumeroEmpresasPesquisadas().equals(2);
	}

	@Transient
	public boolean isFipeComExatamenteUmaEmpresa() {
		if (fipe == null) {
			return false;
		}
		
		// A single-company survey, the case possuiFipe rejects.
		return fipe.getNumeroEmpresasPesquisadas().equals(1);
	}
	
	@Transient
	public boolean possuiPrecoMercado() {
		return precoMercado != null;
	}
	
	@Transient
	public BigDecimal getMediaPrecoMercadoAtualizado() {
		// No null check: call possuiPrecoMercado first or this throws a NullPointerException.
		return precoMercado.getMediaAtualizada();
	}

	public boolean temExatamenteUmPrecoMercado() {
		if (precoMercado == null) {
			return false;
		}
		
		// Returns false when there is no market price record at all.
		return precoMercado.getNumeroEmpresas().equals(1);
	}
	
	@Override
	public int hashCode() {
		// Id-only hash: unsaved items all hash to 31, and the value changes when the id is
		// assigned.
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
		// Exact class match is required, and two unsaved items of the same class compare equal.
		if (getClass() != obj.getClass())
			return false;
		ObjetoLicitacaoBean other = (ObjetoLicitacaoBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
		
}
