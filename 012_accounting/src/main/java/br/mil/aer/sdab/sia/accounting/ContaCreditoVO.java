/*
 * Serializable value object that pairs an account id and description with three credit amounts,
 * each also offered as a string formatted by BigDecimalFormatter. It has no setters, so all state
 * is fixed by the constructor.
 */
package br.mil.aer.sdab.sia.accounting;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;

import java.io.Serializable;
import java.math.BigDecimal;

public class ContaCreditoVO implements Serializable {
	
	private static final long serialVersionUID = 7778984742158086486L;

	private Long id;
	
	private String descricao;
	
	/**
	 * The only constructor replaces these zero defaults with its arguments, so a null argument
	 * stays null.
	 */
	private BigDecimal creditoRecebido = BigDecimal.ZERO;
	private BigDecimal creditoEmpenhado = BigDecimal.ZERO;
	private BigDecimal creditoDisponivel = BigDecimal.ZERO;
	
	public ContaCreditoVO(Long id, String descricao, BigDecimal creditoRecebido,
			BigDecimal creditoEmpenhado, BigDecimal creditoDisponivel) {
		
		super();
		
		this.id = id;
		this.descricao = descricao;
		this.creditoRecebido = creditoRecebido;
		this.creditoEmpenhado = creditoEmpenhado;
		this.creditoDisponivel = creditoDisponivel;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	public BigDecimal getCreditoRecebido() {
		return creditoRecebido;
	}

	/**
	 * Each formatted getter reads the same field as its raw getter, so the two always agree.
	 */
	public String getCreditoRecebidoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(creditoRecebido);
	}
	
	public BigDecimal getCreditoEmpenhado() {
		return creditoEmpenhado;
	}

	public String getCreditoEmpenhadoFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(creditoEmpenhado);
	}
	
	public BigDecimal getCreditoDisponivel() {
		return creditoDisponivel;
	}

	public String getCreditoDisponivelFormatado() {
		return BigDecimalFormatter.formatarComPontosDeMilhar(creditoDisponivel);
	}
	
}
