/*
 * Extends Contrato with raw-material handling for service contracts: a list of
 * MateriaPrimaContrato lines, an optional raw-material guarantee and the supplies delivered
 * against those lines. Lines can be read all together or by CodigoDivisao, and looked up by
 * ChaveMateriaPrima or by Produto. Receiving a supply can throw
 * FornecimentoComQuantidadeIgualZeroException.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.contrato.garantia.GarantiaMateriaPrima;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.exceptions.FornecimentoComQuantidadeIgualZeroException;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface ContratoServico extends Contrato {

	public GarantiaMateriaPrima getGarantiaMateriaPrima();

	public void setGarantiaMateriaPrima(GarantiaMateriaPrima garantiaMateriaPrima);

	public List<MateriaPrimaContrato> getMateriasPrimaContrato();

	/**
	 * Overload that returns only the lines for one CodigoDivisao, the same key used when
	 * ContratoManager creates a supply.
	 */
	public List<MateriaPrimaContrato> getMateriasPrimaContrato(CodigoDivisao codigoDivisao);

	public void setMateriasPrimaContrato(List<MateriaPrimaContrato> materiasPrimaContrato);

	/**
	 * Takes wrapper objects, not MateriaPrimaContrato, so each wrapper is turned into a line by
	 * the implementation.
	 */
	public void adicionarMateriasPrimasContrato(
			List<MateriaPrimaContratoWrapper> materiasPrimaWrapper);

	public void limparMateriasPrimas();

	public boolean isFornecimentoMateriaPrima();

	public void setFornecimentoMateriaPrima(boolean fornecimentoMateriaPrima);

	public BigDecimal calcularGarantiaMateriaPrima();

	public Date getDataRetiradaMateriaPrima();

	public void setDataRetiradaMateriaPrima(Date dataRetiradaMateriaPrima);

	public boolean temGarantiaMateriaPrima();

	/**
	 * Same checked exception as ContratoManager.informarRecebimentoMateriaPrima, with an added
	 * observacao.
	 */
	public void informarRecebimentoMateriaPrima(
			final FornecimentoMateriaPrimaContrato fornecimento,
			String observacao) throws FornecimentoComQuantidadeIgualZeroException;

	public List<FornecimentoMateriaPrimaContrato> getFornecimentosMateriaPrima();

	public void adicionarFornecimentoMateriaPrima(
			FornecimentoMateriaPrimaContrato fornecimento);

	/**
	 * Works per line, so it gives the amount already supplied for one MateriaPrimaContrato.
	 */
	public BigDecimal calcularQuantidadeJahFornecida(MateriaPrimaContrato mp);

	public boolean jahHouveFornecimentoMateriaPrima();

	public void adicionarHistoricoCriacaoGuiaFornecimento(
			FornecimentoMateriaPrimaContrato fornecimento, String obs);

	public void adicionarHistoricoInformarDisponibilizacaoMateriaPrima(
			FornecimentoMateriaPrimaContrato fornecimento, String obs);

	public boolean possuiAlgumaMateriaPrima();

	/**
	 * possuiMateriaPrima and getMateriaPrima each come in two overloads, one keyed by
	 * ChaveMateriaPrima and one by Produto.
	 */
	public boolean possuiMateriaPrima(final ChaveMateriaPrima chaveMP);

	public MateriaPrimaContrato getMateriaPrima(final ChaveMateriaPrima chaveMP);

	public boolean possuiMateriaPrima(final Produto produtoEmpenho);

	public MateriaPrimaContrato getMateriaPrima(final Produto produtoEmpenho);

}
