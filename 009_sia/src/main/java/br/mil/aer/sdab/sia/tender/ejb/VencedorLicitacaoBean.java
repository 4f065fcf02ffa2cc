/*
 * Persistent record of one supplier winning items of a tender process, with the number and
 * validity dates of the price-registration record for those items. The winner links to its process
 * and supplier and holds a list of items. Each item's own vencedorLicitacao field stores that
 * link, so each add or remove method keeps both sides in step. Identity for list lookups is by id
 * alone.
 */
package br.mil.aer.sdab.sia.tender.ejb;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierBean;
import br.mil.aer.sdab.sia.tender.ItemLicitacao;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.VencedorLicitacao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Classe responsavel pelo mapeamento do relacionamento JPA Fornecedores vencedores de itens da licitacao, que são necessários
 * para a criação de uma ATA de registro de preço.
 * 
 *
 */
@Entity
@Table(name = "VencedorLicitacao")
public class VencedorLicitacaoBean implements VencedorLicitacao {
	
	/*
	 * Igualdade baseada apenas no id, usada pelo contains/remove
	 * das listas de Vencedor Licitação.
	 */
	@Override
	public int hashCode() {
		// An unsaved winner hashes to 31 (31 * 1 + 0); with id 5 it gives 31 * 1 + 5 = 36, so the
		// hash changes when an id is assigned.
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
		if (getClass() != obj.getClass())
			return false;
		VencedorLicitacaoBean other = (VencedorLicitacaoBean) obj;
		// An unsaved winner (null id) equals only itself, checked above.
		if (id == null) {
			return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	private Long id;

	private TenderProcess licitacao;

	private Supplier fornecedor;
	
	/**
	 * Starts empty, so items can be added to a new winner before it is saved.
	 */
	private List<ItemLicitacao> itensLicitacao = new ArrayList<ItemLicitacao>();
	
	private String numeroAta;
	private Date dataCriacaoAta;
	private Date dataVigenciaInicioAta;
	private Date dataVigenciaFimAta;

	/**
	 * Ids come from a database sequence, so a winner has a null id, and equals only itself, until
	 * it is persisted.
	 */
	@Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	@ManyToOne(targetEntity = TenderProcessBean.class)
	public TenderProcess getLicitacao() {
		return licitacao;
	}

	public void setLicitacao(TenderProcess licitacao) {
		this.licitacao = licitacao;
	}

	@ManyToOne(targetEntity = SupplierBean.class)
	public Supplier getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Supplier fornecedor) {
		this.fornecedor = fornecedor;
	}
	
	/**
	 * Saving or removing the winner cascades to its items; the item side holds the stored link.
	 */
	@OneToMany(targetEntity = ItemLicitacaoBean.class, cascade = CascadeType.ALL, mappedBy = "vencedorLicitacao")
	public List<ItemLicitacao> getItensLicitacao() {
		return itensLicitacao;
	}
	
	public void setItensLicitacao(List<ItemLicitacao> itensLicitacao) {
		this.itensLicitacao = itensLicitacao;
	}
	
	/**
	 * Método para adicionar o ItemLicitação ao Vencedor Licitação
	 * @param item
	 */	
	public void adicionarItemLicitacao(ItemLicitacao item) {
		// Sets the item's side first, because the list here is the inverse side and is not what
		// gets stored.
		item.setVencedorLicitacao(this);
		itensLicitacao.add(item);
	}
	
	public void removerItemLicitacao(ItemLicitacao item) {
		itensLicitacao.remove(item);
		item.setVencedorLicitacao(null);
	}
	
	/**
	 * Removes from the list given by the caller, not from this winner's own list, and still clears
	 * the item's link to any winner.
	 */
	public void removerItemLicitacaoDeLista(List<ItemLicitacao> listaDeItens, ItemLicitacao item) {
		listaDeItens.remove(item);
		item.setVencedorLicitacao(null);
	}
	
	@Transient
	public int getQuantidadeItensVencidos(){
		return itensLicitacao.size();
	}
	
	/**
	 * Does the same as removerItemLicitacao, reading the list through its getter.
	 */
	public void remove(ItemLicitacao itemLicitacao){
		this.getItensLicitacao().remove(itemLicitacao);
		itemLicitacao.setVencedorLicitacao(null);
	}
	
	public void sairDaLicitacao(){
		// Needs licitacao to be set; removal goes through the process's list of winners.
		this.licitacao.removerVencedorLicitacao(this);
	}

	public String getNumeroAta() {
		return numeroAta;
	}

	public void setNumeroAta(String numeroAta) {
		this.numeroAta = numeroAta;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataCriacaoAta() {
		return dataCriacaoAta;
	}

	public void setDataCriacaoAta(Date dataCriacaoAta) {
		this.dataCriacaoAta = dataCriacaoAta;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataVigenciaInicioAta() {
		return dataVigenciaInicioAta;
	}

	public void setDataVigenciaInicioAta(Date dataVigenciaInicioAta) {
		this.dataVigenciaInicioAta = dataVigenciaInicioAta;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataVigenciaFimAta() {
		return dataVigenciaFimAta;
	}

	public void setDataVigenciaFimAta(Date dataVigenciaFimAta) {
		this.dataVigenciaFimAta = dataVigenciaFimAta;
	}

}
