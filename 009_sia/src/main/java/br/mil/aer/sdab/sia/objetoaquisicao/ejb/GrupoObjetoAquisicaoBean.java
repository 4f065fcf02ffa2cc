/*
 * Persistent catalog group that forms a tree through its parent link and owns a list of
 * predecessor-group entries whose changes cascade. The text methods walk up the parent chain to
 * build breadcrumb strings. The ancestor walk feeds the plain ancestor text, the predecessor text
 * puts the root's expenditure nature and item in front of it, and the full text adds this group's
 * own description at the end. Identity and hashing rest only on the generated id.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.accounting.ejb.ExpenditureNatureItemBean;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.GruposPredecessores;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

/**
 * A catalog group. Root groups carry the expenditure nature item; child groups point to their
 * parent and leave the item null.
 */
@Entity
@Table(name="grupoObjetoAquisicao")
public class GrupoObjetoAquisicaoBean implements GrupoObjetoAquisicao, Serializable {

	private static final long serialVersionUID = -4521338125769203174L;

	private Long id;
	private String descricao;
	private ExpenditureNatureItem itemNaturezaDespesa;
	private GrupoObjetoAquisicao grupoPai;
	/**
	 * Starts empty, so a new group can collect entries before it is persisted.
	 */
	private List<GruposPredecessores> gruposPredecessores = new ArrayList<GruposPredecessores>();

	@Id @GeneratedValue(strategy=GenerationType.AUTO)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	@Column(nullable=false)
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }

	@ManyToOne(targetEntity=ExpenditureNatureItemBean.class)
	public ExpenditureNatureItem getItemNaturezaDespesa() { return itemNaturezaDespesa; }
	public void setItemNaturezaDespesa(ExpenditureNatureItem itemNaturezaDespesa) { this.itemNaturezaDespesa = itemNaturezaDespesa; }

	@ManyToOne(targetEntity=GrupoObjetoAquisicaoBean.class)
	public GrupoObjetoAquisicao getGrupoPai() { return grupoPai; }
	public void setGrupoPai(GrupoObjetoAquisicao grupoPai) { this.grupoPai = grupoPai; }

	/**
	 * Each GruposPredecessoresBean holds the foreign key through its grupo field. All operations
	 * cascade to the entries, and DELETE_ORPHAN also deletes an entry on flush once it is removed
	 * from this list.
	 */
	@OneToMany(targetEntity=GruposPredecessoresBean.class, mappedBy="grupo", cascade=CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<GruposPredecessores> getGruposPredecessores() { return gruposPredecessores; }
	public void setGruposPredecessores(List<GruposPredecessores> gruposPredecessores) { this.gruposPredecessores = gruposPredecessores; }

	/**
	 * The ancestors of this group, from the root down to its parent.
	 */
	@Transient
	private List<GrupoObjetoAquisicao> getAncestrais() {
		LinkedList<GrupoObjetoAquisicao> ancestrais = new LinkedList<GrupoObjetoAquisicao>();
		// Climbs from the parent until a group has no parent, so the parent links must end at a
		// root. addFirst puts the root at the front: for root A, child B and this group under B,
		// the list is [A, B].
		for (GrupoObjetoAquisicao g = grupoPai; g != null; g = g.getGrupoPai()) {
			ancestrais.addFirst(g);
		}
		return ancestrais;
	}

	/**
	 * The ancestors' descriptions joined by " > ", e.g. "A > B" for a group under B under A; empty
	 * for a root group.
	 */
	@Transient
	public String getArvorePredecessoraEmTextoSemNaturezaDespesa() {
		StringBuilder texto = new StringBuilder();
		for (GrupoObjetoAquisicao ancestral : getAncestrais()) {
			// The separator goes before every description except the first, so a single ancestor
			// gives just its description, with no leading " > ".
			if (texto.length() > 0) {
				texto.append(" > ");
			}
			texto.append(ancestral.getDescricao());
		}
		return texto.toString();
	}

	/**
	 * Expenditure nature and item descriptions followed by the ancestors, joined by " > ".
	 */
	@Transient
	public String getArvorePredecessoraEmTexto() {
		StringBuilder texto = new StringBuilder();
		// The item is read from the root group, so a child reports the same nature and item as the
		// root of its tree. If the root has no item, the text starts directly with the ancestors.
		ExpenditureNatureItem item = recuperarItemNaturezaDespesa();
		if (item != null) {
			if (item.getNaturezaDespesa() != null) {
				texto.append(item.getNaturezaDespesa().getDescription()).append(" > ");
			}
			texto.append(item.getDescription());
		}
		String ancestrais = getArvorePredecessoraEmTextoSemNaturezaDespesa();
		if (ancestrais.length() > 0) {
			if (texto.length() > 0) {
				texto.append(" > ");
			}
			texto.append(ancestrais);
		}
		return texto.toString();
	}

	/**
	 * The predecessor tree with this group's own description at the end.
	 */
	@Transient
	public String getArvoreCompletaEmTexto() {
		String predecessora = getArvorePredecessoraEmTexto();
		// A root group with no item has empty predecessor text, so the result is only its
		// description. Group C under root A, where A has nature N and item I, gives "N > I > A >
		// C".
		return predecessora.length() == 0 ? descricao : predecessora + " > " + descricao;
	}

	@Transient
	public ExpenditureNature recuperarNaturezaDespesa() {
		ExpenditureNatureItem item = recuperarItemNaturezaDespesa();
		return item == null ? null : item.getNaturezaDespesa();
	}

	/**
	 * The item of the root group, the only one that carries it.
	 */
	@Transient
	public ExpenditureNatureItem recuperarItemNaturezaDespesa() {
		GrupoObjetoAquisicao raiz = this;
		// A group with no parent is its own root and returns its own item.
		while (raiz.getGrupoPai() != null) {
			raiz = raiz.getGrupoPai();
		}
		return raiz.getItemNaturezaDespesa();
	}

	/**
	 * Orders by generated id, so both groups need an id; a null id on either side makes the call
	 * throw NullPointerException.
	 */
	public int compareTo(GrupoObjetoAquisicao outro) {
		return getId().compareTo(outro.getId());
	}

	@Override
	public int hashCode() {
		// Hashes the id only, to match equals. An unsaved group hashes to 0, and its hash changes
		// once the id is assigned.
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof GrupoObjetoAquisicao))
			return false;
		GrupoObjetoAquisicao other = (GrupoObjetoAquisicao) obj;
		// Two distinct unsaved instances are never equal, because a null id returns false. Any
		// GrupoObjetoAquisicao implementation with the same id is equal.
		return id != null && id.equals(other.getId());
	}

	@Override
	public String toString() {
		// Only this group's own description, without the tree; null until a description is set.
		return descricao;
	}
}
