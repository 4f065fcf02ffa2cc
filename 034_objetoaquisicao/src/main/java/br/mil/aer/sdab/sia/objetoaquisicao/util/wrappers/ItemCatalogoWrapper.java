/*
 * Wraps one catalog entry, which is an acquisition object (possibly a service) or a bidding
 * object, together with the quantity, cost center, base price, unit of measure and number entered
 * for it. The constructor works out the unit of measure from the wrapped object and copies it into
 * the quantity. The text getters and isEhServicoComum check the runtime type and handle anything
 * that is not an ObjetoAquisicao as an ObjetoLicitacao.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.util.wrappers;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.math.BigDecimal;

public class ItemCatalogoWrapper {

	/**
	 * Pode ser Servico, ObjetoAquisicao ou ObjetoLicitacao
	 */
	private Object objeto;
	private Quantity quantidade;
	private CostCenter centroDeCusto;
	private Money precoBase;
	private UnidadeMedida unidadeMedida;
	private Integer numero;

	public ItemCatalogoWrapper(Object objeto) {
		this.objeto = objeto;
		// The Quantity must exist before atualizarQuantidade sets its unit and amount on it.
		this.quantidade = new Quantity();
		if (objeto instanceof ObjetoAquisicao) {
			ObjetoAquisicao objetoAquisicao = (ObjetoAquisicao) objeto;
			UnidadeMedida unidade = null;
			// A service takes the unit of its resulting product, except an immediate-consumption
			// service, whose unit stays null.
			if (objetoAquisicao instanceof Servico) {
				if (objetoAquisicao.getObjetoLicitacao().getFamilia().getTipoObjetoLicitacao() != TipoObjetoLicitacao.SERVICO_CONSUMO_IMEDIATO) {
					unidade = ((Servico) objetoAquisicao).getProdutoResultante().getUnidadeMedida();
				}
			} else {
				unidade = objetoAquisicao.getUnidadeMedida();
			}
			unidadeMedida = unidade;
		} else {
			// Any object that is not an ObjetoAquisicao is cast to ObjetoLicitacao and takes its
			// family's unit.
			ObjetoLicitacao objetoLicitacao = (ObjetoLicitacao) objeto;
			unidadeMedida = objetoLicitacao.getFamilia().getUnidadeMedida();
		}
		atualizarQuantidade();
	}

	private void atualizarQuantidade() {
		// Converts the unit's abbreviation with Unit.valueOf; when there is no unit of measure,
		// the quantity's unit is set to null.
		Unit unidade = unidadeMedida != null ? Unit.valueOf(unidadeMedida.getSigla()) : null;
		this.quantidade.setUnit(unidade);
		// A common service gets an amount of 1. Other items keep the amount the new Quantity
		// starts with.
		if (isEhServicoComum()) {
			quantidade.setAmount(new BigDecimal(1));
		}
	}

	/**
	 * Seleciona a descrição informando o tamanho ou não dependendo do item ser
	 * Objeto Aquisição ou Licitação respectivamente.
	 */
	public String getDescricaoDetalhada() {
		if (objeto instanceof ObjetoAquisicao) {
			return ((ObjetoAquisicao) objeto).getDescricaoDetalhadaComTamanho();
		}
		// garantir um Objeto Licitação
		return ((ObjetoLicitacao) objeto).getDescricaoDetalhada();
	}

	/**
	 * Pega os grupos do objeto, se for um Objeto Aquisição o grupo será
	 * mostrado a partir do Objeto Licitação relacionado, caso contrário será
	 * mostrado para Objeto Licitação.
	 */
	public String getGruposEmTexto() {
		if (objeto instanceof ObjetoAquisicao) {
			return ((ObjetoAquisicao) objeto).getObjetoLicitacao().getGruposEmTexto();
		}
		// garantir um Objeto Licitação
		return ((ObjetoLicitacao) objeto).getGruposEmTexto();
	}

	public Object getObjeto() {
		return objeto;
	}

	/**
	 * Only the wrapped object is replaced; unidadeMedida and quantidade keep the values worked out
	 * from the previous object.
	 */
	public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		this.objeto = objetoAquisicao;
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

	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public boolean isEhServico() {
		return objeto instanceof Servico;
	}

	public boolean isEhObjetoLicitacao() {
		return objeto instanceof ObjetoLicitacao;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	/**
	 * Asks the bidding object directly; every other object is cast to ObjetoAquisicao.
	 */
	public boolean isEhServicoComum() {
		if (isEhObjetoLicitacao()) {
			return ((ObjetoLicitacao)objeto).isServicoComum();
		}
		return ((ObjetoAquisicao)objeto).isServicoComum();
	}

}
