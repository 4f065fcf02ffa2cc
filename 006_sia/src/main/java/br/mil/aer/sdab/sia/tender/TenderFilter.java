/*
 * Collects the optional criteria of a process search as plain fields, all null until set.
 */
package br.mil.aer.sdab.sia.tender;

import java.io.Serializable;
import java.util.Date;

/**
 * Filtro da busca de NUPs. Cada campo nulo fica fora da consulta.
 */
public class TenderFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processNumber;

	private String user;

	private String descricao;

	/**
	 * The year is kept as text, not a number.
	 */
	private String ano;

	private TenderStatus status;

	/**
	 * dataInicial and dataFinal are independent fields; nothing here checks that one comes before
	 * the other or that both are set.
	 */
	private Date dataInicial;

	private Date dataFinal;

	public String getProcessNumber() {
		return processNumber;
	}

	public void setProcessNumber(String processNumber) {
		this.processNumber = processNumber;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getAno() {
		return ano;
	}

	public void setAno(String ano) {
		this.ano = ano;
	}

	public TenderStatus getStatus() {
		return status;
	}

	public void setStatus(TenderStatus status) {
		this.status = status;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
}
