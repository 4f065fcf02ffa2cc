package br.mil.aer.sdab.sia.noteorder;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.tender.Tender;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * A note order (empenho). Several amounts come in three forms: BigDecimal, Money and pt-BR
 * formatted text.
 */
public interface NoteOrder
{
    public Long getId();

    public NoteOrderSpec getSpec();

    public void setSpec(NoteOrderSpec spec);

    public String getNumber();

    public Tender getTender();

    public Supplier getSupplier();

    public List<NoteOrderItem> getNoteOrderItems();

    public BigDecimal getPrice();

    public Money getPriceAsMoney();

    public Money getValorAtualEmpenhadoAsMoney();

    public Calendar getCreationDate();

    public NoteOrderStatus getStatus();

    public void setTender(Tender tender);

    public void setSupplier(Supplier supplier);

    public void setStatus(NoteOrderStatus status);

    public void setNumber(String number);

    public void addItem(NoteOrderItem item);

    public void removeItem(NoteOrderItem item);

    /**
     * Captura o contêiner de crédito associado à nota de empenho.
     * 
     * @return o contêiner de crédito.
     */
    CreditContainer getCreditContainer();
    
    /**
     * Define o contêiner de crédito associado à nota de empenho.
     * 
     * @param creditContainer
     *            o contêiner de crédito.
     */
    void setCreditContainer(CreditContainer creditContainer);
    
    /**
     * Captura o local de entrega.
     * 
     * @return o local de entrega.
     */
    DeliveryLocation getDeliveryLocation();
    
    /**
     * Define o local de entrega.
     * 
     * @param deliveryLocation
     *            o local de entrega.
     */
    void setDeliveryLocation(DeliveryLocation deliveryLocation);
    
    /**
     * Captura o sistema cliente.
     * 
     * @return o sistema cliente.
     */
    SistemaClienteEnum getSistemaCliente();

    /**
     * Define o sistema cliente.
     * 
     * @param sistemaCliente
     *            o sistema cliente.
     */
    void setSistemaCliente(SistemaClienteEnum sistemaCliente);
    
    /**
     * Captura a lista de objetos disponíveis nesse empenho.
     * 
     * @return a lista de objetos disponíveis.
     */
    List<NoteOrderItem> getAvailableItems();
    
    /**
     * Captura o total disponível nesse empenho.
     * 
     * @return o total disponível.
     */
    BigDecimal getAvailableTotal();

    /**
     * Returns a NoteOrder from a NoteOrder. The interface does not say whether it is the same
     * instance.
     */
    public NoteOrder getNoteOrder();

    public void setNoteOrder(NoteOrder type);

    public BigDecimal getTotalCost();

    public BigDecimal getBalance();

    public Money getBalanceAsMoney();

    /**
     * Gets a List of Status of a Note Order in the System.
     * 
     * @return List of Status of a Note Order in the System in all time.
     * */
    public List<NoteOrderHistory> getHistory();

    public boolean isHistorico();

    public void setHistorico(boolean historico);

    void setNoteOrderItems(List<NoteOrderItem> noteOrderItems);

    public StatusRecebimentoEmpenho getStatusRecebimento();

    public boolean temContratoAssociado();

    public boolean contratoIgualA(Long id);

    public boolean isEmpenhoConsumoImediato();

    public String getPrecoFormatado();

    public String getDataCriacaoFormatada();

    public String getCustoTotalFormatado();

    public String getSaldoReceberFormatado();

    public String getSaldoLiquidarFormatado();

    public String getBalancoFormatado();

    String getNumeroContrato();

    public TipoObjetoLicitacao getTipoObjetoAquisicaoEmpenhado();

    public void setTipoObjetoAquisicaoEmpenhado(TipoObjetoLicitacao tipoObjetoAquisicaoEmpenhado);
    
    public boolean ehServicoComum();
    
    /**
     * True when this note order is a reversal.
     */
    public boolean empenhoDeEstorno();
    
    public boolean ehProduto();
    
    public BigDecimal getValorAtualEmpenhado();
    
    public String getValorAtualEmpenhadoFormatado();
    
    public String getTotalDisponivelFormatado();
    
    public void ordenarItens();

    BigDecimal getSaldoALiquidar();
    
    public String getValorAtualEmpenhadoFormatadoDinheiro();
    
    public boolean ehDestinadoAoSifare();

    public boolean isEmpenhoProdutoComum();

    public void setEmpenhoProdutoComum(boolean empenhoProdutoComum);
}
