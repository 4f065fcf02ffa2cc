/*
 * JPA entity holding a product's distribution data: catalogue codes, size, packaging, unit of
 * measure and optional transelevador data. Annotations sit on the getters, so the provider reads
 * and writes every persistent value through these accessors, and each getter and setter pair must
 * stay matched. The product is a one-to-one link through column produto_id, and the unit of
 * measure is a many-to-one reference. The transelevador data is owned by this entity and saved and
 * deleted along with it. One read-only value, the SIFARE key, is computed from the linked product
 * and is never stored.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.common.StringUtil;
import br.mil.aer.sdab.sia.objetoaquisicao.DadosTranselevador;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
public class ProdutoDistribuicaoBean implements ProdutoDistribuicao, Serializable {

    private static final long serialVersionUID = 2376515621254368057L;
    
    private Long id;
    private Produto produto;
    private Integer codigoNbr;
    private String codigoSdab;
    private Integer codigoOtan;
    private String codigoSifare;
    private String tamanho;
    private String descricaoEmbalagem;
    private String dimensaoEmbalagem;
    private Integer quantidadeEmbalagem;
    private UnidadeMedida unidadeMedida;
    private DadosTranselevador dadosTranselevador;
    /**
     * Primitive, so it is false until set and can never hold null, matching the non-null column on
     * its getter.
     */
    private boolean produtoDoTranselevador;

    /**
     * Whether the identifier comes from a sequence, identity column or table is left to the
     * provider (AUTO). It stays null until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @OneToOne(targetEntity = ProdutoBean.class)
    @JoinColumn(name="produto_id")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

    public Integer getCodigoNbr() {
        return codigoNbr;
    }

    public void setCodigoNbr(Integer codigoNbr) {
        this.codigoNbr = codigoNbr;
    }
    
    public Integer getCodigoOtan() {
        return codigoOtan;
    }

    public void setCodigoOtan(Integer codigoOtan) {
        this.codigoOtan = codigoOtan;
    }

    public String getCodigoSifare() {
        return codigoSifare;
    }

    public void setCodigoSifare(String codigoSifare) {
        this.codigoSifare = codigoSifare;
    }
    
	/**
	 * Not persisted. It reads the product's objeto licitação code rather than this entity's
	 * codigoSifare field, which the local variable shadows. An empty code yields 0, and "123"
	 * yields 123. produto and its objeto licitação must be non-null, and a non-numeric code makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	@Transient
	public Integer getChavePrimariaSifare() {
		String codigoSifare = produto.getObjetoLicitacao().getCodigoSifareResumido();
		return StringUtil.isEmpty(codigoSifare) ? 0 : Integer.valueOf(codigoSifare);
	}

    public String getTamanho() {
        return tamanho;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public String getDescricaoEmbalagem() {
        return descricaoEmbalagem;
    }

    public void setDescricaoEmbalagem(String descricaoEmbalagem) {
        this.descricaoEmbalagem = descricaoEmbalagem;
    }

    public String getDimensaoEmbalagem() {
        return dimensaoEmbalagem;
    }

    public void setDimensaoEmbalagem(String dimensaoEmbalagem) {
        this.dimensaoEmbalagem = dimensaoEmbalagem;
    }

    public Integer getQuantidadeEmbalagem() {
        return quantidadeEmbalagem;
    }

    public void setQuantidadeEmbalagem(Integer quantidadeEmbalagem) {
        this.quantidadeEmbalagem = quantidadeEmbalagem;
    }

    /**
     * Many-to-one, so several distribution records can point at the same UnidadeMedidaBean row,
     * and that row is never cascaded from here.
     */
    @ManyToOne(targetEntity = UnidadeMedidaBean.class)
    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

	public String getCodigoSdab() {
		return codigoSdab;
	}

	public void setCodigoSdab(String codigoSdab) {
		this.codigoSdab = codigoSdab;
	}

    /**
     * With cascade ALL plus DELETE_ORPHAN, persisting, merging or removing this entity carries
     * over to the transelevador data. Replacing or nulling the reference deletes the old row on
     * flush.
     */
    @OneToOne(targetEntity = DadosTranselevadorBean.class, cascade = CascadeType.ALL)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	public DadosTranselevador getDadosTranselevador() {
		return dadosTranselevador;
	}

	public void setDadosTranselevador(DadosTranselevador dadosTranselevador) {
		this.dadosTranselevador = dadosTranselevador;
	}

	/**
	 * Discards any current instance for a fresh DadosTranselevadorBean, which orphan removal will
	 * delete on flush. The caller fills in the returned object.
	 */
	public DadosTranselevador criaDadosTranselevador() {
		dadosTranselevador = new DadosTranselevadorBean();
		return dadosTranselevador;
	}

	@Column(name = "produto_do_transelevador", nullable = false)
	public boolean isProdutoDoTranselevador() {
		return produtoDoTranselevador;
	}

	public void setProdutoDoTranselevador(boolean produtoDoTranselevador) {
		this.produtoDoTranselevador = produtoDoTranselevador;
	}

} // -- Fim da classe --//
