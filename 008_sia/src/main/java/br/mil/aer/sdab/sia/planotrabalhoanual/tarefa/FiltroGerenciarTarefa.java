/*
 * Mutable, serializable holder for the criteria that filter tasks in the management listing,
 * scoped by an annual work plan and a goal. The constructor fixes those two. The budget plan,
 * division, description text and possuiPamAssociado flag stay null until a setter fills them. Each
 * field is read and written only through its plain getter and setter.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual.tarefa;

import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoOrcamentario;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.user.Divisao;

import java.io.Serializable;

public class FiltroGerenciarTarefa implements Serializable {

	private static final long serialVersionUID = -86905071618396319L;

	private Meta meta;
	private PlanoTrabalhoAnual planoTrabalhoAnual;
	private PlanoOrcamentario planoOrcamentario;
	private Divisao divisao;
	private String descricao;
	/**
	 * Typed as YesNo rather than boolean, so it can stay null when the constructor leaves it
	 * unset.
	 */
	private YesNo possuiPamAssociado;
	
	/**
	 * Neither argument is checked, so a null plan or goal passes straight through to whoever reads
	 * the filter.
	 */
	public FiltroGerenciarTarefa(PlanoTrabalhoAnual pta, Meta meta) {
		this.planoTrabalhoAnual = pta;
		this.meta = meta;
	}
	
	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
		return planoTrabalhoAnual;
	}

	public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
		this.planoTrabalhoAnual = planoTrabalhoAnual;
	}

	public PlanoOrcamentario getPlanoOrcamentario() {
		return planoOrcamentario;
	}

	public void setPlanoOrcamentario(PlanoOrcamentario planoOrcamentario) {
		this.planoOrcamentario = planoOrcamentario;
	}

	public Divisao getDivisao() {
		return divisao;
	}

	public void setDivisao(Divisao divisao) {
		this.divisao = divisao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setPossuiPamAssociado(YesNo possuiPamAssociado) {
		this.possuiPamAssociado = possuiPamAssociado;
	}

	public YesNo getPossuiPamAssociado() {
		return possuiPamAssociado;
	}
	
}
