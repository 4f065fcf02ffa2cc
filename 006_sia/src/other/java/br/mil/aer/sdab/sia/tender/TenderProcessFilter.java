/*
 * Mutable search criteria passed to TenderManager.findTenderProcess: year, date range, modality,
 * status, NUP description text and client system. Every field except the year starts as null.
 */
package br.mil.aer.sdab.sia.tender;

import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TenderProcessFilter {

    /**
     * Defaults to the current year, read once in the default time zone when the filter is built. A
     * filter created late on the last day of a year and reused after midnight still holds the old
     * year. setAno(null) stores null.
     */
    private Integer ano = GregorianCalendar.getInstance().get(Calendar.YEAR);
    private Date dataInicial;
    private Date dataFinal;
    private TenderProcessType tipoLicitacao;
    private TenderProcessStatus situacao;
    private String descricaoNUP;

    private SistemaClienteEnum sistemaCliente;

    public SistemaClienteEnum getSistemaCliente() {
        return sistemaCliente;
    }

    public void setSistemaCliente(SistemaClienteEnum sistemaCliente) {
        this.sistemaCliente = sistemaCliente;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public String getDescricaoNUP() {
        return descricaoNUP;
    }

    public void setDescricaoNUP(String descricaoNUP) {
        this.descricaoNUP = descricaoNUP;
    }

    public TenderProcessStatus getSituacao() {
        return situacao;
    }

    public void setSituacao(TenderProcessStatus situacao) {
        this.situacao = situacao;
    }

    public TenderProcessType getTipoLicitacao() {
        return tipoLicitacao;
    }

    public void setTipoLicitacao(TenderProcessType tipoLicitacao) {
        this.tipoLicitacao = tipoLicitacao;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

}
