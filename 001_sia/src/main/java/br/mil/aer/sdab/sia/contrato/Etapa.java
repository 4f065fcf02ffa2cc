/*
 * Declares one stage of a Contrato: an int prazo, a BigDecimal percentage, a description and a
 * back-reference to its contract. Stages are Comparable so they can be kept in order, and each one
 * reports its value, dates and situation.
 */
package br.mil.aer.sdab.sia.contrato;

import java.math.BigDecimal;
import java.util.Date;

public interface Etapa extends Comparable<Etapa> {

	public Long getId();

	public void setId(Long id);

	public int getPrazo();

	public void setPrazo(int prazo);

	public BigDecimal getPercentagem();

	public String getPercentagemFormatado();

	public void setPercentagem(BigDecimal percentagem);

	public void setContrato(Contrato contrato);

	public Contrato getContrato();

	public void setDescricao(String descricao);

	public String getDescricao();
	
	public BigDecimal getValor();
	
	public String getValorFormatado();

	/**
	 * Unlike getDataPrazoDeExecucao, this takes the stage number as an argument, so the caller
	 * supplies the stage's position.
	 */
	public Date getDataPrazoParaPagamento(int numeroEtapa);

	public String getDataPrazoParaPagamentoFormatado(int numeroEtapa);

	public Date getDataPrazoDeExecucao();

	public String getDataPrazoExecucaoFormatada();

	/**
	 * Takes an index as well, like getDataPrazoParaPagamento.
	 */
	public int getPrazoPagamento(int indexEtapa);

	public SituacaoEtapa getSituacaoEtapa();

	public String getSituacaoEtapaFormatada();

}
