package br.mil.aer.sdab.sia.ppm.ejb;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ejb.CostCenterBean;
import br.mil.aer.sdab.sia.accounting.ejb.CreditContainerBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.ItemAtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.common.BigDecimalFormatter;
import br.mil.aer.sdab.sia.common.ChaveOrdenacaoManual;
import br.mil.aer.sdab.sia.common.CodigoComposto;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.EntidadeComOrdenacaoManual;
import br.mil.aer.sdab.sia.noteorder.LocalEntrega;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.ejb.LocalEntregaBean;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.TipoObjetoLicitacao;
import br.mil.aer.sdab.sia.planotrabalhoanual.Meta;
import br.mil.aer.sdab.sia.ppm.enums.StatusPPM;
import br.mil.aer.sdab.sia.pta.ejb.MetaBean;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.ejb.DivisaoSiaPuBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

/**
 * Representar um pedido parcial de materiais.
 */
@Entity
@Table(name = "pedidoparcialmaterial")
public class PedidoParcialMaterialBean implements Serializable, Comparable<PedidoParcialMaterialBean>,
        EntidadeComOrdenacaoManual {

    private static final long serialVersionUID = 5069471062101548000L;

    /**
     * id da classe.
     */
    private Long id;

    /**
     * Ata a qual o pedido será gerado.
     */
    private AtaRegistroPrecoBean ata;

    /**
     * Número identificador da ppm.
     */
    private String numero;

    /**
     * Data que a PPM foi criada
     */
    private Date dataCriacao;

    /**
     * Complemento informar a necessidade do pedido.
     */
    private String justificativa;

    /**
     * Indica que tipo de atividade será utilizado o PPM.
     */
    private String aplicacao;

    /**
     * Conta de Crédito que é consumida a partir do total desta PPM.
     */
    private CreditContainer contaCredito;

    /**
     * SubCentro de Custo relacionado a Conta de Crédito que é consumida a partir do total desta PPM.
     */
    private CostCenter subCentroCusto;

    /**
     * Sistema cliente de destino do pedido.
     */
    private SistemaClienteEnum destino;

    /**
     * Detalha qual almoxarifado de entrega.
     */
    private LocalEntrega localEntrega;

    /**
     * Informa o status do pedido
     */
    private StatusPPM status = StatusPPM.CRIADO;

    /**
     * Lista de itens controlados no pedido
     */
    private List<ItemPPMBean> itensPPM = new ArrayList<ItemPPMBean>();

    /**
     * Lista de metas do PTA.
     */
    private List<Meta> metas = new ArrayList<Meta>();

    /**
     * This is required and joined through divisao_code. getDivisaoFormatada exposes its code.
     */
    private Divisao divisao;

    private NoteOrder empenhoGerado;

    /**
     * Agrupa os {@link ItemPPMBean} por {@link ItemAtaRegistroPrecoBean}
     */
    private Map<ItemAtaRegistroPrecoBean, List<ItemPPMBean>> itemPPMAgrupadoPorItemAta =
            new HashMap<ItemAtaRegistroPrecoBean, List<ItemPPMBean>>();

    /**
     * This self-reference points at the pedido this one was derived from.
     * incorporarDadosDoPpmOriginal copies its data from it.
     */
    private PedidoParcialMaterialBean ppmOriginal;

    private String observacao;

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Data de criação.
     *
     * @return data de criação
     */
    @Temporal(TemporalType.DATE)
    @Column(nullable = false)
    public Date getDataCriacao() {
        return dataCriacao;
    }

    /**
     * Define a data de criação antes de persistir.
     */
    @PrePersist
    public void initCreationDate() {
        // This runs before the first insert and overwrites any date set earlier through
        // setDataCriacao.
        this.dataCriacao = new Date();
    }

    /**
     * Seta data de criação.
     *
     * @param dataCriacao data de criação
     */
    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    /**
     * Referencia da Ata de Registro de Preço.
     *
     * @return ata de registro de preço
     */
    @ManyToOne(targetEntity = AtaRegistroPrecoBean.class)
    @JoinColumn(nullable = false)
    public AtaRegistroPrecoBean getAta() {
        return ata;
    }

    /**
     * Referencia da Ata de Registro de Preço.
     *
     * @param ata ata de registro de preço
     */
    public void setAta(AtaRegistroPrecoBean ata) {
        this.ata = ata;
    }

    /**
     * Número da ppm.
     *
     * @return numero
     */
    @Column(nullable = false, unique = true)
    public String getNumero() {
        return numero;
    }

    /**
     * Número da ppm.
     *
     * @param numero do ppm
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * {@inheritDoc}
     */
    @Transient
    public Comparator<EntidadeComOrdenacaoManual> getComparador(final ChaveOrdenacaoManual chave,
            final boolean ordemCrescente) {
        // A null chave makes the switch throw NullPointerException. Keys other than the three
        // handled fall through to the IllegalArgumentException.
        switch (chave) {
            case NUMERO_PPM:
                return new Comparator<EntidadeComOrdenacaoManual>() {

                    public int compare(final EntidadeComOrdenacaoManual o1, final EntidadeComOrdenacaoManual o2) {
                        // The casts assume the compared list holds only PedidoParcialMaterialBean.
                        // Descending order is produced by negating the ascending result.
                        CodigoComposto c1 = new CodigoComposto(((PedidoParcialMaterialBean) o1).getNumero());
                        CodigoComposto c2 = new CodigoComposto(((PedidoParcialMaterialBean) o2).getNumero());
                        return ordemCrescente ? c1.compareTo(c2) : -c1.compareTo(c2);
                    }
                };
            case NUMERO_ATA_PPM:
                return new Comparator<EntidadeComOrdenacaoManual>() {

                    public int compare(final EntidadeComOrdenacaoManual o1, final EntidadeComOrdenacaoManual o2) {
                        // This orders by the ata number, so every pedido compared must have its
                        // ata set.
                        CodigoComposto c1 =
                                new CodigoComposto(((PedidoParcialMaterialBean) o1).getAta().getNumeroAta());
                        CodigoComposto c2 =
                                new CodigoComposto(((PedidoParcialMaterialBean) o2).getAta().getNumeroAta());
                        return ordemCrescente ? c1.compareTo(c2) : -c1.compareTo(c2);
                    }
                };
            case NUMERO_LICITACAO_PPM:
                return new Comparator<EntidadeComOrdenacaoManual>() {

                    public int compare(final EntidadeComOrdenacaoManual o1, final EntidadeComOrdenacaoManual o2) {
                        // This orders by the bidding number of the ata, so every pedido compared
                        // must have its ata set.
                        CodigoComposto c1 =
                                new CodigoComposto(((PedidoParcialMaterialBean) o1).getAta().getNumeroLicitacao());
                        CodigoComposto c2 =
                                new CodigoComposto(((PedidoParcialMaterialBean) o2).getAta().getNumeroLicitacao());
                        return ordemCrescente ? c1.compareTo(c2) : -c1.compareTo(c2);
                    }
                };
        }
        throw new IllegalArgumentException(String.format("Chave de ordenação inválida: %s.", chave));
    }

    /**
     * Justificativa da solicitação.
     *
     * @return justificativa
     */
    @Column(nullable = false)
    public String getJustificativa() {
        return justificativa;
    }

    /**
     * Justificativa da solicitação.
     *
     * @param justificativa justificativa da solicitação
     */
    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }

    /**
     * Detalhe da aplicação do Pedido.
     *
     * @return detalhamento da aplicação
     */
    @Column(nullable = false)
    public String getAplicacao() {
        return aplicacao;
    }

    /**
     * Seta detalhe da aplicação do Pedido.
     *
     * @param aplicacao do Pedido
     */
    public void setAplicacao(String aplicacao) {
        this.aplicacao = aplicacao;
    }

    /**
     * Conta de Crédito que é consumida a partir do total desta PPM.
     *
     * @return conta de crédito
     */
    @ManyToOne(targetEntity = CreditContainerBean.class)
    @JoinColumn(nullable = false)
    public CreditContainer getContaCredito() {
        return contaCredito;
    }

    /**
     * Conta de Crédito que é consumida a partir do total desta PPM.
     *
     * @param contaCredito para consumir
     */
    public void setContaCredito(CreditContainer contaCredito) {
        this.contaCredito = contaCredito;
    }

    /**
     * Status do pedido. {@link StatusPPM}
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    public StatusPPM getStatus() {
        return status;
    }

    /**
     * Seta Status do pedido. {@link StatusPPM}
     */
    public void setStatus(StatusPPM status) {
        this.status = status;
    }

    /**
     * Qual sistema cliente da divisão PPM será atendida.
     *
     * @return sistema cliente atendido
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    public SistemaClienteEnum getDestino() {
        return destino;
    }

    /**
     * Seta destino.
     */
    public void setDestino(SistemaClienteEnum destino) {
        this.destino = destino;
    }

    /**
     * Retorna o local de entrega.
     */
    @ManyToOne(targetEntity = LocalEntregaBean.class)
    @JoinColumn(nullable = false)
    public LocalEntrega getLocalEntrega() {
        return localEntrega;
    }

    /**
     * Seta local de entrega.
     */
    public void setLocalEntrega(LocalEntrega localEntrega) {
        this.localEntrega = localEntrega;
    }

    @ManyToOne(targetEntity = CostCenterBean.class)
    @JoinColumn(nullable = false)
    public CostCenter getSubCentroCusto() {
        return subCentroCusto;
    }

    /**
     * Seta subCentroCusto.
     */
    public void setSubCentroCusto(CostCenter subCentroCusto) {
        this.subCentroCusto = subCentroCusto;
    }

    /**
     * The item side owns the link (mappedBy), so an item persists with this pedido only when its
     * back-reference is set. With DELETE_ORPHAN, items dropped from this list are deleted on
     * flush.
     */
    @OneToMany(targetEntity = ItemPPMBean.class, cascade = CascadeType.ALL, mappedBy = "pedidoParcialMaterial")
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    public List<ItemPPMBean> getItensPPM() {
        return itensPPM;
    }

    public void setItensPPM(List<ItemPPMBean> itensPPM) {
        this.itensPPM = itensPPM;
    }

    /**
     * Lista de metas para consumo.
     *
     * @return metas
     */
    @ManyToMany(targetEntity = MetaBean.class)
    @JoinTable(name = "PedidoParcialMaterialMeta", joinColumns = @JoinColumn(name = "pedidoparcialmaterial_id"),
            inverseJoinColumns = @JoinColumn(name = "meta_id"))
    public List<Meta> getMetas() {
        return metas;
    }

    public void setMetas(List<Meta> metas) {
        this.metas = metas;
    }

    /**
     * Retorna a Divisão do pedido.
     */
    @ManyToOne(targetEntity = DivisaoSiaPuBean.class)
    @JoinColumn(name = "divisao_code", nullable = false)
    public Divisao getDivisao() {
        return divisao;
    }

    public void setDivisao(Divisao divisao) {
        this.divisao = divisao;
    }

    /**
     * Retorna a observação do pedido.
     */
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Empenho gerado a partir deste pedido.
     *
     * @return {@link #empenhoGerado}
     */
    @OneToOne(targetEntity = NoteOrderBean.class)
    public NoteOrder getEmpenhoGerado() {
        return empenhoGerado;
    }

    /**
     * Seta {@link #empenhoGerado}.
     */
    public void setEmpenhoGerado(NoteOrder empenhoGerado) {
        this.empenhoGerado = empenhoGerado;
    }

    /**
     * Obtem PPM original.
     *
     * @return ppm
     */
    @JoinColumn(name = "ppmoriginal_id")
    @ManyToOne(targetEntity = PedidoParcialMaterialBean.class)
    public PedidoParcialMaterialBean getPpmOriginal() {
        return ppmOriginal;
    }

    /**
     * Seta ppm original.
     *
     * @param ppmOriginal ppm original.
     */
    public void setPpmOriginal(PedidoParcialMaterialBean ppmOriginal) {
        this.ppmOriginal = ppmOriginal;
    }

    /**
     * Retorna os itens de ata presentes no pedido.
     */
    @Transient
    public Set<ItemAtaRegistroPrecoBean> getItensAta() {
        return this.itemPPMAgrupadoPorItemAta.keySet();
    }

    /**
     * Retorna os itens do pedido do item de ata, ordenados pelo tamanho do objeto de aquisição.
     */
    @Transient
    public List<ItemPPMBean> getItensConformeItemAta(ItemAtaRegistroPrecoBean itemAta) {
        // This returns the live list held in the map, sorted in place, so changes made by the
        // caller also change the grouping. When the ata item has no group, a fresh empty list is
        // returned, and it is not stored in the map.
        List<ItemPPMBean> resultado = this.itemPPMAgrupadoPorItemAta.get(itemAta);
        if (resultado != null) {
            Collections.sort(resultado, new Comparator<ItemPPMBean>() {

                public int compare(final ItemPPMBean o1, final ItemPPMBean o2) {
                    return o1.getObjetoAquisicao().getTamanho().compareTo(o2.getObjetoAquisicao().getTamanho());
                }
            });
        } else {
            resultado = new ArrayList<ItemPPMBean>();
        }
        return resultado;
    }

    @Transient
    public String getDataCriacaoFormatada() {
        return DateUtils.formatarSohData(this.dataCriacao);
    }

    @Transient
    public String getValorTotalFormatado() {
        return BigDecimalFormatter.formatarComPontosDeMilhar(getValorTotal());
    }

    @Transient
    public BigDecimal getValorTotal() {
        BigDecimal valorTotal = BigDecimal.ZERO;
        // This sums getValorTotal over all items, including those left out of the grouping. An
        // empty list gives zero.
        for (ItemPPMBean item : this.itensPPM) {
            valorTotal = valorTotal.add(item.getValorTotal());
        }
        return valorTotal;
    }

    @Transient
    public BigDecimal getTotalItemConformeItemAta(ItemAtaRegistroPrecoBean itemAta) {
        // Unlike getValorTotal, this uses getTotal and only the grouped items of this ata item. An
        // ungrouped ata item gives zero.
        List<ItemPPMBean> itens = getItensConformeItemAta(itemAta);
        BigDecimal total = BigDecimal.ZERO;
        for (ItemPPMBean item : itens) {
            total = total.add(item.getTotal());
        }
        return total;
    }

    @Transient
    public BigDecimal getSomaQuantidadeItemConformeItemAta(ItemAtaRegistroPrecoBean itemAta) {
        // This sums quantities over the grouped items only. For example, items with quantities 2
        // and 3 give 5, and no group gives zero.
        List<ItemPPMBean> itens = getItensConformeItemAta(itemAta);
        BigDecimal soma = BigDecimal.ZERO;
        for (ItemPPMBean item : itens) {
            soma = soma.add(item.getQuantidade());
        }
        return soma;
    }

    /**
     * Indica se este pedido tem produtos comuns
     *
     * @return flag
     */
    @Transient
    public boolean isPossuiProdutosComuns() {
        // Only the first item decides the result, and an empty pedido gives false.
        return this.itensPPM.isEmpty() ? false : this.itensPPM.get(0).getObjetoAquisicao().getObjetoLicitacao()
                .isConsumoImediato();
    }

    /**
     * Indica se os itens do pedido utilizam quantidade.
     */
    public boolean utilizaQuantidade() {
        // Only the first item's ata item decides the result, and an empty pedido gives false.
        return this.itensPPM.isEmpty() ? false : !this.itensPPM.get(0).getItemAta().isServicoComum();
    }

    // //////////////////////////
    // // M U D A N C A S //////
    // //////////////////////////

    /**
     * Marca o pedido como solicitado.
     */
    public void solicitar() {
        this.status = StatusPPM.SOLICITADO;
    }

    /**
     * Retorna o pedido ao status criado.
     */
    public void criar() {
        this.status = StatusPPM.CRIADO;
    }

    /**
     * Marca o pedido como autorizado.
     */
    public void autorizar() {
        this.status = StatusPPM.AUTORIZADO;
    }

    /**
     * Marca o empenho do pedido como autorizado.
     */
    public void autorizarEmpenho() {
        this.status = StatusPPM.EMPENHO_AUTORIZADO;
    }

    /**
     * Marca o empenho do pedido como confirmado no SIAFI.
     */
    public void confirmarEmpenhoSiafi() {
        this.status = StatusPPM.EMPENHO_CONFIRMADO;
    }

    /**
     * Marca a anexação do pedido como confirmada.
     */
    public void confirmarAnexacao() {
        this.status = StatusPPM.ANEXACAO_CONFIRMADA;
    }

    /**
     * Marca o pedido como criado por divisão de PPM.
     */
    public void marcarComoResultadoDeDivisao() {
        this.status = StatusPPM.CRIADO_POR_DIVISAO_PPM;
    }

    /**
     * Suspende uma pedido para não poder alterar e emitir mais.
     */
    public void suspender() {
        this.status = StatusPPM.SUSPENSO;
    }

    /**
     * Indica que este é um pedido pode editar, por exemplo adicionar um item ou alterar seus dados.
     *
     * @return flag
     */
    public boolean podeAlterar() {
        // This has the same rule as estaCriado: only CRIADO allows editing, so any later status
        // blocks changes.
        return this.status == StatusPPM.CRIADO;
    }

    /**
     * Indica que este pedido não está suspenso.
     *
     * @return flag.
     */
    public boolean podeEmitir() {
        // Every status except SUSPENSO allows emission, including CRIADO.
        return this.status != StatusPPM.SUSPENSO;
    }

    /**
     * Adiciona ou substitui um item PPM para este pedido.
     *
     * @param item um item PPM.
     */
    public void adicionarOuSubstituirItemPPM(ItemPPMBean item) {
        // Matching relies on ItemPPMBean.equals. On replacement the new instance takes the old
        // slot, but its back-reference is not set here. Only newly added items get
        // setPedidoParcialMaterial(this).
        if (this.itensPPM.contains(item)) {
            int indexOf = this.itensPPM.indexOf(item);
            this.itensPPM.set(indexOf, item);
        } else {
            item.setPedidoParcialMaterial(this);
            this.itensPPM.add(item);
        }
        agruparItensConformeItemAta();
    }

    /**
     * Remove um item PPM para este pedido.
     *
     * @param itemPPM um item PPM.
     */
    public void removerItemPPM(ItemPPMBean itemPPM) {
        if (this.itensPPM.contains(itemPPM)) {
            // The item is removed from the list before its back-reference is cleared and the
            // groups are rebuilt.
            this.itensPPM.remove(itemPPM);
            // This clears the owning side of the link after removing the item from the list, so
            // the item no longer points at this pedido.
            itemPPM.setPedidoParcialMaterial(null);
            agruparItensConformeItemAta();
        }
    }

    /**
     * Remove todos os ItemPPMBean de um ItemAtaRegistroPrecoBean deste PPM.
     *
     * @param itemAta um item ata.
     */
    public void removerTodosItemPPMPorItemAta(ItemAtaRegistroPrecoBean itemAta) {
        // Only grouped items are taken here, so items of this ata item with a zero total stay in
        // itensPPM. Regrouping must come last so the map reflects the removals.
        List<ItemPPMBean> itensPpmDoItemAta = getItensConformeItemAta(itemAta);
        this.itensPPM.removeAll(itensPpmDoItemAta);
        itemAta.removeAllItemPPM(itensPpmDoItemAta);
        agruparItensConformeItemAta();
    }

    /**
     * Agrupa os Itens do PPM conforme Item da Ata.
     *
     * Considera apenas os itens com total solicitado maior que zero.
     */
    public void agruparItensConformeItemAta() {
        // The map is rebuilt from scratch each time, and it starts empty after loading from the
        // database. Until this runs, getItensAta and getItensConformeItemAta see nothing. Items
        // whose requested total is not above zero stay in itensPPM but never appear in any group.
        this.itemPPMAgrupadoPorItemAta = new HashMap<ItemAtaRegistroPrecoBean, List<ItemPPMBean>>();
        for (ItemPPMBean itemPedidoParcial : this.itensPPM) {
            if (itemPedidoParcial.totalSolicitadoMaiorQueZero()) {
                if (!this.itemPPMAgrupadoPorItemAta.containsKey(itemPedidoParcial.getItemAta())) {
                    this.itemPPMAgrupadoPorItemAta.put(itemPedidoParcial.getItemAta(),
                            new ArrayList<ItemPPMBean>());
                }
                this.itemPPMAgrupadoPorItemAta.get(itemPedidoParcial.getItemAta()).add(itemPedidoParcial);
            }
        }
    }

    /**
     * Remover meta associado ao pedido.
     */
    public void removerMeta(Meta meta) {
        this.metas.remove(meta);
    }

    /**
     * Limpa itens já adicionados no pedido.
     */
    public void limparItens() {
        if (!this.itensPPM.isEmpty()) {
            // This detaches every grouped item from its ata item before clearing the list. It
            // requires ata to be set whenever items exist. Items with a zero total were never
            // grouped, so they are not passed to removeAllItemPPM.
            for (ItemAtaRegistroPrecoBean itemAta : this.ata.getItensAta()) {
                itemAta.removeAllItemPPM(this.getItensConformeItemAta(itemAta));
            }
            this.itensPPM.clear();
            this.itemPPMAgrupadoPorItemAta = new HashMap<ItemAtaRegistroPrecoBean, List<ItemPPMBean>>();
        }
    }

    /**
     * Verifica se o item de ata já foi adicionado no pedido.
     */
    public boolean itemJaFoiAdicionado(ItemAtaRegistroPrecoBean itemAta) {
        for (ItemAtaRegistroPrecoBean itemNoPPM : this.getItensAta()) {
            // Matching is by id, not equals, so a different instance of the same row counts as
            // added. Only ata items that hold at least one grouped item are checked.
            if (itemNoPPM.getId().equals(itemAta.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Busca um item de Ata na Ata deste pedido.
     *
     * @param idItemAta identificador do item de ata a ser retornado
     *
     * @return ItemAtaRegistroPrecoBean {@link ItemAtaRegistroPrecoBean}
     */
    public ItemAtaRegistroPrecoBean getItemAtaPorId(final Long idItemAta) {
        for (ItemAtaRegistroPrecoBean item : this.ata.getItensAta()) {
            if (item.getId().equals(idItemAta)) {
                return item;
            }
        }
        // Unlike getItemAtaPorNumero, which returns null, a missing id here is an error.
        throw new RuntimeException("ItemAta inexistente. id: " + idItemAta);
    }

    /**
     * Busca um item de Ata na Ata deste pedido pelo número.
     *
     * @param numeroItemAta número do item de ata a ser retornado
     *
     * @return ItemAtaRegistroPrecoBean {@link ItemAtaRegistroPrecoBean}, ou null se não existir
     */
    public ItemAtaRegistroPrecoBean getItemAtaPorNumero(final Integer numeroItemAta) {
        for (ItemAtaRegistroPrecoBean item : this.ata.getItensAta()) {
            if (item.getNumero().equals(numeroItemAta)) {
                return item;
            }
        }
        return null;
    }

    public void atualizarItemAta(ItemAtaRegistroPrecoBean itemAta) {
        List<ItemAtaRegistroPrecoBean> itensAta = this.ata.getItensAta();
        // This relies on ItemAtaRegistroPrecoBean.equals. If itemAta is not in the list, indexOf
        // gives -1 and set throws IndexOutOfBoundsException.
        itensAta.set(itensAta.indexOf(itemAta), itemAta);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PedidoParcialMaterialBean other = (PedidoParcialMaterialBean) obj;
        // Equality depends only on numero, so two unsaved pedidos with null numero are equal. This
        // must stay in step with hashCode.
        if (this.numero == null) {
            if (other.numero != null) {
                return false;
            }
        } else if (!this.numero.equals(other.numero)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash comes from numero alone. Changing numero while the pedido sits in a hash-based
        // collection leaves it under the old bucket.
        result = prime * result + ((this.numero == null) ? 0 : this.numero.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int compareTo(PedidoParcialMaterialBean o) {
        // This is plain String order on numero, not the CodigoComposto order used by
        // getComparador. A null numero on either side throws NullPointerException.
        return this.numero.compareTo(o.numero);
    }

    /**
     * Indica qual o TipoObjetoLicitacao, a partir do primeiro ItemPPMBean.
     *
     * @return tipo do objeto de aquisição do primeiro item
     */
    @Transient
    public TipoObjetoLicitacao getTipoObjetoAquisicao() {
        // Only the first item decides the result. The pedido must have at least one item, because
        // get(0) on an empty list throws.
        return this.itensPPM.get(0).getObjetoAquisicao().getTipoObjetoAquisicao();
    }

    /**
     * Indica se o pedido está criado.
     *
     * @return flag.
     */
    public boolean estaCriado() {
        return this.status == StatusPPM.CRIADO;
    }

    /**
     * Obtêm divisão formatada.
     *
     * @return divisão formatada
     */
    @Transient
    public String getDivisaoFormatada() {
        // divisao is a required column, so this assumes it is set. A null divisao throws here.
        return this.divisao.getCode();
    }

    /**
     * Atualiza dados deste objeto com conteúdo do ppm original.
     */
    public void incorporarDadosDoPpmOriginal() {
        // This copy needs the source pedido, so it fails early instead of copying nulls.
        if (this.ppmOriginal == null) {
            throw new RuntimeException("ppmOriginal == null");
        }
        this.aplicacao = this.ppmOriginal.aplicacao;
        this.justificativa = this.ppmOriginal.justificativa;
        // apenas mantem a mesma instância
        this.subCentroCusto = this.ppmOriginal.subCentroCusto;
        this.destino = this.ppmOriginal.destino;
        this.localEntrega = this.ppmOriginal.localEntrega;
        // The list is copied so the two pedidos do not share and co-mutate the same metas. If the
        // original has null metas, the current list is copied instead.
        this.metas = new ArrayList<Meta>(this.ppmOriginal.metas != null ? this.ppmOriginal.metas : this.metas);
        // This shares the same ata and divisao instances as the original, just as the fields above
        // do. Items and numero are not copied.
        this.ata = this.ppmOriginal.ata;
        this.divisao = this.ppmOriginal.divisao;
    }

    /**
     * Possui itens adicionados no ppm.
     *
     * @return flag
     */
    public boolean possuiItens() {
        return !this.itensPPM.isEmpty();
    }

}
