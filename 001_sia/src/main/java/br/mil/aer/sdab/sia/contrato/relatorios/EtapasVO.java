/*
 * Report row for one contract stage, wrapping an Etapa and turning its values into display
 * strings. A missing description or value becomes an empty string, and a stage without a concrete
 * date falls back to a relative deadline text.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.contrato.Etapa;

public class EtapasVO {

	private Integer numero;
	private Etapa etapa;
	/**
	 * Passed to Etapa whenever the payment deadline is computed, so the payment date or offset
	 * depends on it.
	 */
	private final int diasParaPagamentoAposExecucao;

	public EtapasVO(Etapa etapa, int posicao,
			int diasParaPagamentoAposExecucao) {
		this.etapa = etapa;
		this.numero = posicao;
		this.diasParaPagamentoAposExecucao = diasParaPagamentoAposExecucao;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public void setEtapa(Etapa etapa) {
		this.etapa = etapa;
	}

	public String getDescricao() {
		String descricao = etapa.getDescricao();
		if(descricao == null){
			return "";
		}
		return descricao;
	}

	public String getValor() {
		String valor = StringMoneyConverter.bigDecimalToPtBRFormat(etapa.getValor());
		if(valor==null){
			return "";
		}
		return valor;
	}

	public String getPrazoExecucaoFormatado() {
		String dataPrazoExecucao = etapa.getDataPrazoExecucaoFormatada();
		if(dataPrazoExecucao!=null){
			return dataPrazoExecucao;
		}
		// With no date, shows the stage's day offset; for example, a prazo of 30 gives "(*) D +
		// 30".
		return "(*) D + " + etapa.getPrazo();
	}
	
	public String getPrazoPagamentoFormatado() {
		String dataPrazoPagamento = etapa.getDataPrazoParaPagamentoFormatado(diasParaPagamentoAposExecucao);
		if(dataPrazoPagamento!=null){
			return dataPrazoPagamento;
		}
		return "(*) D + " + etapa.getPrazoPagamento(diasParaPagamentoAposExecucao);

	}

	public String getSituacaoEtapa() {
		return etapa.getSituacaoEtapaFormatada();
	}
	
}
