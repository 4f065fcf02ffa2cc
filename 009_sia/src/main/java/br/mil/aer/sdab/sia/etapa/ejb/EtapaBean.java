/*
 * Persisted stage of a contract that stores a deadline in days (prazo), a percentage share of the
 * contract value, a description and the owning contract. Money amounts, dates and status are
 * derived on each call from the contract's current total and execution start date, so they follow
 * any change to the contract. Status and its display text are delegated to the contract and to a
 * configuration lookup. Identity rests on the generated id alone.
 */
package br.mil.aer.sdab.sia.etapa.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.Etapa;
import br.mil.aer.sdab.sia.contrato.SituacaoEtapa;
import br.mil.aer.sdab.sia.contrato.ejb.ContratoBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "Etapa")
public class EtapaBean implements Etapa, Serializable {

	private static final long serialVersionUID = 4770599800783918030L;

	private Long id;

	private int prazo;

	private BigDecimal percentagem;

	private Contrato contrato;

	private String descricao;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Corresponde ao prazo para Execução
	 */
	public int getPrazo() {
		return prazo;
	}
	
	/**
	 * Adds the payment days to prazo without touching any date, e.g. prazo 30 plus 15 gives 45.
	 */
	@Transient
	public int getPrazoPagamento(int diasParaPagamento) {
		return this.prazo + diasParaPagamento;
	}

	public void setPrazo(int prazo) {
		this.prazo = prazo;
	}

	public BigDecimal getPercentagem() {
		return percentagem;
	}

	public void setPercentagem(BigDecimal percentagem) {
		this.percentagem = percentagem;
	}

	@Override
	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

	@ManyToOne(targetEntity = ContratoBean.class, optional = false)
	public Contrato getContrato() {
		return contrato;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public int compareTo(Etapa o) {
		return this.getPrazo() - o.getPrazo();
	}

	@Transient
	public BigDecimal getValor() {

		// Value is the contract total times the percentage, divided by 100, then scaled by
		// ConfigUtil: a total of 1000 at 25 percent gives 250. A null percentagem or contract
		// throws NullPointerException.
		BigDecimal valorDoContrato = contrato.calcularTotal();

		return ConfigUtil.scale(valorDoContrato.multiply(percentagem).divide(
				new BigDecimal(100)));
	}
	
	@Transient
	public String getPercentagemFormatado() {
		
		if (percentagem != null)
			return BigDecimalFormatter.formatarComPontosDeMilhar(percentagem);
		
		return null;
	}

	@Transient
	public String getValorFormatado() {

		return StringMoneyConverter.bigDecimalToPtBRFormat(this.getValor());
	}

	/**
	 * O cálculo é realizado a partir da data de início da execução do contrato.
	 */
	@Transient
	public Date getDataPrazoDeExecucao() {

		Date dataInicioExecucao = contrato.getDataInicioExecucao();

		// Without an execution start date there is no deadline, so null is returned and the
		// payment date and formatted variants receive null too. Otherwise Calendar adds prazo days
		// and rolls into later months: day 10 of a 31-day month plus 30 days gives day 9 of the
		// next month.
		if (dataInicioExecucao != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(dataInicioExecucao);
			cal.add(Calendar.DAY_OF_MONTH, prazo);
			return cal.getTime();
		}

		return null;
	}

	@Transient
	public String getDataPrazoExecucaoFormatada() {

		return DateUtils.formatarSohData(getDataPrazoDeExecucao());
	}

	/**
	 * O cálculo é realizado a partir da data do prazo de execução.
	 */
	@Transient
	public Date getDataPrazoParaPagamento(int diasParaPagamento) {

		Date dataPrazoExecucao = this.getDataPrazoDeExecucao();

		if (dataPrazoExecucao == null)
			return null;

		Calendar cal = Calendar.getInstance();
		cal.setTime(dataPrazoExecucao);
		cal.add(Calendar.DAY_OF_MONTH, diasParaPagamento);

		return cal.getTime();
	}

	@Transient
	public String getDataPrazoParaPagamentoFormatado(int diasParaPagamento) {

		return DateUtils.formatarSohData(this
				.getDataPrazoParaPagamento(diasParaPagamento));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id feeds the hash, matching equals below, so two unsaved stages whose ids are both
		// null are equal.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final EtapaBean other = (EtapaBean) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	@Transient
	public SituacaoEtapa getSituacaoEtapa() {
		return contrato.getSituacaoEtapa(this);
	}

	@Override
	@Transient
	public String getSituacaoEtapaFormatada() {
		// The display text is read from a property key built from the status constant's name,
		// prefixed with enum.SituacaoEtapa.
		return ConfigUtil.getProperty("enum.SituacaoEtapa."
				+ getSituacaoEtapa().toString());
	}

}
