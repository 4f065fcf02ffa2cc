package br.mil.aer.sdab.sia.ppm.filtro;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.user.Divisao;

import java.util.Date;

/**
 * Search criteria for querying PPMs. Every field starts null and any setter accepts null again;
 * how a null criterion is read is left to the query that consumes this filter.
 */
public class FiltroConsultaPPM {

	private String numeroPPM;

	private String numeroProcessoLicitatorio;

	private StatusPPM status;
	
	private Supplier fornecedor;

	/**
	 * Despite its name, nup holds a Tender entity, not a text number.
	 */
	private Tender nup;

	private ObjetoLicitacao objetoLicitacao;

	/**
	 * Start and end dates are set independently; either bound may be given without the other, and
	 * no ordering between them is enforced here.
	 */
	private Date dataInicio;

	private Date dataFinal;

	/**
	 * Divisao and ata are further optional criteria alongside the textual numbers and the status.
	 */
	private Divisao divisao;
	
	private AtaBean ata;
	
	
	/**
	 * @return the numeroPPM
	 */
	public String getNumeroPPM() {
		return numeroPPM;
	}

	/**
	 * @param numeroPPM
	 *            the numeroPPM to set
	 */
	public void setNumeroPPM(String numeroPPM) {
		this.numeroPPM = numeroPPM;
	}

	/**
	 * @return the numeroProcessoLicitatorio
	 */
	public String getNumeroProcessoLicitatorio() {
		return numeroProcessoLicitatorio;
	}

	/**
	 * @param numeroProcessoLicitatorio
	 *            the numeroProcessoLicitatorio to set
	 */
	public void setNumeroProcessoLicitatorio(String numeroProcessoLicitatorio) {
		this.numeroProcessoLicitatorio = numeroProcessoLicitatorio;
	}

	/**
	 * @return the status
	 */
	public StatusPPM getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(StatusPPM status) {
		this.status = status;
	}

	/**
	 * @return the ata
	 */
	public AtaBean getAta() {
		return ata;
	}

	/**
	 * @param ata
	 *            the ata to set
	 */
	public void setAta(AtaBean ata) {
		this.ata = ata;
	}

	/**
	 * @return the fornecedor
	 */
	public Supplier getFornecedor() {
		return fornecedor;
	}

	/**
	 * @param fornecedor
	 *            the fornecedor to set
	 */
	public void setFornecedor(Supplier fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * @return the nup
	 */
	public Tender getNup() {
		return nup;
	}

	/**
	 * @param nup
	 *            the nup to set
	 */
	public void setNup(Tender nup) {
		this.nup = nup;
	}

	/**
	 * @return the objetoLicitacao
	 */
	public ObjetoLicitacao getObjetoLicitacao() {
		return objetoLicitacao;
	}

	/**
	 * @param objetoLicitacao
	 *            the objetoLicitacao to set
	 */
	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao) {
		this.objetoLicitacao = objetoLicitacao;
	}

	/**
	 * @return the dataInicio
	 */
	public Date getDataInicio() {
		return dataInicio;
	}

	/**
	 * @param dataInicio
	 *            the dataInicio to set
	 */
	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * @return the dataFinal
	 */
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * @param dataFinal
	 *            the dataFinal to set
	 */
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Divisao getDivisao() {
		return divisao;
	}

	public void setDivisao(Divisao divisao) {
		this.divisao = divisao;
	}

}
