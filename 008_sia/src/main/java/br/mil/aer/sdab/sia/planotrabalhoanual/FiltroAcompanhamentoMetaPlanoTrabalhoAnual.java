/*
 * Holds the criteria for filtering the Meta entries of a PlanoTrabalhoAnual: two boolean switches,
 * a Divisao, a due-date value, and a minimum and a maximum execution percentage. Numeric criteria
 * are set and read as text, which suits form binding, and are stored as Integer. The ComoInteger
 * getters hand the stored numbers to code that compares them. The plan can come through the
 * constructor or the setter; the no-argument constructor leaves every field null or false.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import br.mil.aer.sdab.sia.common.StringIntegerConverter;
import br.mil.aer.sdab.sia.user.Divisao;

import java.text.ParseException;

public class FiltroAcompanhamentoMetaPlanoTrabalhoAnual {

	private boolean semTarefasAssociadas;
	private boolean vencidas;
	private PlanoTrabalhoAnual planoTrabalhoAnual;
	private Divisao divisao;
	/**
	 * Converted to and from text only through StringIntegerConverter in the accessor pair below.
	 */
	private Integer prazoVencimento;
	private Integer percentagemMinimaExecucao;
	private Integer percentagemMaximaExecucao;

	public FiltroAcompanhamentoMetaPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
		this.planoTrabalhoAnual = planoTrabalhoAnual;
	}

	public FiltroAcompanhamentoMetaPlanoTrabalhoAnual() {
	}

	public void setSemTarefasAssociadas(boolean semTarefasAssociadas) {
		this.semTarefasAssociadas = semTarefasAssociadas;
	}

	public boolean getSemTarefasAssociadas() {
		return this.semTarefasAssociadas;
	}
	
	public void setVencidas(boolean vencidas) {
		this.vencidas = vencidas;
	}

	public boolean getVencidas() {
		return this.vencidas;
	}

	public PlanoTrabalhoAnual getPlanoTrabalhoAnual() {
		return planoTrabalhoAnual;
	}

	public void setPlanoTrabalhoAnual(PlanoTrabalhoAnual planoTrabalhoAnual) {
		this.planoTrabalhoAnual = planoTrabalhoAnual;
	}

	public void setDivisao(Divisao divisao) {
		this.divisao = divisao;
	}

	public Divisao getDivisao() {
		return divisao;
	}

	public void setPrazoVencimento(String prazoVencimento) {
		this.prazoVencimento = StringIntegerConverter.converterParaInteiro(prazoVencimento);
	}

	public String getPrazoVencimento() {
		return StringIntegerConverter.converterParaString(prazoVencimento);
	}

	public void setPercentagemMinimaExecucao(String percentagemMinimaExecucao) throws ParseException {
		// Null clears the bound; any other text must be a decimal integer or Integer.valueOf
		// throws NumberFormatException, so "40" stores 40.
		this.percentagemMinimaExecucao = percentagemMinimaExecucao == null ? null : Integer.valueOf(percentagemMinimaExecucao);
	}

	public Integer getPercentagemMinimaExecucaoComoInteger() {
		return percentagemMinimaExecucao;
	}
	
	public String getPercentagemMinimaExecucao() {
		// Null stays null rather than becoming the text "null", so an unset bound reads back as
		// absent.
		return percentagemMinimaExecucao == null ? null : percentagemMinimaExecucao.toString();
	}

	public void setPercentagemMaximaExecucao(String percentagemMaximaExecucao) throws ParseException {
		// Parsed like the minimum: "90" stores 90, and null clears the bound.
		this.percentagemMaximaExecucao = percentagemMaximaExecucao == null ? null : Integer.valueOf(percentagemMaximaExecucao);
	}

	public String getPercentagemMaximaExecucao() {
		return percentagemMaximaExecucao == null ? null : percentagemMaximaExecucao.toString();
	}
	
	public Integer getPercentagemMaximaExecucaoComoInteger() {
		return percentagemMaximaExecucao;
	}
	
}
