/*
 * Holds what is to be reversed from one NoteOrderItem: a quantity, kept both as a scaled decimal
 * and as a cached whole number, and a value. The two quantity setters keep the decimal and the
 * integer in step. The value to reverse is either the stored value or quantity times unit price,
 * depending on what kind of item it is.
 */
package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;

import java.math.BigDecimal;
import java.text.ParseException;

public class EstornarItemEmpenho
{

    private NoteOrderItem noteOrderItem;

    /**
     * Built through ConfigUtil.scale, as is every value passed to setQuantidadeEstornar.
     */
    private BigDecimal quantidadeEstornar = ConfigUtil.scale(BigDecimal.ZERO);

    private Integer quantidadeEstornarInteiro;

    private BigDecimal valorAEstornar = BigDecimal.ZERO;

    /**
     * @return the quantidadeEstornar
     */
    public BigDecimal getQuantidadeEstornar()
    {
        return quantidadeEstornar;
    }

    /**
     * @param quantidadeEstornar
     *            the quantidadeEstornar to set
     */
    public void setQuantidadeEstornar(BigDecimal quantidadeEstornar)
    {
        this.quantidadeEstornar = ConfigUtil.scale(quantidadeEstornar);
        // Clears the cached whole number so the next getQuantidadeEstornarInteiro derives it again
        // from the new decimal.
        this.quantidadeEstornarInteiro = null;
    }

    /**
     * @return the noteOrderItem
     */
    public NoteOrderItem getNoteOrderItem()
    {
        return noteOrderItem;
    }

    /**
     * @param noteOrderItem
     *            the noteOrderItem to set
     */
    public void setNoteOrderItem(NoteOrderItem noteOrderItem)
    {
        this.noteOrderItem = noteOrderItem;
    }

    /**
     * @return the quantidadeEstornarInteiro
     */
    public Integer getQuantidadeEstornarInteiro()
    {

        // Computed lazily and then cached until setQuantidadeEstornar changes the decimal. The
        // fraction is cut off, not rounded: 3.75 gives 3.
        if (quantidadeEstornarInteiro == null && quantidadeEstornar != null)
        {
            String str = quantidadeEstornar.toString();
            if (str.indexOf(".") != -1)
            {
                str = str.substring(0, str.indexOf("."));
            }

            quantidadeEstornarInteiro = Integer.parseInt(str);
        }

        return quantidadeEstornarInteiro;
    }

    /**
     * @param quantidadeEstornarInteiro
     *            the quantidadeEstornarInteiro to set
     */
    public void setQuantidadeEstornarInteiro(Integer quantidadeEstornarInteiro)
    {
        // Null leaves the decimal as it was. The cache then stays null, and the getter rebuilds it
        // from that decimal. A non-null value becomes a decimal of scale 0 and is not passed
        // through ConfigUtil.scale.
        if (quantidadeEstornarInteiro != null)
        {
            quantidadeEstornar = new BigDecimal(quantidadeEstornarInteiro);
        }

        this.quantidadeEstornarInteiro = quantidadeEstornarInteiro;

    }

    public BigDecimal getValorAEstornar()
    {
        // noteOrderItem must be set before this is called. For common service items the stored
        // value is returned. Otherwise the value is computed and the stored one is ignored; for
        // example, quantity 3 at a unit amount of 12.5 gives 37.5.
        if (noteOrderItem.ehServicoComum())
        {
            return valorAEstornar;
        }

        return quantidadeEstornar.multiply(noteOrderItem.getPrice().getAmount());
    }

    public void setValorAEstornar(BigDecimal valorAEstornar)
    {
        this.valorAEstornar = valorAEstornar;
    }

    public void setValorAEstornarFormatado(String valor) throws ParseException
    {
        // Null or empty text leaves the current value in place, and a parse failure propagates as
        // ParseException.
        if (valor != null && !valor.isEmpty())
        {
            valorAEstornar = StringMoneyConverter.ptBRToBigDecimalParse(valor);
        }
    }

    public String getValorAEstornarFormatado()
    {
        // Returns the stored value as plain BigDecimal text, even for items whose
        // getValorAEstornar is computed instead.
        return valorAEstornar.toString();
    }
}
