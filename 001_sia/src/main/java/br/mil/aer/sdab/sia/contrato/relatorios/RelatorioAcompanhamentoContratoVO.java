/*
 * Presents one Contrato as read-only report data, mostly by delegating each getter to the contract
 * on every call, so values reflect the contract's state when read. Stages are the exception: they
 * are wrapped into EtapasVO objects once, in the constructor, with a 1-based position and the
 * days-to-payment figure. Raw material supplied for service contracts is gathered on demand from
 * every supply and item, sorted by division code, and split into AB1 and AB3 lists. Non-service
 * contracts, or service contracts with no supplied items, give null material lists.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.contrato.AcompanhamentoFiscal;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.Etapa;
import br.mil.aer.sdab.sia.contrato.TipoAcompanhamentoFiscal;
import br.mil.aer.sdab.sia.contrato.materiaprima.FornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.contrato.materiaprima.ItemFornecimentoMateriaPrimaContrato;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.receiving.Invoice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RelatorioAcompanhamentoContratoVO {

	private Contrato contrato;
	/**
	 * Filled once by the constructor, since setEtapasVO is private and called nowhere else, and
	 * returned as the same list on every call.
	 */
	private List<EtapasVO> etapasVO;
	
	/**
	 * The contract must be non-null, because its stages are read right away; the day count is
	 * passed unchanged to each EtapasVO.
	 */
	public RelatorioAcompanhamentoContratoVO(Contrato contrato, int diasParaPagamentoAposExecucaoEtapa) {
		this.contrato = contrato;
		setEtapasVO(contrato.getEtapas(), diasParaPagamentoAposExecucaoEtapa);
	}
			
	public String getNumeroContrato(){
		return this.contrato.getNumeroContrato();
	}
	
	public String getNup(){
		return this.contrato.getNup().getUniqueProcessNumber();
	}
	
	public String getNomeFornecedor(){
		return this.contrato.getFornecedor().getName();
	}
	
	public String getObjetoResumido(){
		return this.contrato.getObjetoResumido();
	}
	
	public String getVigenciaContrato(){
		String vigencia = this.contrato.getDataFinalVigenciaFormatado();
		// An absent validity end date is shown as "-" instead of null.
		return vigencia == null ? "-" : vigencia;
	}

	public String getFiscalDoContrato(){
		return this.contrato.getNomeFiscal();
	}
	
	/**
	 * Joins the commitment numbers in list order, for example A, B, C gives "A, B e C.", A, B
	 * gives "A e B." and a lone A gives "A" with no final period; an empty list gives "".
	 */
	public String getNumerosNotasEmpenho(){
		StringBuilder retorno = new StringBuilder();
		List<NoteOrder> empenhos = this.contrato.getEmpenhos();
		
		if(!empenhos.isEmpty()){
			retorno.append(empenhos.get(0).getNumber());
			if(empenhos.size() > 1){
				int i;
				for(i = 1; i < empenhos.size() - 1; i++){
					retorno.append(", ").append(empenhos.get(i).getNumber());
				}
				// After the loop i equals size - 1, so this appends the last number; with two
				// items the loop never runs and i stays 1.
				retorno.append(" e ").append(empenhos.get(i).getNumber()).append(".");
			}
		}
		
		return retorno.toString();
	}

	// O número da O.S. é o próprio número do contrato
	public String getNumeroOrdemServico(){
		return this.contrato.getNumeroContrato();
	}

	public String getDataEmissao(){
		// The issue date is the current date at each call, not a value stored with the report.
		return DateUtils.formatarSohData(new Date());
	}
	
	public List<AcompanhamentoFiscal> getDocumentosEmitidos(){
		// Each category getter filters the contract's fiscal follow-ups by a single
		// TipoAcompanhamentoFiscal value.
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.DOC_EMITIDO);		
	}
	
	public List<AcompanhamentoFiscal> getRespostas(){
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.RESPOSTAS);		
	}
	
	public List<AcompanhamentoFiscal> getSolicitacoes(){
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.SOLICITACAO_MEDIDAS);		
	}
	
	public List<AcompanhamentoFiscal> getAtendimentos(){
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.ATENDIMENTO_SOLICITACOES);		
	}
	
	public List<AcompanhamentoFiscal> getAlteracoesContratuais(){
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.ALTERACOES_CONTRATUAIS);		
	}
	
	public List<AcompanhamentoFiscal> getDesempenhoEmpresa(){
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.DESEMPENHO_EMPRESA);		
	}
	
	public List<AcompanhamentoFiscal> getPunicoes(){
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.PUNICOES);		
	}

	public List<Invoice> getNotasFiscaisEmitidas(){
		return this.contrato.getNotasFiscaisDosEmpenhos();		
	}
	
	public String getValorTotalNotasFiscaisEmitidas() {
		return this.contrato.getValorTotalNotasFiscaisFormatado();		
	}

	public List<AcompanhamentoFiscal> getInformacoesAdicionais(){
		return this.contrato.getAcompanhamentosFiscalPorTipo(TipoAcompanhamentoFiscal.INFORMACOES_ADICIONAIS);		
	}
	
	public String getTotalEmpenhado() {
		return this.contrato.formatarTotalCalculado();
	}

	public String getSaldoLiquidar() {
		return this.contrato.formatarSaldoLiquidar();
	}
	
	public String getSaldoReceber() {
		return this.contrato.formatarSaldoReceberCalculado();
	}

	private void setEtapasVO(List<Etapa> etapas, int diasParaPagamentoAposExecucaoEtapa) {
		
		this.etapasVO = new ArrayList<EtapasVO>();
		
		// Positions follow the order of the contract's stage list, starting at 1.
		int posicao = 1;
		for(Etapa etapa : etapas){
			this.etapasVO.add(new EtapasVO(etapa, posicao++, diasParaPagamentoAposExecucaoEtapa));
		}
		
	}

	public List<EtapasVO> getEtapasVO() {
		return this.etapasVO;
	}

	/**
	 * Returns null, not an empty list, when the contract has no supplied material or is not a
	 * service contract; otherwise returns only the AB1 items, which may be empty.
	 */
	public List<RelatorioItemFornecimentoMateriaPrimaWrapper> getMateriasPrimasAB1() {
		List<RelatorioItemFornecimentoMateriaPrimaWrapper> itemFornMpWrapper = getMaterialDisponibilizadoSDAB();
		List<RelatorioItemFornecimentoMateriaPrimaWrapper> resultado = new ArrayList<RelatorioItemFornecimentoMateriaPrimaWrapper>();
		
		if(itemFornMpWrapper == null || itemFornMpWrapper.isEmpty()){
			return null;
		}
		
		for(RelatorioItemFornecimentoMateriaPrimaWrapper wrapper : itemFornMpWrapper){
			// Each item must have a division code, since isAB1 is called on it directly.
			if(wrapper.getCodigoDivisao().isAB1()){
				resultado.add(wrapper);
			}
		}
		return resultado;
	}
	
	/**
	 * Same rules as the AB1 list, keeping only the AB3 items.
	 */
	public List<RelatorioItemFornecimentoMateriaPrimaWrapper> getMateriasPrimasAB3() {
		List<RelatorioItemFornecimentoMateriaPrimaWrapper> itemFornMpWrapper = getMaterialDisponibilizadoSDAB();
		List<RelatorioItemFornecimentoMateriaPrimaWrapper> resultado = new ArrayList<RelatorioItemFornecimentoMateriaPrimaWrapper>();
		
		if(itemFornMpWrapper == null || itemFornMpWrapper.isEmpty()){
			return null;
		}
		
		for(RelatorioItemFornecimentoMateriaPrimaWrapper wrapper : itemFornMpWrapper){
			if(wrapper.getCodigoDivisao().isAB3()){
				resultado.add(wrapper);
			}
		}
		return resultado;
	}

	private List<RelatorioItemFornecimentoMateriaPrimaWrapper> getMaterialDisponibilizadoSDAB(){
		
		List<RelatorioItemFornecimentoMateriaPrimaWrapper> itensFornecimentoWrapper = new ArrayList<RelatorioItemFornecimentoMateriaPrimaWrapper>();
		
		if(this.contrato.isTipoServico()){
			
			// The cast relies on every contract whose isTipoServico is true being a
			// ContratoServico; any other contract would raise ClassCastException here.
			ContratoServico contratoServico = (ContratoServico)this.contrato; 
			
			for(FornecimentoMateriaPrimaContrato fornecimento : contratoServico.getFornecimentosMateriaPrima())
			{
				for(ItemFornecimentoMateriaPrimaContrato itemFornecimento : fornecimento.getItens())
				{
					RelatorioItemFornecimentoMateriaPrimaWrapper item = new RelatorioItemFornecimentoMateriaPrimaWrapper(itemFornecimento);
					itensFornecimentoWrapper.add(item);
				}
			}
			// Sorting uses the wrapper's compareTo, which puts AB3 items ahead of AB1 items.
			Collections.sort(itensFornecimentoWrapper); 
			return itensFornecimentoWrapper;
			
		}
		
		// Non-service contracts give null, which both public material getters pass on as null.
		return null;
	}
}
