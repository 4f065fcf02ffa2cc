/*
 * Pairs one PPM with the amount, value or quantity, that a PPM division assigns to it, as stored
 * in the lists held by ObjetoAquisicaoDividirPpmWrapper.
 */
package br.mil.aer.sdab.sia.ppm.wrapper;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.ppm.ejb.PedidoParcialMaterialBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemPpmDividirPpmWrapper implements Serializable {

	private static final long serialVersionUID = 6392678360083579384L;
	
	private PedidoParcialMaterialBean ppm;
	
	private BigDecimal valorOuQuantidade;
	
	/**
	 * Starts the amount at zero, so until it is set the pair reports that it should not be
	 * associated with the PPM.
	 */
	public ItemPpmDividirPpmWrapper(PedidoParcialMaterialBean ppm) {
		this(ppm, BigDecimal.ZERO);
	}
	
	public ItemPpmDividirPpmWrapper(PedidoParcialMaterialBean ppm, BigDecimal valorOuQuantidade) {
		this.ppm = ppm;
		this.valorOuQuantidade = valorOuQuantidade;
	}
	

	public PedidoParcialMaterialBean getPpm() {
		return ppm;
	}


	public void setPpm(PedidoParcialMaterialBean ppm) {
		this.ppm = ppm;
	}


	public BigDecimal getValorOuQuantidade() {
		return valorOuQuantidade;
	}
	

	public void setValorOuQuantidade(BigDecimal valorOuQuantidade) {
		this.valorOuQuantidade = valorOuQuantidade;
	}


	/**
	 * True only for a strictly positive amount; zero or negative gives false, and a null amount
	 * makes compareTo throw NullPointerException.
	 */
	public boolean deveSerAssociadoAoPpm() {
		return this.valorOuQuantidade.compareTo(BigDecimal.ZERO) > 0;
	}
	
	
	public String getValorOuQuantidadeFormatado(){
		return BigDecimalFormatter.formatarComPontosDeMilhar(valorOuQuantidade);
	}
}
