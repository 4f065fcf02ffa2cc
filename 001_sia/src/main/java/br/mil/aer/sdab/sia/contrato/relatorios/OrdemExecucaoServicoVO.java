/*
 * Mutable data holder for printing a service execution order, filled field by field through
 * setters. All fields are text ready for display except the order's supply date. That date is kept
 * as a Date and formatted only when read, either as a plain date or written out in words, both
 * through DateUtils.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.DateUtils;

import java.util.Date;

public class OrdemExecucaoServicoVO {

	private String organizacaoMilitar;
	private String numeroOs;
	private String empresaContratada;
	private String numeroContrato;
	private String objetoResumidoContrato;
	/**
	 * Unlike the supply date, the execution start date is stored as an already formatted string,
	 * so callers must format it before setting it.
	 */
	private String dataInicioExecucao;
	private Date dataFornecimentoOs;
	private String fiscalContrato;
	private String ordenadorDespesas;

	public String getOrganizacaoMilitar() {
		return organizacaoMilitar;
	}

	public void setOrganizacaoMilitar(String organizacaoMilitar) {
		this.organizacaoMilitar = organizacaoMilitar;
	}

	public String getNumeroOs() {
		return numeroOs;
	}

	public void setNumeroOs(String numeroOs) {
		this.numeroOs = numeroOs;
	}

	public String getEmpresaContratada() {
		return empresaContratada;
	}

	public void setEmpresaContratada(String empresaContratada) {
		this.empresaContratada = empresaContratada;
	}

	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	public String getObjetoResumidoContrato() {
		return objetoResumidoContrato;
	}

	public void setObjetoResumidoContrato(String objetoResumidoContrato) {
		this.objetoResumidoContrato = objetoResumidoContrato;
	}

	public String getDataInicioExecucao() {
		return dataInicioExecucao;
	}

	public void setDataInicioExecucao(String dataInicioExecucao) {
		this.dataInicioExecucao = dataInicioExecucao;
	}

	public void setDataFornecimentoOs(Date dataFornecimentoOs) {
		this.dataFornecimentoOs = dataFornecimentoOs;
	}
	
	/**
	 * Both readers format the same stored Date at call time, so setting it once feeds both the
	 * short and the long form.
	 */
	public String getDataFornecimentoOs() {
		return DateUtils.formatarSohData(dataFornecimentoOs);
	}
	
	public String getDataFornecimentoOsPorExtenso() {
		return DateUtils.getDataPorExtenso(dataFornecimentoOs);
	}

	public String getFiscalContrato() {
		return fiscalContrato;
	}

	public void setFiscalContrato(String fiscalContrato) {
		this.fiscalContrato = fiscalContrato;
	}

	public String getOrdenadorDespesas() {
		return ordenadorDespesas;
	}

	public void setOrdenadorDespesas(String ordenadorDespesas) {
		this.ordenadorDespesas = ordenadorDespesas;
	}
}
