/*
 * Adapter that exposes a Contrato as a row of the contract report, reading each column from the
 * contract on demand. Money values are computed by the contract, scaled through ConfigUtil.scale
 * and returned as Double. The difference and RCD-situation columns always return an empty string.
 */
package br.mil.aer.sdab.sia.contrato.relatorios;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.contrato.Contrato;

import java.io.Serializable;

public class ItemRelatorioContratoWrapper implements Serializable{
    private static final long serialVersionUID = 2958364434602191810L;
    /**
     * Every getter reads this contract at call time, so changes made to it afterwards show in the
     * row.
     */
    private Contrato contrato;
    
    public ItemRelatorioContratoWrapper(Contrato contrato) {
        this.contrato = contrato;
    }
    
    public String getNumeroContrato(){
        return this.contrato.getNumeroContrato();
    }
    
    public String getObjetoResumido(){
        return this.contrato.getObjetoResumido();
    }
    
    public Double getValorContrato(){
        return ConfigUtil.scale(this.contrato.calcularTotal()).doubleValue();
    }
    
    public String getInicioVigencia(){
        return this.contrato.getDataInicioVigenciaFormatado();
    }
    
    public String getTerminoVigencia(){
        return this.contrato.getDataFinalVigenciaFormatado();
    }
    
    public Double getSaldoReceberContrato(){
        return (ConfigUtil.scale(this.contrato.calcularSaldoReceber())).doubleValue();
    }
    
    public Double getSaldoLiquidar(){
        return ConfigUtil.scale(this.contrato.calcularSaldoLiquidar()).doubleValue();
    }
    
    public String getDiferenca(){
        return "";
    }
    
    public String getSituacaoRCD(){
        return "";
    }
    
    public String getEmpresa(){
        // Assumes the contract has a supplier; a null supplier raises NullPointerException here.
        return this.contrato.getFornecedor().getName();
    }
    
    public String getFiscal(){
        return this.contrato.getNomeFiscal();
    }
}
