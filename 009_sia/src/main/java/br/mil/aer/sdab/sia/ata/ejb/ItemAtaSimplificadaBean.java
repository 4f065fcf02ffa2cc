/*
 * JPA entity for an item of a simplified ata, stored in table itematasimplificada, linking the
 * item to its AtaSimplificadaBean and to the NoteOrderItemBean entries that point back to it
 * through itemAta. The add and remove methods keep both sides of that link in step by setting or
 * clearing each entry's back-reference as the list changes. The allowed limit is 125% of the
 * item's quantity when the item is not servico comum, and 125% of its unit price when it is;
 * calling the other getter throws. The committed amount is the sum of the current quantity or
 * value of each linked entry, skipping entries whose note order is CANCELLED.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderItemBean;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "itematasimplificada")
public class ItemAtaSimplificadaBean extends ItemAtaBean
{
	private static final long serialVersionUID = -7166403046399386830L;

	private AtaSimplificadaBean ata;
	private List<NoteOrderItemBean> itensEmpenho;
	
	@Override
	@JoinColumn(name="atasimplificada_id")
	@ManyToOne(targetEntity=AtaSimplificadaBean.class)
	public AtaSimplificadaBean getAta()
	{
		return ata;
	}

	@Override
	public void setAta(AtaBean ata)
	{
		// The cast throws ClassCastException if any AtaBean other than an AtaSimplificadaBean is
		// passed.
		this.ata = (AtaSimplificadaBean) ata;
	}

	/**
	 * With mappedBy, the itemAta field of NoteOrderItemBean owns the relation, so the link written
	 * to the database comes from setItemAta on each entry, not from this list.
	 */
	@OneToMany(targetEntity=NoteOrderItemBean.class, mappedBy="itemAta")
	public List<NoteOrderItemBean> getItensEmpenho()
	{
		return itensEmpenho;
	}

	public void setItensEmpenho(List<NoteOrderItemBean> itensEmpenho)
	{
		this.itensEmpenho = itensEmpenho;
	}

	public void adicionarOuSubstituirItemEmpenho(NoteOrderItemBean itemEmpenho)
	{
		itemEmpenho.setItemAta(this);
		// contains and indexOf match by equals, so an entry equal to a stored one replaces it in
		// the same position; otherwise it is appended. The list must already be non-null.
		if (itensEmpenho.contains(itemEmpenho))
			itensEmpenho.set(itensEmpenho.indexOf(itemEmpenho), itemEmpenho);
		else
			itensEmpenho.add(itemEmpenho);			
	}

	public void removeItemEmpenho(NoteOrderItemBean itemEmpenho)
	{
		if(itensEmpenho.contains(itemEmpenho))
		{
			// The back-reference is cleared only when the entry was actually in this item's list.
			itemEmpenho.setItemAta(null);
			itensEmpenho.remove(itemEmpenho);
		}
	}

	public void removeAllItemEmpenho(List<NoteOrderItemBean> itensEmpenho) {
	   // Remove the itens from List itensEmpenho if they contains there
	   for (NoteOrderItemBean itemEmpenho : itensEmpenho)
	   {
		   // Back-references are cleared only for entries that belong here; removeAll below then
		   // drops every equal entry.
		   if (this.itensEmpenho.contains(itemEmpenho))
			   itemEmpenho.setItemAta(null);
	   }
	   this.itensEmpenho.removeAll(itensEmpenho);
	}
	
	@Transient
	@Override
	public BigDecimal getQuantidadeTotalPermitida()
	{
		if ( isServicoComum() ){
			throw new RuntimeException("Esse metodo nao deve ser chamado para servico comum");
		}
		return calcularQuantidadeVinteCincoPorCentoAMais();
	}
	

	
	/*
	 * Calcula um acrecimo de 25% a quantidade autorizada
	 */
	private BigDecimal calcularQuantidadeVinteCincoPorCentoAMais()
	{
		if ( isServicoComum() ){
			throw new RuntimeException("Esse metodo nao deve ser chamado para servico comum");
		}
		BigDecimal resultado = BigDecimal.ZERO;
		BigDecimal porcento25 = new BigDecimal( "1.25" );
		// For example, a quantity of 10 gives 12.50 and a quantity of 7 gives 8.75, before any
		// unscaling.
		resultado = this.getQuantidade().multiply(porcento25);
		// The chain through objeto, familia and unit of measure has no null check except on the
		// unit itself.
		UnidadeMedida unidadeMedida = getObjetoLicitacao().getFamilia().getUnidadeMedida();
		// Unscaling applies only when a unit of measure is set and it is not fractional.
		if ( unidadeMedida != null && !unidadeMedida.isFracional() ){
		   resultado = ConfigUtil.unscale( resultado );
		}
	    return resultado;
	}

	@Override
	@Transient
	public BigDecimal getValorTotalPermitido()
	{
		if ( !isServicoComum() ){
			throw new RuntimeException("Esse metodo soh deve ser chamado para servico comum");
		}
		return calcularValorVinteCincoPorCentoAMais();
	}
	

	/*
	 * Calcula um acrecimo de 25% ao preco unitario
	 */
	private BigDecimal calcularValorVinteCincoPorCentoAMais() {
		if ( !isServicoComum() ){
			throw new RuntimeException("Esse metodo soh deve ser chamado para servico comum");
		}
		BigDecimal porcento25 = new BigDecimal( "1.25" );
		// For example, a unit price of 200.00 gives 250.0000, because the scales of the two
		// factors add up.
		return this.getPrecoUnitario().multiply(porcento25);
	}

	@Override
	public BigDecimal calcularQuantidadeOuValorComprometido()
	{
		// For this item type, committed means the same as the amount already placed in note
		// orders.
		return calcularQuantidadeOuValorEmpenhado();
	}
	@Override
	public BigDecimal calcularQuantidadeOuValorEmpenhado()
	{
		BigDecimal total = BigDecimal.ZERO;
		
		for (NoteOrderItemBean itemEmpenho : this.getItensEmpenho())
		{
			NoteOrderStatus statusEmpenho = itemEmpenho.getNoteOrder().getStatus();
			// A null status is counted, and only CANCELLED note orders are left out.
			if(statusEmpenho != null && statusEmpenho.equals(NoteOrderStatus.CANCELLED)) continue;
			total = total.add(itemEmpenho.getQuantidadeOuValorAtual());
		}
		
		return total;
	}
}
