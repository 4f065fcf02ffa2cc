package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.user.DivisaoSiaPu;

import java.math.BigDecimal;

/**
 * Separate BigDecimal and formatted-String values exist for both price and quantity.
 */
public interface MateriaPrimaContrato {

	/**
	 * @return o produto
	 */
	public Produto getProduto();

	/**
	 * @return o preço
	 */
	public BigDecimal getPreco();

	/**
	 * @return a quantidade do produto
	 */
	public BigDecimal getQuantidade();

	/**
	 * @return a divisão
	 */
	public DivisaoSiaPu getDivisao();

	public void setDivisao(DivisaoSiaPu divisao);

	/**
	 * @return o id do objeto
	 */
	public Long getId();

	public void setProduto(Produto produto);

	public void setPreco(BigDecimal preco);

	public void setQuantidade(BigDecimal quantidade);

	public void setId(Long id);

	/**
	 * This setter is independent of setPreco; the interface itself does not tie the two values
	 * together.
	 */
	public void setPrecoFormatado(String precoFormatado);
	
	/**
	 * @return o preco formatado
	 */
	public String getPrecoFormatado();
	
	
	/**
	 * @return a quantidade formatada
	 */
	public String getQuantidadeFormatado();


	public void setQuantidadeFormatado(String quantidadeFormatado);
}
