/*
 * Holds the search criteria for querying atas: tender, number strings, supplier, type, status,
 * creation and validity date ranges, price-registration adhesion, bid object, tender process and
 * destination system. Every field has a plain getter and setter, with no defaults, validation or
 * conversion. Any criterion that is never set stays null. The class does not check that criteria
 * agree with one another, such as a range's start coming before its end, or numeroLicitacao
 * matching licitacao. Whoever builds the query decides how these values are used.
 */
package br.mil.aer.sdab.sia.ata.filtro;

import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.YesNo;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcess;

import java.util.Date;

public class FiltroConsultaAtas
{
	/**
	 * Holds a Tender entity, not a number string like the two fields after it.
	 */
	private Tender nup;
	private String numeroLicitacao;
	private String numeroAta;
	private Supplier fornecedor;
	private TipoAta tipoAta;
	private StatusAta statusAta;
	/**
	 * Start and end of the creation period are separate fields, and either may be left null on its
	 * own.
	 */
	private Date inicioPeriodoCriacao;
	private Date fimPeriodoCriacao;	
	/**
	 * The validity period is set independently of the creation period, with no ordering check
	 * between its start and end.
	 */
	private Date inicioPeriodoVigencia;
	private Date fimPeriodoVigencia;	   
	/**
	 * Uses YesNo rather than boolean, so null can mean the criterion was not given.
	 */
	private YesNo adesaoRegistroPreco;	
	private ObjetoLicitacao objetoLicitacao;
	/**
	 * Entity form of the tender process, kept apart from the text field numeroLicitacao.
	 */
	private TenderProcess licitacao;
	/**
	 * Destination system; null when not chosen.
	 */
	private SistemaClienteEnum destino;
	

	public Tender getNup() {
		return nup;
	}
	
	public void setNup(Tender nup) {
		this.nup = nup;
	}
	
	public String getNumeroLicitacao()
	{
		return numeroLicitacao;
	}

	public void setNumeroLicitacao(String numeroLicitacao)
	{
		this.numeroLicitacao = numeroLicitacao;
	}

	public String getNumeroAta()
	{
		return numeroAta;
	}

	public void setNumeroAta(String numeroAta)
	{
		this.numeroAta = numeroAta;
	}

	public Supplier getFornecedor()
	{
		return fornecedor;
	}

	public void setFornecedor(Supplier fornecedor)
	{
		this.fornecedor = fornecedor;
	}

	public TipoAta getTipoAta()
	{
		return tipoAta;
	}

	public void setTipoAta(TipoAta tipoAta)
	{
		this.tipoAta = tipoAta;
	}

	public StatusAta getStatusAta()
	{
		return statusAta;
	}

	public void setStatusAta(StatusAta statusAta)
	{
		this.statusAta = statusAta;
	}

	public Date getInicioPeriodoCriacao()
	{
		return inicioPeriodoCriacao;
	}

	public void setInicioPeriodoCriacao(Date inicioPeriodoCriacao)
	{
		this.inicioPeriodoCriacao = inicioPeriodoCriacao;
	}

	public Date getFimPeriodoCriacao()
	{
		return fimPeriodoCriacao;
	}

	public void setFimPeriodoCriacao(Date fimPeriodoCriacao)
	{
		this.fimPeriodoCriacao = fimPeriodoCriacao;
	}

	public Date getInicioPeriodoVigencia()
	{
		return inicioPeriodoVigencia;
	}

	public void setInicioPeriodoVigencia(Date inicioPeriodoVigencia)
	{
		this.inicioPeriodoVigencia = inicioPeriodoVigencia;
	}

	public Date getFimPeriodoVigencia()
	{
		return fimPeriodoVigencia;
	}

	public void setFimPeriodoVigencia(Date fimPeriodoVigencia)
	{
		this.fimPeriodoVigencia = fimPeriodoVigencia;
	}

	public YesNo getAdesaoRegistroPreco()
	{
		return adesaoRegistroPreco;
	}

	public void setAdesaoRegistroPreco(YesNo adesaoRegistroPreco)
	{
		this.adesaoRegistroPreco = adesaoRegistroPreco;
	}

	public void setObjetoLicitacao(ObjetoLicitacao objetoLicitacao)
	{
		this.objetoLicitacao = objetoLicitacao;
	}

	public ObjetoLicitacao getObjetoLicitacao()
	{
		return objetoLicitacao;
	}

	public void setLicitacao(TenderProcess licitacao)
	{
		this.licitacao = licitacao;
	}

	public TenderProcess getLicitacao()
	{
		return licitacao;
	}

	public SistemaClienteEnum getDestino() {
		return destino;
	}

	public void setDestino(SistemaClienteEnum destino) {
		this.destino = destino;
	}
	
}
