/*
 * Persistent pairing of one brand and one product under a generated id. Both links are declared
 * non-optional, so neither may be null when the row is saved. No equals or hashCode is defined, so
 * two instances are equal only if they are the same object.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.Marca;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One brand of one product, as received on invoices.
 */
@Entity
@Table(name="itemProduto")
public class ItemProdutoBean implements ItemProduto, Serializable {

	private static final long serialVersionUID = 1803561289341672038L;

	private Long id;
	private Marca marca;
	private Produto produto;

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	/**
	 * optional=false lets the provider reject a null brand and map the foreign key as not null;
	 * the product link below follows the same rule.
	 */
	@ManyToOne(targetEntity=MarcaBean.class, optional=false)
	public Marca getMarca() { return marca; }
	public void setMarca(Marca marca) { this.marca = marca; }

	@ManyToOne(targetEntity=ProdutoBean.class, optional=false)
	public Produto getProduto() { return produto; }
	public void setProduto(Produto produto) { this.produto = produto; }
}
