/*
 * Represents the price-registration kind of ata, stored in its own AtaRegistroPreco table joined
 * to "ata" and tagged REGISTRO_PRECO. The adhesion flag is kept as a YesNo value but is also read
 * and written as a boolean, and it sets the available percentage and the limits in its items. The
 * class owns its ItemAtaRegistroPrecoBean list through the items' ata field, with cascading and
 * orphan deletion.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import br.mil.aer.sdab.sia.ata.enums.StatusAta;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.common.YesNo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "AtaRegistroPreco")
@Inheritance(strategy=InheritanceType.JOINED)
@DiscriminatorValue(value = "REGISTRO_PRECO")
public class AtaRegistroPrecoBean  extends AtaBean{
	private static final long serialVersionUID = -5929484328345829083L;
	private YesNo adesaoRegistroPrecoEnum;
	private List<ItemAtaRegistroPrecoBean> itensAta = new ArrayList<ItemAtaRegistroPrecoBean>();

	
	public AtaRegistroPrecoBean() {
		super();
		setTipoAta(TipoAta.REGISTRO_PRECO);
	}

	public boolean isAdesaoRegistroPreco() {
		// A null enum value counts as no adhesion, so a new ata reports false.
		return adesaoRegistroPrecoEnum == YesNo.YES;
	}
	
	public void setAdesaoRegistroPreco(final boolean adesaoRegistroPreco) {
		adesaoRegistroPrecoEnum = adesaoRegistroPreco ? YesNo.YES : YesNo.NO;
	}

	@Transient
	public void setAdesaoRegistroPrecoEnum(final YesNo opcao) {
		adesaoRegistroPrecoEnum = opcao;
	}
	
	@Transient
	public YesNo getAdesaoRegistroPrecoEnum() {
		return adesaoRegistroPrecoEnum;
	}

	/**
	 * Returns the second slash-separated segment: "12/ABC/2020" gives "ABC". Null, empty or
	 * slash-free input gives null.
	 */
	@Transient
	public String getSiglaNumero(final String numero) {
		String sigla = null;
		if(numero != null && !numero.isEmpty()) {
			final String[] separadasPorBarras = numero.split("/");
			if(separadasPorBarras.length > 1) {
				sigla = separadasPorBarras[1];
			}
		}
		return sigla;
	}

	@Override
	@Transient
	public int getPorcentagemDisponivel() {
		// 100 for an adhesion, otherwise 125, matching the 25% extra allowed in
		// ItemAtaRegistroPrecoBean.
		return isAdesaoRegistroPreco() ? 100 : 125;
	}

	@Transient
	public boolean isFinalizadaSemSaldo() {
		// FINALIZADA is set only by finalizarAtaSemSaldo among the status methods shown.
		return getStatus() == StatusAta.FINALIZADA;
	}
	
	/**
	 * Items own the link through their ata field. Cascade ALL plus Hibernate orphan deletion means
	 * an item removed from this list is deleted when the session flushes.
	 */
	@Override
	@OneToMany(targetEntity=ItemAtaRegistroPrecoBean.class,cascade={CascadeType.ALL},mappedBy="ata")
	@org.hibernate.annotations.Cascade( org.hibernate.annotations.CascadeType.DELETE_ORPHAN )
	public List<ItemAtaRegistroPrecoBean> getItensAta() {
		return itensAta;
	}

	@Override
	public void setItensAta(List<? extends ItemAtaBean> itensAta) {
		// Replaces the list reference without checking elements; callers must pass
		// ItemAtaRegistroPrecoBean items only.
		this.itensAta = (List<ItemAtaRegistroPrecoBean>) itensAta;
	}
	
	@Override
	public void adicionarItemAta(ItemAtaBean itemAta) {
		// Adds the item and sets its back-reference so both sides of the mapping agree; any other
		// item subtype throws ClassCastException.
		getItensAta().add((ItemAtaRegistroPrecoBean) itemAta);
		itemAta.setAta(this);
	}
}
