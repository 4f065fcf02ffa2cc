/*
 * Holds the criteria for searching contracts as a mutable bean. Each criterion is a private field
 * that is read and written only through its getter and setter, with no defaults, validation or
 * other logic. A new instance holds null in every object field, including the two Integer counts,
 * and false in every boolean flag. A caller fills in only the criteria it needs and passes the
 * object on as one value. The getters and setters do not depend on each other, so they can be
 * called in any order.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.Tender;

import java.util.Date;

public class FiltroContrato {

	/**
	 * Holds one StatusContrato, not a set of them, and stays null until setStatus is called.
	 */
	private StatusContrato status;
	private TipoContrato tipoContrato;
	private String numeroContrato;
	/**
	 * Despite its name this holds a whole Tender object, while licitacao holds a plain String. The
	 * two are separate criteria and neither is derived from the other.
	 */
	private Tender nup;
	private String objetoResumido;
	/**
	 * The start and end of the creation period are set separately. Nothing here requires both to
	 * be set or the start to come before the end. The setters keep the caller's own Date objects,
	 * so changing such an object later also changes this filter.
	 */
	private Date inicioPeriodoCriacao;
	private Date fimPeriodoCriacao;
	private Supplier fornecedor;
	private String fiscal;
	private SistemaClienteEnum destino;

	/**
	 * These are primitive booleans, like the flags further down, so they read false until set and
	 * can never be null.
	 */
	private boolean prazoExecucaoVencido;
	private boolean prazoVigenciaVencido;
	private boolean retiradaMateriaPrimaAtrasada;

	/**
	 * Typed as Integer rather than int, so null means no value was given and is kept apart from 0.
	 */
	private Integer prazoExecucaoVencer;
	private Integer prazoVigenciaVencer;
	private boolean publicacaoDiarioOficial;
	private boolean retiradaMateriaPrima;
	private boolean contabilizacaoContrato;
	private boolean informacaoGarantia;
	private boolean informacaoFiscal;
	/**
	 * Kept as a String, unlike nup, which is a Tender.
	 */
	private String licitacao;
	
	
	/**
	 * @return the prazoVigenciaVencido
	 */
	public boolean isPrazoVigenciaVencido() {
		return prazoVigenciaVencido;
	}

	/**
	 * @param prazoVigenciaVencido
	 *            the prazoVigenciaVencido to set
	 */
	public void setPrazoVigenciaVencido(boolean prazoVigenciaVencido) {
		this.prazoVigenciaVencido = prazoVigenciaVencido;
	}

	/**
	 * @return the retiradaMateriaPrimaAtrasada
	 */
	public boolean isRetiradaMateriaPrimaAtrasada() {
		return retiradaMateriaPrimaAtrasada;
	}

	/**
	 * @param retiradaMateriaPrimaAtrasada
	 *            the retiradaMateriaPrimaAtrasada to set
	 */
	public void setRetiradaMateriaPrimaAtrasada(
			boolean retiradaMateriaPrimaAtrasada) {
		this.retiradaMateriaPrimaAtrasada = retiradaMateriaPrimaAtrasada;
	}

	/**
	 * @return the prazoExecucaoVencer
	 */
	public Integer getPrazoExecucaoVencer() {
		return prazoExecucaoVencer;
	}

	/**
	 * @param prazoExecucaoVencer
	 *            the prazoExecucaoVencer to set
	 */
	public void setPrazoExecucaoVencer(Integer prazoExecucaoVencer) {
		this.prazoExecucaoVencer = prazoExecucaoVencer;
	}

	/**
	 * @return the prazoVigenciaVencer
	 */
	public Integer getPrazoVigenciaVencer() {
		return prazoVigenciaVencer;
	}

	/**
	 * @param prazoVigenciaVencer
	 *            the prazoVigenciaVencer to set
	 */
	public void setPrazoVigenciaVencer(Integer prazoVigenciaVencer) {
		this.prazoVigenciaVencer = prazoVigenciaVencer;
	}

	/**
	 * @return the publicacaoDiarioOficial
	 */
	public boolean isPublicacaoDiarioOficial() {
		return publicacaoDiarioOficial;
	}

	/**
	 * @param publicacaoDiarioOficial
	 *            the publicacaoDiarioOficial to set
	 */
	public void setPublicacaoDiarioOficial(boolean publicacaoDiarioOficial) {
		this.publicacaoDiarioOficial = publicacaoDiarioOficial;
	}

	/**
	 * @return the retiradaMateriaPrima
	 */
	public boolean isRetiradaMateriaPrima() {
		return retiradaMateriaPrima;
	}

	/**
	 * @param retiradaMateriaPrima
	 *            the retiradaMateriaPrima to set
	 */
	public void setRetiradaMateriaPrima(boolean retiradaMateriaPrima) {
		this.retiradaMateriaPrima = retiradaMateriaPrima;
	}

	/**
	 * @return the contabilizacaoContrato
	 */
	public boolean isContabilizacaoContrato() {
		return contabilizacaoContrato;
	}

	/**
	 * @param contabilizacaoContrato
	 *            the contabilizacaoContrato to set
	 */
	public void setContabilizacaoContrato(boolean contabilizacaoContrato) {
		this.contabilizacaoContrato = contabilizacaoContrato;
	}

	/**
	 * None of these accessors copies or checks anything. Whatever a setter receives, null
	 * included, is what the matching getter later returns.
	 */
	public StatusContrato getStatus() {
		return status;
	}

	public void setStatus(StatusContrato status) {
		this.status = status;
	}

	public TipoContrato getTipoContrato() {
		return tipoContrato;
	}

	public void setTipoContrato(TipoContrato tipoContrato) {
		this.tipoContrato = tipoContrato;
	}

	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	public Tender getNup() {
		return nup;
	}

	public void setNup(Tender nup) {
		this.nup = nup;
	}

	public String getObjetoResumido() {
		return objetoResumido;
	}

	public void setObjetoResumido(String objetoResumido) {
		this.objetoResumido = objetoResumido;
	}

	public Date getInicioPeriodoCriacao() {
		return inicioPeriodoCriacao;
	}

	public void setInicioPeriodoCriacao(Date inicioPeriodoCriacao) {
		this.inicioPeriodoCriacao = inicioPeriodoCriacao;
	}

	public Date getFimPeriodoCriacao() {
		return fimPeriodoCriacao;
	}

	public void setFimPeriodoCriacao(Date fimPeriodoCriacao) {
		this.fimPeriodoCriacao = fimPeriodoCriacao;
	}

	public Supplier getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Supplier fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getFiscal() {
		return fiscal;
	}

	public void setFiscal(String fiscal) {
		this.fiscal = fiscal;
	}

	public SistemaClienteEnum getDestino() {
		return destino;
	}

	public void setDestino(SistemaClienteEnum destino) {
		this.destino = destino;
	}

	/**
	 * @return the prazoExecucaoVencido
	 */
	public boolean isPrazoExecucaoVencido() {
		return prazoExecucaoVencido;
	}

	/**
	 * @param prazoExecucaoVencido
	 *            the prazoExecucaoVencido to set
	 */
	public void setPrazoExecucaoVencido(boolean prazoExecucaoVencido) {
		this.prazoExecucaoVencido = prazoExecucaoVencido;
	}

	/**
	 * @return the licitacao
	 */
	public String getLicitacao() {
		return licitacao;
	}

	/**
	 * @param licitacao
	 *            the licitacao to set
	 */
	public void setLicitacao(String licitacao) {
		this.licitacao = licitacao;
	}
	/**
	 * @return the informacaoGarantia
	 */
	public boolean isInformacaoGarantia() {
		return informacaoGarantia;
	}

	/**
	 * @param informacaoGarantia the informacaoGarantia to set
	 */
	public void setInformacaoGarantia(boolean informacaoGarantia) {
		this.informacaoGarantia = informacaoGarantia;
	}

	/**
	 * @return the informacaoFiscal
	 */
	public boolean isInformacaoFiscal() {
		return informacaoFiscal;
	}

	/**
	 * @param informacaoFiscal the informacaoFiscal to set
	 */
	public void setInformacaoFiscal(boolean informacaoFiscal) {
		this.informacaoFiscal = informacaoFiscal;
	}

}
