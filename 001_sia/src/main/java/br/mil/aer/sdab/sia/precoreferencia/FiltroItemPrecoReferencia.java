/*
 * Holds optional criteria for filtering reference-price items and tests one item against them. A
 * null field applies no restriction. For each YesNo field, YES keeps only items that have the
 * property and NO keeps only items that lack it. The setters only store values, and
 * itemSeEnquandraNoFiltro reads all of them on each call.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.precoreferencia.cenario.PrecoReferenciaCenario;

/**
 * Classe responsavel por armazenar os dados de filtro dos preços de referência.
 */
public class FiltroItemPrecoReferencia {

	/**
	 * When set, an item matches only if its own ObjetoLicitacao is equal to this one under equals.
	 */
	private ObjetoLicitacao objetoLicitacao;
	private YesNo existeFipe;
	private YesNo dentroIntervaloFipe;
	private YesNo existeHistorico;
	private YesNo existePrecoMercado;
	private PrecoReferenciaCenario cenario;

	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	public YesNo getExisteFipe() {
		return existeFipe;
	}

	public void setExisteFipe(YesNo existeFipe) {
		this.existeFipe = existeFipe;
	}

	public YesNo getDentroIntervaloFipe() {
		return dentroIntervaloFipe;
	}

	public void setDentroIntervaloFipe(YesNo dentroIntervaloFipe) {
		this.dentroIntervaloFipe = dentroIntervaloFipe;
	}

	public YesNo getExisteHistorico() {
		return existeHistorico;
	}

	public void setExisteHistorico(YesNo existeHistorico) {
		this.existeHistorico = existeHistorico;
	}

	public YesNo getExistePrecoMercado() {
		return existePrecoMercado;
	}

	public void setExistePrecoMercado(YesNo existePrecoMercado) {
		this.existePrecoMercado = existePrecoMercado;
	}

	public PrecoReferenciaCenario getCenario() {
		return cenario;
	}

	public void setCenario(PrecoReferenciaCenario cenario) {
		this.cenario = cenario;
	}

	/**
	 * Checks the criteria in the order written and returns false at the first one that fails, so
	 * later checks run only for items that passed earlier ones.
	 */
	public boolean itemSeEnquandraNoFiltro(ItemPrecoReferenciaWrapper item) {
		if (this.objetoLicitacao != null && !this.objetoLicitacao.equals(item.getObjetoLicitacao())) {
			return false;
		}
		if (this.existeFipe == YesNo.YES) {
			if (!item.getObjetoLicitacao().temFipeComDuasOuMaisEmpresas()) {
				return false;
			}
		}
		if (this.existeFipe == YesNo.NO) {
			if (item.getObjetoLicitacao().temFipeComDuasOuMaisEmpresas()) {
				return false;
			}
		}
		// Any non-null value, NO included, first requires FIPE data from two or more companies and
		// a historical price. Example: with NO and an item that has no historical price, the
		// method returns false here, before the range test below.
		if (this.dentroIntervaloFipe != null) {
			if (!item.getObjetoLicitacao().temFipeComDuasOuMaisEmpresas()) {
				return false;
			} else if (!item.getObjetoLicitacao().possuiPrecoHistorico()) {
				return false;
			}
		}
		if (this.dentroIntervaloFipe == YesNo.YES) {
			if (!item.historicoEstaDentroDoIntervaloFipe()) {
				return false;
			}
		}
		if (this.dentroIntervaloFipe == YesNo.NO) {
			if (item.historicoEstaDentroDoIntervaloFipe()) {
				return false;
			}
		}
		if (this.existeHistorico == YesNo.YES) {
			if (!item.getObjetoLicitacao().possuiPrecoHistorico()) {
				return false;
			}
		}
		if (this.existeHistorico == YesNo.NO) {
			if (item.getObjetoLicitacao().possuiPrecoHistorico()) {
				return false;
			}
		}
		if (this.existePrecoMercado == YesNo.YES) {
			if (!item.getObjetoLicitacao().possuiPrecoMercado()) {
				return false;
			}
		}
		if (this.existePrecoMercado == YesNo.NO) {
			if (item.getObjetoLicitacao().possuiPrecoMercado()) {
				return false;
			}
		}
		// Compared with != rather than equals, so a match needs the same cenario reference.
		if (this.cenario != null && this.cenario != item.getCenario()) {
			return false;
		}
		return true;
	}

}
