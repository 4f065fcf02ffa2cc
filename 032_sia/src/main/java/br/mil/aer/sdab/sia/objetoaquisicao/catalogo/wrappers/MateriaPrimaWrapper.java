/*
 * Holds one Produto used as a raw material and reads its detailed description and unit
 * abbreviation from that product on each call.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.objetoaquisicao.Produto;

/**
 * Adaptador de matéria-prima que apenas guarda o {@link Produto} que ela representa.
 */
public class MateriaPrimaWrapper
{
	private Produto produtoMateriaPrima;

	public MateriaPrimaWrapper(Produto produtoMateriaPrima)
	{
		super();

		setProdutoMateriaPrima(produtoMateriaPrima);
	}

	public void setProdutoMateriaPrima(Produto produtoMateriaPrima)
	{
		this.produtoMateriaPrima = produtoMateriaPrima;
	}

	public Produto getProdutoMateriaPrima()
	{
		return produtoMateriaPrima;
	}

	public String getDescricao()
	{
		return produtoMateriaPrima.getDescricaoDetalhada();
	}

	public String getUnidadeMedida()
	{
		// Requires the product to have a unit of measure set.
		return produtoMateriaPrima.getUnidadeMedida().getSigla();
	}
}
