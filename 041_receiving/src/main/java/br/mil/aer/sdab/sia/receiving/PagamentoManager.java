/*
 * A service contract for Pagamento records. It creates an instance for an id and looks one up by
 * id, with a variant whose name says it also resolves lazy associations. The other methods each
 * take a Pagamento through a named step, such as informarLiquidacao or informarOrdemBancaria.
 * Several steps also take a boolean decision and an observacao text. The interface itself fixes no
 * order of calls.
 */
package br.mil.aer.sdab.sia.receiving;

public interface PagamentoManager {

	public abstract Pagamento criarInstanciaPagamento(Long id);

	public abstract Pagamento buscarPorId(Long id);

	public abstract Pagamento buscarPorIdResolvendoLazies(Long id);

	public abstract void anexarDocumentoParaLiquidacao(Pagamento pagamento);

	public abstract void informarLiquidacao(Pagamento pagamento);

	public abstract void receberNotaFiscalConferencia(Pagamento pagamento);

	public abstract void notificarDadosIncompletos(Pagamento pagamento, String observacao);

	public abstract void conferirLiquidacao(Pagamento pagamento, boolean aceito, String observacao);

	public abstract void confirmarCompensacaoBancaria(Pagamento pagamento, boolean aprovacao, String observacao);

	public abstract void informarOrdemBancaria(Pagamento pagamento, boolean aceite, String observacao);

	public abstract void confirmarIndexacaoOrdemBancaria(Pagamento pagamento);

	public abstract void receberNotaFiscalLiquidacao(Pagamento pagamento);

	public abstract void receberNotaFiscalPagamento(Pagamento pagamento);

}
