/*
 * Persistent monthly inflation figure under a generated id, with year, month and rate all declared
 * not null. The id and creation stamp have protected setters, so outside callers set only year,
 * month and rate, while the provider writes the other two.
 */
package br.mil.aer.sdab.sia.precoreferencia.inflacao;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Monthly inflation: the rate (a fraction, 0.005 for 0.5%) of a year and month. The creation date
 * is stamped when the object is built.
 */
@Entity
@Table(name = "InflacaoMensal")
public class InflacaoMensalBean implements InflacaoMensal, Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Integer ano;
	private Integer mes;
	private BigDecimal valor;
	/**
	 * Set to the time this instance is constructed. When the provider loads a row, it replaces
	 * this value with the stored one through the protected setter, since mapping is on the
	 * getters.
	 */
	private Date dataCriacao = new Date();

	public InflacaoMensalBean() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getId() {
		return id;
	}

	protected void setId(Long id) {
		this.id = id;
	}

	@Column(nullable = false)
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	@Column(nullable = false)
	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	/**
	 * Scale 6 keeps six decimals of the fractional rate, so 0.005 is stored as 0.005000. Precision
	 * 19 leaves 13 integer digits.
	 */
	@Column(nullable = false, precision = 19, scale = 6)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataCriacao() {
		return dataCriacao;
	}

	protected void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

}
