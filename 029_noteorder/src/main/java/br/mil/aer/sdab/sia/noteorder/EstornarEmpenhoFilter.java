package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.TenderProcessType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Search criteria for reversing note orders. The date setters widen the bounds so that a range
 * covers whole days.
 */
public class EstornarEmpenhoFilter
{

    /**
     * Held as given. These setters do no trimming or validation.
     */
    private String numeroEmpenho;

    private Date dataInicio;

    private Date dataFim;

    private NoteOrderSpecType tipo;

    private Supplier fornecedor;

    private TenderProcessType modalidadeLicitacao;

    private String numeroUnicoProcesso;

    /**
     * @return the numeroEmpenho
     */
    public String getNumeroEmpenho()
    {
        return numeroEmpenho;
    }

    /**
     * @param numeroEmpenho
     *            the numeroEmpenho to set
     */
    public void setNumeroEmpenho(String numeroEmpenho)
    {
        this.numeroEmpenho = numeroEmpenho;
    }

    /**
     * @return the dataInicio
     */
    public Date getDataInicio()
    {
        return dataInicio;
    }

    /**
     * @param dataInicio
     *            the dataInicio to set
     */
    public void setDataInicio(Date dataInicio)
    {

        // A null start is stored as null. Otherwise the time of day is dropped, in the default
        // time zone. Any time on a day becomes that same day at 00:00:00.
        if (dataInicio != null)
        {

            // Formatting with the date-only pattern drops the time. The result is then parsed back
            // with a fixed time appended.
            SimpleDateFormat formaterIda = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat formaterVolta = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");

            String data = formaterIda.format(dataInicio);
            data = data + " 00:00:00";

            try
            {
                // If parsing fails, the caller's date is stored unchanged, with its original time.
                dataInicio = formaterVolta.parse(data);
            }
            catch (ParseException e)
            {
                // Não retorna exception pois não é possivel realizar a
                // conversão.
            }
        }

        this.dataInicio = dataInicio;
    }

    /**
     * @return the dataFim
     */
    public Date getDataFim()
    {
        return dataFim;
    }

    /**
     * @param dataFim
     *            the dataFim to set
     */
    public void setDataFim(Date dataFim)
    {

        // A null end is stored as null. Otherwise any time on a day becomes that day at
        // 23:59:59.999, so the whole last day falls inside the range.
        if (dataFim != null)
        {

            SimpleDateFormat formaterIda = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat formaterVolta = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss:SSSS");

            String data = formaterIda.format(dataFim);

            // The milliseconds field makes the end bound the last instant of the day, not its last
            // whole second.
            data = data + " 23:59:59:999";

            try
            {
                // On a parse failure the date passed in is kept as it was.
                dataFim = formaterVolta.parse(data);
            }
            catch (ParseException e)
            {
                // Não retorna exception pois não é possivel realizar a
                // conversão.
            }
        }

        this.dataFim = dataFim;
    }

    /**
     * @return the tipo
     */
    public NoteOrderSpecType getTipo()
    {
        return tipo;
    }

    /**
     * @param tipo
     *            the tipo to set
     */
    public void setTipo(NoteOrderSpecType tipo)
    {
        this.tipo = tipo;
    }

    /**
     * @return the fornecedor
     */
    public Supplier getFornecedor()
    {
        return fornecedor;
    }

    /**
     * @param fornecedor
     *            the fornecedor to set
     */
    public void setFornecedor(Supplier fornecedor)
    {
        this.fornecedor = fornecedor;
    }

    /**
     * @return the modalidadeLicitacao
     */
    public TenderProcessType getModalidadeLicitacao()
    {
        return modalidadeLicitacao;
    }

    /**
     * @param modalidadeLicitacao
     *            the modalidadeLicitacao to set
     */
    public void setModalidadeLicitacao(TenderProcessType modalidadeLicitacao)
    {
        this.modalidadeLicitacao = modalidadeLicitacao;
    }

    /**
     * @return the numeroUnicoProcesso
     */
    public String getNumeroUnicoProcesso()
    {
        return numeroUnicoProcesso;
    }

    /**
     * @param numeroUnicoProcesso
     *            the numeroUnicoProcesso to set
     */
    public void setNumeroUnicoProcesso(String numeroUnicoProcesso)
    {
        this.numeroUnicoProcesso = numeroUnicoProcesso;
    }

}
