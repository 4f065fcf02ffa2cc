/*
 * A contract for the data kept on a ReprovacaoRecebimento. It holds two pairs of pickup date and
 * carrier name, one pair for reencaminhar and one for devolucao, plus the FormaAvisoFornecedor
 * used to tell the supplier. The id can only be read, because no setter for it is declared.
 */
package br.mil.aer.sdab.sia.receiving;

import br.mil.aer.sdab.sia.supplier.enums.FormaAvisoFornecedor;

import java.util.Date;

public interface ReprovacaoRecebimento {

	public void setDataRetiradaReencaminhar(Date dataRetiradaReencaminhar);

	public Date getDataRetiradaReencaminhar();

	public void setTransportadoraReencaminhar(String transportadoraReencaminhar);

	public String getTransportadoraReencaminhar();

	public void setDataRetiradaDevolucao(Date dataRetiradaDevolucao);

	public Date getDataRetiradaDevolucao();

	public void setTransportadoraDevolucao(String transportadoraDevolucao);

	public String getTransportadoraDevolucao();

	public void setFormaAvisoFornecedor(FormaAvisoFornecedor formaAvisoFornecedor);

	public FormaAvisoFornecedor getFormaAvisoFornecedor();

	public Long getId();

}
