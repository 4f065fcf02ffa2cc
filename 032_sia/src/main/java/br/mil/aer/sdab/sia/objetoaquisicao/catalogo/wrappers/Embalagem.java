/*
 * Holds a package's description and its multiplying factor, plus a text form of the factor with
 * thousands separators.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.catalogo.wrappers;

import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ConfigUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Esta classe representa a embalagem de um item de produto comum.
 */
public class Embalagem implements Serializable {

    private static final long serialVersionUID = 7025653478327310576L;
    private String descricao;
    /**
     * Starts at one, passed through ConfigUtil.scale; the setter may later replace it with any
     * value, including null.
     */
    private BigDecimal fatorMultiplicativo = ConfigUtil.scale(BigDecimal.ONE);

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BigDecimal getFatorMultiplicativo() {
        return fatorMultiplicativo;
    }

    public void setFatorMultiplicativo(BigDecimal fatorMultiplicativo) {
        this.fatorMultiplicativo = fatorMultiplicativo;
    }

    /**
     * Formats the current factor on each call, so the text always follows the latest
     * setFatorMultiplicativo.
     */
    public String getFatorMultiplicativoFormatado() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(fatorMultiplicativo);
    }
}
