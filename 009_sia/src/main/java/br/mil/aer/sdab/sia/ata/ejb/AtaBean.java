/*
 * Models a procurement "ata" as an abstract JPA entity: common columns live in table "ata", and
 * each concrete subclass adds its own joined table, chosen by the tipoAta discriminator.
 * Subclasses supply the typed item list, item insertion and the available percentage, while this
 * class derives totals, expenditure natures and balance checks by iterating that list through
 * getItensAta. Status starts as CRIADA and is moved by finalizar (EM_VIGOR), vencida (VENCIDA) and
 * finalizarAtaSemSaldo (FINALIZADA). Sorting goes through getComparador, which parses the ata or
 * tender number into a CodigoComposto, or through compareTo on the raw number string.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.ChaveOrdenacaoManual;
import br.mil.aer.sdab.sia.common.CodigoComposto;
import br.mil.aer.sdab.sia.common.DateUtils;
import br.mil.aer.sdab.sia.common.EntidadeComOrdenacaoManual;
import br.mil.aer.sdab.sia.common.StringMoneyConverter;
import br.mil.aer.sdab.sia.supplier.Supplier;
import br.mil.aer.sdab.sia.supplier.ejb.SupplierBean;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.ejb.TenderBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "ata")
@Inheritance(strategy=InheritanceType.JOINED)
@DiscriminatorColumn(name = "tipoAta", discriminatorType=DiscriminatorType.STRING)
public abstract class AtaBean implements Serializable, Comparable<AtaBean>, EntidadeComOrdenacaoManual {
	private static final long serialVersionUID = -2274948932822754809L;
	private Long id;
	private Tender nup;
	private Supplier fornecedor;
	private Date dataVigenciaFim;
	private Date dataVigenciaInicio;
	private Date dataCriacao;
	private Date dataFinalizacao;
	private String numeroAta;
	/**
	 * New instances start as CRIADA; only finalizar, vencida, finalizarAtaSemSaldo and setStatus
	 * change it afterwards.
	 */
	private StatusAta status = StatusAta.CRIADA;
	private TipoAta tipoAta;
	private boolean avulsa = false;

	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@ManyToOne(targetEntity = TenderBean.class)
	@JoinColumn(name = "nup")
	public Tender getNup() {
		return nup;
	}

	public void setNup(final Tender nup) {
		this.nup = nup;
	}

	@ManyToOne(targetEntity = SupplierBean.class)
	@JoinColumn(name = "fornecedor")
	public Supplier getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(final Supplier fornecedor) {
		this.fornecedor = fornecedor;
	}

	
	@Temporal(TemporalType.DATE)
	public Date getDataVigenciaFim() {
		return dataVigenciaFim;
	}

	
	public void setDataVigenciaFim(final Date dataVigencia) {
		this.dataVigenciaFim = dataVigencia;
	}
	
	
	@Temporal(TemporalType.DATE)
	public Date getDataVigenciaInicio() {
		return dataVigenciaInicio;
	}

	
	public void setDataVigenciaInicio(final Date dataVigenciaInicio) {
		this.dataVigenciaInicio = dataVigenciaInicio;
	}

	/**
	 * Transient and navigates nup, then process, then number, so nup must be set before this is
	 * read, for example by the NUMERO_LICITACAO comparator.
	 */
	@Transient
	public String getNumeroLicitacao() {
		return nup.getProcess().getNumber();
	}

	public String getNumeroAta() {
		return numeroAta;
	}

	public void setNumeroAta(final String numeroAta) {
		this.numeroAta = numeroAta;
	}

	/**
	 * Both comparators cast their arguments to AtaBean, so they only work on lists of atas. They
	 * parse the number strings into CodigoComposto and negate the result for descending order. Any
	 * key other than NUMERO_ATA or NUMERO_LICITACAO raises IllegalArgumentException.
	 */
	@Transient
	public Comparator<EntidadeComOrdenacaoManual> getComparador(final ChaveOrdenacaoManual chave,
			final boolean ordemCrescente) {
		switch (chave) {
		case NUMERO_ATA:
			return new Comparator<EntidadeComOrdenacaoManual>() {
				@Override
				public int compare(EntidadeComOrdenacaoManual o1,
						EntidadeComOrdenacaoManual o2) {
					CodigoComposto c1 = new CodigoComposto(((AtaBean) o1).getNumeroAta());
					CodigoComposto c2 = new CodigoComposto(((AtaBean) o2).getNumeroAta());
					return ordemCrescente ? c1.compareTo(c2) :  - c1.compareTo(c2);
				}
			};
		case NUMERO_LICITACAO:
			return new Comparator<EntidadeComOrdenacaoManual>() {
				@Override
				public int compare(EntidadeComOrdenacaoManual o1,
						EntidadeComOrdenacaoManual o2) {
					CodigoComposto c1 = new CodigoComposto(((AtaBean) o1).getNumeroLicitacao());
					CodigoComposto c2 = new CodigoComposto(((AtaBean) o2).getNumeroLicitacao());
					return ordemCrescente ? c1.compareTo(c2) :  - c1.compareTo(c2);
				}
			};
		default:
			throw new IllegalArgumentException(String.format(
					"Chave de ordena\u00e7\u00e3o inv\u00e1lida: %s.",
					chave));
		}
	}

	
	@Enumerated(EnumType.STRING)
	public StatusAta getStatus() {
		return status;
	}

	
	public void setStatus(final StatusAta status) {
		this.status = status;
	}

	
	@Temporal(TemporalType.DATE)
	protected Date getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(final Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	
	@Temporal(TemporalType.DATE)
	public Date getDataFinalizacao() {
		return dataFinalizacao;
	}

	
	public void setDataFinalizacao(final Date dataFinalizacao) {
		this.dataFinalizacao = dataFinalizacao;
	}

	
	@Enumerated(EnumType.STRING)
	public TipoAta getTipoAta() {
		return tipoAta;
	}

	/**
	 * Protected because each subclass constructor fixes its own type here, keeping tipoAta in line
	 * with the concrete class.
	 */
	protected void setTipoAta(final TipoAta tipoAta) {
		this.tipoAta = tipoAta;
	}

	/**
	 * Transient here; each subclass overrides it with its own mapped one-to-many list, which every
	 * aggregate method below reads.
	 */
	@Transient
	public abstract List<? extends ItemAtaBean> getItensAta();

	@Transient
	public abstract void setItensAta(List<? extends ItemAtaBean> itensAta);

	public boolean isAvulsa() {
		return avulsa;
	}

	public void setAvulsa(final boolean avulsa) {
		this.avulsa = avulsa;
	}

	/**
	 * Stamps the current date and time as the finalization date and moves the ata to EM_VIGOR,
	 * which is the status isFinalizada checks.
	 */
	public void finalizar() {
		dataFinalizacao = new Date();
		setStatus(StatusAta.EM_VIGOR);
	}

	/**
	 * Removes by position from the live mapped list; an index outside the list throws
	 * IndexOutOfBoundsException, as List.remove requires.
	 */
	public void removerItem(final int index) {
		getItensAta().remove(index);
	}

	@Transient
	public BigDecimal getValorTotal() {
		// Starts from zero, so an empty ata totals 0; items valued 10.50 and 4.50 give 15.00.
		BigDecimal valorTotal = new BigDecimal(0);
		for (final ItemAtaBean item : getItensAta()) {
			valorTotal = valorTotal.add(item.getValorTotal());
		}
		return valorTotal;
	}

	@Transient
	public String getValorTotalFormatado() {
		return StringMoneyConverter.bigDecimalToPtBRFormat(getValorTotal());
	}

	/**
	 * Rebuilds the list without every item whose number equals numero and installs it through
	 * setItensAta, so duplicates are all dropped. With numbers 1, 2, 2, 3 and numero 2, the new
	 * list holds 1 and 3; with no match it holds the same items in a new list.
	 */
	@SuppressWarnings("boxing")
	public void removerItemComNumero(final Integer numero) {
		final List<ItemAtaBean> itens = new ArrayList<ItemAtaBean>();
		for (final ItemAtaBean item : getItensAta()) {
			if (item.getNumero().compareTo(numero) != 0) {
				itens.add(item);
			}
		}
		setItensAta(itens);
	}

	@Override
	public int compareTo(final AtaBean o) {
		// Plain String order on numeroAta, so "10" sorts before "9"; getComparador uses
		// CodigoComposto instead.
		return numeroAta.compareTo(o.getNumeroAta());
	}
	
	@Transient
	public boolean isFinalizada() {
		// True only for EM_VIGOR, the status set by finalizar; FINALIZADA from
		// finalizarAtaSemSaldo does not count here.
		return getStatus().equals(StatusAta.EM_VIGOR);
	}
	
	@Transient
	public boolean isVigente() {
		// Compares today's date against the validity start and end through DateUtils.between.
		return DateUtils.between(DateUtils.getDiaDeHoje(), getDataVigenciaInicio(), getDataVigenciaFim());
	}

	@Transient
	public boolean isRegistroPreco(){
		// Decided by the runtime class, not by tipoAta.
		return this instanceof AtaRegistroPrecoBean;
	}
	
	@Transient
	public String getDataVigenciaInicioFormatado() {
		return DateUtils.formatarSohData(dataVigenciaInicio);
	}
	
	@Transient
	public String getDataVigenciaFimFormatado() {
		return DateUtils.formatarSohData(dataVigenciaFim);
	}		
	
	@Transient
	public List<ItemAtaBean> getItensAtaOrdenadosPorNumero() {
		// Sorts a copy using the items' natural ordering, so the mapped list keeps its stored
		// order.
		List<ItemAtaBean> itensAtaOrdenados = new ArrayList<ItemAtaBean>(getItensAta());
		Collections.sort(itensAtaOrdenados);
		return itensAtaOrdenados;
	}

	@Transient
	public List<ExpenditureNature> getNaturezasDespesa() {
		// One entry per item, duplicates kept, reached through each item's tender object, family,
		// group and expenditure item.
		List<ExpenditureNature> naturezasDespesa = new ArrayList<ExpenditureNature>();
		
		for (ItemAtaBean itemAta : getItensAta()) {
			ExpenditureNature naturezaDespesa = itemAta.getObjetoLicitacao().getFamilia().getGrupo().getItemNaturezaDespesa().getNaturezaDespesa();
			naturezasDespesa.add(naturezaDespesa);
		}

		return naturezasDespesa;
	}
	
	public boolean possuiNaturezaDespesa(ExpenditureNature naturezaDespesaCandidata) {
		for (ExpenditureNature naturezaDespesa : getNaturezasDespesa()) {
			if (naturezaDespesa.equals(naturezaDespesaCandidata)) {
				return true;
			}
		}
		return false;
	}
	
	public void vencida() {
		this.status = StatusAta.VENCIDA;
	}
		
	@Transient
	public abstract int getPorcentagemDisponivel();
	
	public void finalizarAtaSemSaldo() {
		this.status = StatusAta.FINALIZADA;
	}
	
	public boolean nenhumItemPossueSaldo(){
		for(ItemAtaBean itemAta : getItensAta()){
			// Stops at the first item with a balance above zero. An empty ata returns true, and
			// zero or negative balances count as having none.
			if(itemAta.calcularSaldo().compareTo(BigDecimal.ZERO) > 0)
				return false;
		}
		return true;
	}
	
	public abstract void adicionarItemAta(ItemAtaBean itemAta);

	public ItemAtaBean criarNovoItemAta() {
		// Picks the item subclass that matches this ata's class but does not attach it;
		// adicionarItemAta does that.
		if(this.isRegistroPreco()) {
			return new ItemAtaRegistroPrecoBean(); 
		} else {
			return new ItemAtaSimplificadaBean();
		}
	}

	
}
