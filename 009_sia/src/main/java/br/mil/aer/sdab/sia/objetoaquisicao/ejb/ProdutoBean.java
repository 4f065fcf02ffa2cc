/*
 * Product subclass of the acquisition object, stored in its own joined table under discriminator
 * value PRODUTO. It adds an optional one-to-one distribution record whose size the base class uses
 * to build size-aware descriptions and the size shown for the product.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;

@Entity
@DiscriminatorValue("PRODUTO")
public class ProdutoBean extends ObjetoAquisicaoBean implements
		Produto, Serializable {
	private static final long serialVersionUID = 682350983012297023L;

	private ProdutoDistribuicao produtoDistribuicao;

	public ProdutoBean() {

	}

	/**
	 * Inverse side mapped by the distribution record's produto property and loaded eagerly; ALL
	 * plus DELETE_ORPHAN save and delete it with the product and delete it when it is unlinked.
	 */
	@OneToOne(targetEntity = ProdutoDistribuicaoBean.class, fetch = FetchType.EAGER, optional = true, mappedBy = "produto", cascade = {
			CascadeType.ALL })
	@Cascade({
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	public ProdutoDistribuicao getProdutoDistribuicao() {
		return produtoDistribuicao;
	}

	public void setProdutoDistribuicao(ProdutoDistribuicao produtoDistribuicao) {
		this.produtoDistribuicao = produtoDistribuicao;
	}
}
