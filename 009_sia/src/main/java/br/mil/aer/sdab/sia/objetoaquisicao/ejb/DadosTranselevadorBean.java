/*
 * Persists a stacker-crane data record: box capacity, maximum weight and a summary code. The box
 * type is stored as an integer code and exposed as the DadosTranselevador.TipoCaixa enum. JPA uses
 * property access because the mapping annotations are on the getters. The transient getters derive
 * the enum and a formatted weight from the stored values.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.objetoaquisicao.DadosTranselevador;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="DadosTranselevador")
public class DadosTranselevadorBean implements DadosTranselevador {
	
	private static final long serialVersionUID = 3199045113887596473L;
	
	
	private Long id;
	
	/**
	 * Backing value for both the enum-typed tipoCaixa accessors and the mapped codigoTipoCaixa
	 * column.
	 */
	private Integer codigoTipoCaixa;
	
	private Integer capacidadeCaixa;
	
	private BigDecimal pesoCapacidadeMaxima;
	
	private String codigoSifareResumidoDivorcio;
	
	@Id @GeneratedValue(strategy=GenerationType.SEQUENCE)
	public Long getId() { return id;  }
	public void setId(Long id) { this.id = id; }
	
	@Transient
	public TipoCaixa getTipoCaixa() { return codigoTipoCaixa == null ? null : TipoCaixa.getTipoCaixaComCodigo(codigoTipoCaixa.intValue()); }
	/**
	 * Passing null clears the code, which conflicts with the non-nullable codigoTipoCaixa column
	 * at persist time.
	 */
	public void setTipoCaixa(DadosTranselevador.TipoCaixa tipoCaixa) { this.codigoTipoCaixa = tipoCaixa == null ? null : tipoCaixa.getCodigo(); }
	
	@Column(nullable = false)
	public Integer getCapacidadeCaixa() { return capacidadeCaixa; }
	public void setCapacidadeCaixa(Integer capacidadeCaixa) { this.capacidadeCaixa = capacidadeCaixa; }
	
	@Column(nullable = false)
	public BigDecimal getPesoCapacidadeMaxima() { return pesoCapacidadeMaxima; }
	public void setPesoCapacidadeMaxima(BigDecimal pesoCapacidadeMaxima) { this.pesoCapacidadeMaxima = pesoCapacidadeMaxima; }
	
	@Transient
	public String getPesoCapacidadeMaximaFormatado() {
		// Display-only value, not persisted, formatted with thousands separators.
		return BigDecimalFormatter.formatarComPontosDeMilhar(getPesoCapacidadeMaxima());
	}
	
	
	
	/**
	 * Protected, so outside code sets the box type through the enum while JPA still reads and
	 * writes the raw code.
	 */
	@Column(nullable = false)
	protected Integer getCodigoTipoCaixa() {
		return codigoTipoCaixa;
	}
	protected void setCodigoTipoCaixa(Integer codigoTipoCaixa) {
		this.codigoTipoCaixa = codigoTipoCaixa;
	}
	
	@Override
	public String getCodigoSifareResumidoDivorcio() {
		return codigoSifareResumidoDivorcio;
	}
	
	public void setCodigoSifareResumidoDivorcio(String codigoSifareResumidoDivorcio) {
		this.codigoSifareResumidoDivorcio = codigoSifareResumidoDivorcio;
	}
}
