/*
 * Declares the serializable box data for a transelevador item: box type, box capacity, maximum
 * capacity weight (as a BigDecimal and as formatted text) and a code string read and written
 * through the Divorcio accessor pair. The nested enum maps each box kind to an integer code.
 */
package br.mil.aer.sdab.sia.objetoaquisicao;

import java.io.Serializable;
import java.math.BigDecimal;

public interface DadosTranselevador extends Serializable {

    /**
     * Each constant carries a fixed integer code, 1 or 2, and getTipoCaixaComCodigo maps that code
     * back to its constant.
     */
    public static enum TipoCaixa {
        COM_DIVISOES(1),
        SEM_DIVISOES(2);

        private final int codigo;

        TipoCaixa(int codigo) {
            this.codigo = codigo;
        }

        public int getCodigo() {
            return this.codigo;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches,
         * so codigo 2 returns SEM_DIVISOES.
         */
        public static TipoCaixa getTipoCaixaComCodigo(int codigo) {

            for (final TipoCaixa tipoCaixa : TipoCaixa.values()) {
                if (tipoCaixa.getCodigo() == codigo) {
                    return tipoCaixa;
                }
            }
            // Any code other than 1 or 2 ends here, with the unmatched number as the exception
            // message.
            throw new IllegalArgumentException(String.valueOf(codigo));
        }
    }

    TipoCaixa getTipoCaixa();

    void setTipoCaixa(TipoCaixa tipoCaixa);

    Integer getCapacidadeCaixa();

    void setCapacidadeCaixa(Integer capacidadeCaixa);

    BigDecimal getPesoCapacidadeMaxima();

    String getPesoCapacidadeMaximaFormatado();

    void setPesoCapacidadeMaxima(BigDecimal pesoCapacidadeMaxima);

    void setCodigoSifareResumidoDivorcio(String codigoSifareResumido);

    String getCodigoSifareResumidoDivorcio();

}
