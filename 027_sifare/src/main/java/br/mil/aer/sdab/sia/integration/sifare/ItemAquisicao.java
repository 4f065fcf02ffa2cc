package br.mil.aer.sdab.sia.integration.sifare;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.objetoaquisicao.ItemProduto;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;

import java.io.Serializable;
import java.math.BigDecimal;

public class ItemAquisicao implements Serializable {

	/**
	 * Keep this value fixed while the fields stay compatible, because changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 3917366594748711602L;

	private ItemProduto itemProduto;
	private ObjetoAquisicao objetoAquisicao;
	/**
	 * The three amounts start as scaled zero rather than null, so a new item reads as zero until a
	 * setter runs.
	 */
	private BigDecimal quantity = ConfigUtil.scale(BigDecimal.ZERO);
	private BigDecimal destroyedSamples = ConfigUtil.scale(BigDecimal.ZERO);
	private BigDecimal unitPrice = ConfigUtil.scale(BigDecimal.ZERO);
	private ProdutoDistribuicao produtoDistribuicao;

	/**
	 * @return the itemProduto
	 */
	public ItemProduto getItemProduto() {
		return itemProduto;
	}

	/**
	 * @param itemProduto
	 *            the itemProduto to set
	 */
	public void setItemProduto(ItemProduto itemProduto) {
		this.itemProduto = itemProduto;
	}

	/**
	 * @return the objetoAquisicao
	 */
	public ObjetoAquisicao getObjetoAquisicao() {
		return objetoAquisicao;
	}

	/**
	 * @param objetoAquisicao
	 *            the objetoAquisicao to set
	 */
	public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		this.objetoAquisicao = objetoAquisicao;
	}

	/**
	 * @return the quantity
	 */
	public BigDecimal getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity
	 *            the quantity to set
	 */
	public void setQuantity(BigDecimal quantity) {
		// Each amount setter stores its value through ConfigUtil.scale, the same call used for the
		// defaults, so stored amounts share one scale. Assigning a field directly would bypass
		// that rule.
		this.quantity = ConfigUtil.scale(quantity);
	}

	/**
	 * @return the destroyedSamples
	 */
	public BigDecimal getDestroyedSamples() {
		return destroyedSamples;
	}

	/**
	 * @param destroyedSamples
	 *            the destroyedSamples to set
	 */
	public void setDestroyedSamples(BigDecimal destroyedSamples) {
		this.destroyedSamples = ConfigUtil.scale(destroyedSamples);
	}

	/**
	 * @return the unitPrice
	 */
	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	/**
	 * @param unitPrice
	 *            the unitPrice to set
	 */
	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = ConfigUtil.scale(unitPrice);
	}

	/**
	 * @return the produtoDistribuicao
	 */
	public ProdutoDistribuicao getProdutoDistribuicao() {
		return produtoDistribuicao;
	}

	/**
	 * @param produtoDistribuicao
	 *            the produtoDistribuicao to set
	 */
	public void setProdutoDistribuicao(
			ProdutoDistribuicao produtoDistribuicao) {
		this.produtoDistribuicao = produtoDistribuicao;
	}

}
