/*
 * Represents one line of a price-registration ata. It links to its parent through column
 * ataregistropreco_id and owns the ItemPPMBean entries that consume it. For goods it gives the
 * permitted quantity and for common services the permitted value: the base figure for an adhesion
 * ata, otherwise 125% of it. It also sums committed amounts across its PPM entries, either all of
 * them or only those whose PPM generated a commitment.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.ppm.ejb.ItemPPMBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "ItemAtaRegistroPreco")
public class ItemAtaRegistroPrecoBean  extends ItemAtaBean {
	private static final long serialVersionUID = -4271670876775213818L;
	
	private List<ItemPPMBean> itensPPM = new ArrayList<ItemPPMBean>();
	private AtaRegistroPrecoBean ata;

	@OneToMany(targetEntity=ItemPPMBean.class, mappedBy="itemAta")
	@Cascade( CascadeType.DELETE_ORPHAN )
	public List<ItemPPMBean> getItensPPM() {
		return itensPPM;
	}
	
	@Override
	@JoinColumn(name = "ataregistropreco_id")
	@ManyToOne(targetEntity=AtaRegistroPrecoBean.class)
	public AtaRegistroPrecoBean getAta() {
		return ata;
	}
	
	@Override
	public void setAta(final AtaBean ata) {
		this.ata = (AtaRegistroPrecoBean) ata;
	}
	
	public void setItensPPM(List<ItemPPMBean> itensPPM) {
		this.itensPPM = itensPPM;
	}
	
	/**
	 * Sets the back-reference first. contains and indexOf use equals, so an equal entry is
	 * replaced in place at its index; otherwise the entry is appended.
	 */
	public void adicionaOuSubstituiItemPPM(final ItemPPMBean itemPPM) {
		itemPPM.setItemAta(this);
		if (itensPPM.contains(itemPPM)) {
			itensPPM.set(itensPPM.indexOf(itemPPM),itemPPM);
		} else {
			itensPPM.add(itemPPM);
		}
	}
	
	/**
	 * Clears the back-reference only when the entry was present; removeAllItemPPM below does not
	 * touch back-references.
	 */
	public void removeItemPPM(final ItemPPMBean itemPPM) {
		if (itensPPM.contains(itemPPM)) {
			itensPPM.remove(itemPPM);
			itemPPM.setItemAta(null);
		}
	}

	public void removeAllItemPPM(final List<ItemPPMBean> itensPPM) {
		this.itensPPM.removeAll(itensPPM);		
	}
	
	@Override
	@Transient
	public BigDecimal getQuantidadeTotalPermitida() {
		// Goods only; a common service must use getValorTotalPermitido instead.
		if (isServicoComum()) {
			throw new RuntimeException("Esse metodo nao deve ser chamado para servico comum");
		}
		
		// An adhesion ata allows exactly the registered quantity; every other case allows 25%
		// more.
		if (getAta().getTipoAta().equals(TipoAta.REGISTRO_PRECO)) {
			final AtaRegistroPrecoBean ata = getAta();
			if (ata.isAdesaoRegistroPreco()) {
				return getQuantidade();
			}
		}
		
		return calcularQuantidadeVinteCincoPorCentoAMais();
	}
		
	private BigDecimal calcularQuantidadeVinteCincoPorCentoAMais() {
		if (isServicoComum()) {
			throw new RuntimeException("Esse metodo nao deve ser chamado para servico comum");
		}
		
		BigDecimal resultado = BigDecimal.ZERO;
		final BigDecimal porcento25 = new BigDecimal("1.25");
		// A quantity of 10 gives 12.50. For a non-fractional unit the result is passed through
		// ConfigUtil.unscale; a null unit leaves the product unchanged.
		resultado = getQuantidade().multiply(porcento25);
		final UnidadeMedida unidadeMedida = getObjetoLicitacao().getFamilia().getUnidadeMedida();
		if (unidadeMedida != null) {
			if (!unidadeMedida.isFracional()) {
				resultado = ConfigUtil.unscale(resultado);
			}
		}
		return resultado;
	}
	
	@Override
	@Transient
	public BigDecimal getValorTotalPermitido() {
		// Common services only; the mirror of the quantity check above.
		if (!isServicoComum()) {
			throw new RuntimeException("Esse metodo soh deve ser chamado para servico comum");
		}
		
		if (getAta().getTipoAta().equals(TipoAta.REGISTRO_PRECO)) {
			final AtaRegistroPrecoBean ata = getAta();
			if (ata.isAdesaoRegistroPreco()) {
				return getPrecoUnitario();
			}
		}
		
		return calcularValorVinteCincoPorCentoAMais();
	}

	private BigDecimal calcularValorVinteCincoPorCentoAMais() {
		if (!isServicoComum()) {
			throw new RuntimeException("Esse metodo soh deve ser chamado para servico comum");
		}
		
		final BigDecimal porcento25 = new BigDecimal("1.25");
		// A unit price of 80.00 gives 100.0000, since BigDecimal multiplication adds the scales.
		return getPrecoUnitario().multiply(porcento25);
	}

	@Override
	public BigDecimal calcularQuantidadeOuValorComprometido() {
		BigDecimal total = BigDecimal.ZERO;
		
		// Sums each PPM entry's committed figure; no entries gives zero.
		for(final ItemPPMBean item : getItensPPM()) {
			total = total.add(item.calcularQuantidadeOuValorComprometido());
		}
		
		return total;
	}
	
	@Override
	public BigDecimal calcularQuantidadeOuValorEmpenhado() {
		BigDecimal total = BigDecimal.ZERO;
		
		for(final ItemPPMBean item : getItensPPM()) {
			// Counts only entries whose PPM generated a commitment, using the same committed
			// figure per entry as above.
			if (item.ppmGerouEmpenho()) {
				total = total.add(item.calcularQuantidadeOuValorComprometido());
			}
		}
		
		return total;
	}

	
}
