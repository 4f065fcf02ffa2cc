/*
 * Represents the simplified kind of ata, stored in the AtaSimplificada table joined to "ata" and
 * tagged SIMPLIFICADA. The constructor fixes the type, and the class owns its
 * ItemAtaSimplificadaBean list through the items' ata field, with cascading and orphan deletion.
 * It also holds a list of generated commitment orders, and its available percentage is always 100.
 */
package br.mil.aer.sdab.sia.ata.ejb;

import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.noteorder.ejb.NoteOrderBean;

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
@Table(name = "AtaSimplificada")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorValue(value = "SIMPLIFICADA")
public class AtaSimplificadaBean extends AtaBean {
	private static final long serialVersionUID = -6535910149043532323L;
	private List<NoteOrderBean> empenhosGerados;
	private List<ItemAtaSimplificadaBean> itens = new ArrayList<ItemAtaSimplificadaBean>();

	public AtaSimplificadaBean() {
		super();
		setTipoAta(TipoAta.SIMPLIFICADA);
	}

	/**
	 * Mapped by the item's ata field; removing an item from this list deletes it on flush because
	 * of the orphan cascade.
	 */
	@Override
	@OneToMany(targetEntity = ItemAtaSimplificadaBean.class, cascade = { CascadeType.ALL }, mappedBy = "ata")
	@org.hibernate.annotations.Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	public List<ItemAtaSimplificadaBean> getItensAta() {
		return itens;
	}

	@Override
	public void setItensAta(List<? extends ItemAtaBean> itensAta) {
		itens = (List<ItemAtaSimplificadaBean>) itensAta;
	}

	@Override
	public void adicionarItemAta(final ItemAtaBean itemAta) {
		// Works on the field directly and sets the item's back-reference; a non-simplified item
		// throws ClassCastException.
		itens.add((ItemAtaSimplificadaBean) itemAta);
		itemAta.setAta(this);
	}

	public void setEmpenhosGerados(final List<NoteOrderBean> empenhosGerados) {
		this.empenhosGerados = empenhosGerados;
	}
	
	@Override
	@Transient
	public int getPorcentagemDisponivel() {
		return 100;
	}
}
