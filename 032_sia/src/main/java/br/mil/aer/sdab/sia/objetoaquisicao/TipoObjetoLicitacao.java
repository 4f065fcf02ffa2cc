/*
 * Kinds of bidding object, split into product and service, each flagged for immediate consumption.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

public enum TipoObjetoLicitacao {

    PRODUTO(false), SERVICO(false), PRODUTO_CONSUMO_IMEDIATO(true), SERVICO_CONSUMO_IMEDIATO(true);

    private final boolean consumoImediato;

    private TipoObjetoLicitacao(boolean consumoImediato) {
        this.consumoImediato = consumoImediato;
    }

    public boolean isConsumoImediato() {
        return this.consumoImediato;
    }

    /**
     * True for both product kinds, whatever their consumption flag; null or either service kind
     * gives false.
     */
    public static boolean ehProduto(TipoObjetoLicitacao tipoObjetoLicitacao) {
        return tipoObjetoLicitacao == TipoObjetoLicitacao.PRODUTO || tipoObjetoLicitacao == TipoObjetoLicitacao.PRODUTO_CONSUMO_IMEDIATO;
    }

}
