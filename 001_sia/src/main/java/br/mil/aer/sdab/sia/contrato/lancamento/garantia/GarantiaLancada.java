/*
 * Describes a guarantee posted against a contract, with its contract, presented amount, validity
 * date, type (CONTRATUAL or MATERIA_PRIMA) and modality (CAUCAO, SEGURO_GARANTIA or CARTA_FIANCA).
 */
package br.mil.aer.sdab.sia.contrato.lancamento.garantia;

import br.mil.aer.sdab.sia.contrato.Contrato;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Representa a caracteristicas de uma garantia lancada para um contrato
 * 
 */
public interface GarantiaLancada extends Serializable {


	Contrato getContrato();
	
	void setContrato(Contrato contrato);

	/**
	 * BigDecimal keeps the presented amount exact in decimal, without binary floating-point
	 * rounding.
	 */
	BigDecimal getValorApresentado();

	void setValorApresentado(BigDecimal valorApresentado);

	TipoGarantiaLancadaEnum getTipoGarantiaLancada();

	void setTipoGarantiaLancada(TipoGarantiaLancadaEnum tipoGarantiaLancada);

	Date getDataVigencia();

	void setDataVigencia(Date dataVigencia);

	ModalidadeGarantiaLancadaEnum getModalidadeGarantia();

	void setModalidadeGarantia(ModalidadeGarantiaLancadaEnum modalidadeGarantia);
	
	

}
