/*
 * Contract for a raw-material supply record attached to a service contract: when and with which
 * document the material was actually withdrawn, when the withdrawal guide was created, how and
 * when the supplier was notified, and who represented it. Its quantities live in item records that
 * point back to it, and the division code and the formatted withdrawal date are read-only.
 */
package br.mil.aer.sdab.sia.contrato.materiaprima;

import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.supplier.enums.FormaAvisoFornecedor;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface FornecimentoMateriaPrimaContrato extends Serializable{
	Long getId();
	Date getDataEfetivaRetiradaMateriaPrima();
	void setDataEfetivaRetiradaMateriaPrima(Date date);
	String getObservacaoMateriaPrima();
	void setObservacaoMateriaPrima(String observacao);
	String getDocumentoRetiradaMateriaPrima();
	void setDocumentoRetiradaMateriaPrima(String doc);
	void setContratoServico(ContratoServico contrato);
	ContratoServico getContratoServico();
	List<ItemFornecimentoMateriaPrimaContrato> getItens();
	boolean todasQuantidadesComValorZero();
	Date getDataCriacaoGuiaRetirada();
	void setDataCriacaoGuiaRetirada(Date dataCriacaoGuiaRetirada);
	FormaAvisoFornecedor getFormaAvisoFornecedor();
	void setFormaAvisoFornecedor(FormaAvisoFornecedor formaAviso);
	Date getDataComunicacaoDisponibilizacao();
	void setDataComunicacaoDisponibilizacao(Date data);
	String getNomeRepresentante();
	void setNomeRepresentante(String nomeRepresentante);
	CodigoDivisao getCodigoDivisaoGuiaFornecimentoMateriaPrima();
	String getDataEfetivaRetiradaMateriaPrimaFormatada();
}
