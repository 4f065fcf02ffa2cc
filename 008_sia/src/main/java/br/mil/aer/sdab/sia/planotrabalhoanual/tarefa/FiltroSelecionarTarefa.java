/*
 * Mutable holder for the criteria used when picking tasks for selection, keyed first by
 * expenditure nature, division and annual work plan. Those three come in through the constructor.
 * The goal, description and budget plan start null and are added through setters. Each getter
 * returns its field unchanged.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.tarefa;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.user.Divisao;

public class FiltroSelecionarTarefa {
	
	private ExpenditureNature naturezaDespesa;
	private Divisao divisao;
	private PlanoTrabalhoAnual planoTrabalhoAnual;
	private Meta meta;
	private String descricao;
	private PlanoOrcamentario planoOrcamentario;

	/**
	 * No argument is checked, so any of the three may be null; the other fields are not touched
	 * here and keep their default null.
	 */
	public FiltroSelecionarTarefa(ExpenditureNature naturezaDespesa, Divisao divisao, PlanoTrabalhoAnual planoTrabalhoAnual){
		this.naturezaDespesa = naturezaDespesa;
		this.divisao = divisao;
		this.planoTrabalhoAnual = planoTrabalhoAnual;
	}

	public ExpenditureNature getNaturezaDespesa() {
		return naturezaDespesa;
	}

	public void setNaturezaDespesa(ExpenditureNature naturezaDespesa) {
		this.naturezaDespesa = naturezaDespesa;
	}

	public Divisao getDivisao() {
		return divisao;
	}

	public void setDivisao(Divisao divisao) {
		this.divisao = divisao;
	}

	public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
		return planoTrabalhoAnual;
	}
	
	/**
	 * The parameter is named planoTrabalho, but it sets the same planoTrabalhoAnual field the
	 * constructor fills.
	 */
	public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalho) {
		this.planoTrabalhoAnual = planoTrabalho;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public PlanoOrcamentario getPlanoOrcamentario() {
		return planoOrcamentario;
	}

	public void setPlanoOrcamentario(PlanoOrcamentario planoOrcamentario) {
		this.planoOrcamentario = planoOrcamentario;
	}
}
