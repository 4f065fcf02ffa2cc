/*
 * Pairs a catalogue object with the quantity, cost centre and base price entered for it, and
 * starts the quantity's unit from the product's unit of measure.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;

public class ItemCatalogoWrapper {
	
	private ObjetoAquisicao objetoAquisicao;
	private Quantity quantidade;
	private CostCenter centroDeCusto;
	private Money precoBase;
	
	/**
	 * A Produto gets its quantity unit by passing its unit-of-measure abbreviation to
	 * Unit.valueOf, so that abbreviation has to be one Unit.valueOf accepts. A Servico or other
	 * object keeps whatever unit a new Quantity starts with. centroDeCusto and precoBase start as
	 * null.
	 */
	public ItemCatalogoWrapper(ObjetoAquisicao objetoAquisicao) {
		this.objetoAquisicao = objetoAquisicao;
		quantidade = new Quantity();
		if (objetoAquisicao instanceof Produto) {
			Produto produto = ((Produto) objetoAquisicao);
			quantidade.setUnit(Unit.valueOf(produto.getUnidadeMedida().getSigla()));
		}
	}

	public ObjetoAquisicao getObjetoAquisicao() {
		return objetoAquisicao;
	}

	public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		this.objetoAquisicao = objetoAquisicao;
	}

	public Quantity getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Quantity quantidade) {
		this.quantidade = quantidade;
	}

	public CostCenter getCentroDeCusto() {
		return centroDeCusto;
	}

	public void setCentroDeCusto(CostCenter centroDeCusto) {
		this.centroDeCusto = centroDeCusto;
	}

	public Money getPrecoBase() {
		return precoBase;
	}

	public void setPrecoBase(Money precoBase) {
		this.precoBase = precoBase;
	}
}
