/*
 * Wraps one MateriaPrima bean and presents its quantity according to a unit of measure. It reaches
 * that unit through the product, then its ObjetoLicitacao, then its Familia, and has no state
 * beyond the bean.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilizacaoMateriaPrimaWrapper implements Serializable {

	private static final long serialVersionUID = -6905854086121010355L;
	
	private final MateriaPrima materiaPrimaBean;
	
	public UtilizacaoMateriaPrimaWrapper(MateriaPrima materiaPrimaBean) {
		this.materiaPrimaBean = materiaPrimaBean;
	}
	
	public MateriaPrima getMateriaPrimaBean() {
		return materiaPrimaBean;
	}
	
	public void setQuantidade(BigDecimal quantidade) {
		materiaPrimaBean.setQuantidade(quantidade);
	}
	
	public BigDecimal getQuantidade() {
		
		BigDecimal quantidade = materiaPrimaBean.getQuantidade();
		
		// A null quantity is returned before the unit of measure is looked up.
		if (quantidade == null) {
			return quantidade;
		}
		
		// For a non-fractional unit the scale drops to zero with no rounding, so 5.00 becomes 5,
		// while 2.5 makes setScale throw ArithmeticException.
		return getUnidadeMedida().isFracional() ?
				quantidade : quantidade.setScale(0, RoundingMode.UNNECESSARY);
	}
	
	public String getQuantidadeFormatada() {
		return materiaPrimaBean.getQuantidadeFormatada();
	}
	
	public String getDescricaoDetalhadaComTamanho(){
		return materiaPrimaBean.getProduto().getDescricaoDetalhadaComTamanho();
	}
	
	public UnidadeMedida getUnidadeMedida() {
		return materiaPrimaBean.getProduto().getObjetoLicitacao().getFamilia().getUnidadeMedida();
	}
	
	public String getSiglaUnidadeMedida() {
		return getUnidadeMedida().getSigla();
	}
}
