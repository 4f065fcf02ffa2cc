package br.mil.aer.sdab.sia.precoreferencia.fipe;

import java.math.BigDecimal;

/**
 * One surveyed price, exposed both as collected and as updated to the current date.
 */
public interface ItemFipe {

    /**
     * @return Valor atualizado para data atual.
     */
    BigDecimal getValorAtualizado();

    /**
     * @return Valor pesquisado originalmente
     */
    BigDecimal getValorOriginal();

}
