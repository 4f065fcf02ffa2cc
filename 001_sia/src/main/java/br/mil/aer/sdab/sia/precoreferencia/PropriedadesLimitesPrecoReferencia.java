/*
 * Holds four BigDecimal bounds, a lower and an upper one for the FIPE minimum and for the FIPE
 * average, as a mutable bean. Nothing here checks that a lower bound stays at or below its upper
 * bound.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import java.math.BigDecimal;

public class PropriedadesLimitesPrecoReferencia {

	/**
	 * Every field starts null, and each getter returns whatever was last set, null included, so
	 * callers must handle an unset bound.
	 */
	private BigDecimal limiteInferiorFipeMinimo;
	private BigDecimal limiteSuperiorFipeMinimo;
	private BigDecimal limiteInferiorMediaFipe;
	private BigDecimal limiteSuperiorMediaFipe;
	
	public BigDecimal getLimiteInferiorFipeMinimo() {
		return limiteInferiorFipeMinimo;
	}
	public void setLimiteInferiorFipeMinimo(BigDecimal limiteInferiorFipeMinimo) {
		this.limiteInferiorFipeMinimo = limiteInferiorFipeMinimo;
	}
	public BigDecimal getLimiteSuperiorFipeMinimo() {
		return limiteSuperiorFipeMinimo;
	}
	public void setLimiteSuperiorFipeMinimo(BigDecimal limiteSuperiorFipeMinimo) {
		this.limiteSuperiorFipeMinimo = limiteSuperiorFipeMinimo;
	}
	public BigDecimal getLimiteInferiorMediaFipe() {
		return limiteInferiorMediaFipe;
	}
	public void setLimiteInferiorMediaFipe(BigDecimal limiteInferiorMediaFipe) {
		this.limiteInferiorMediaFipe = limiteInferiorMediaFipe;
	}
	public BigDecimal getLimiteSuperiorMediaFipe() {
		return limiteSuperiorMediaFipe;
	}
	public void setLimiteSuperiorMediaFipe(BigDecimal limiteSuperiorMediaFipe) {
		this.limiteSuperiorMediaFipe = limiteSuperiorMediaFipe;
	}

}
