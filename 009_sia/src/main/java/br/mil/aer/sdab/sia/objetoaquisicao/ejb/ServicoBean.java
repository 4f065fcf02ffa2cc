/*
 * JPA entity for a service, one subtype of ObjetoAquisicaoBean, stored under discriminator value
 * SERVICO. It links one resulting product and owns a set of raw materials. The MateriaPrima side
 * holds the foreign key, so the add and remove helpers update both sides together.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.MateriaPrima;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;

@Entity
@DiscriminatorValue("SERVICO")
public class ServicoBean extends ObjetoAquisicaoBean implements Servico, Serializable {

	private static final long serialVersionUID = 2910404284715134342L;
	
	private Produto produtoResultante;
	private Set<MateriaPrima> materiasPrima;
	
	/**
	 * Starting with an empty set lets addMateriaPrima work on a new instance before any set is
	 * assigned.
	 */
	public ServicoBean() {
		materiasPrima = new HashSet<MateriaPrima>();
	}

	@OneToOne(targetEntity = ProdutoBean.class)
	public Produto getProdutoResultante() {
		return produtoResultante;
	}

	public void setProdutoResultante(Produto produtoResultante) {
		this.produtoResultante = produtoResultante;
	}

	/**
	 * mappedBy makes MateriaPrima.servico the persisted foreign key, so only that back-reference
	 * decides the stored link. Orphan removal deletes a raw material once it leaves this set.
	 */
	@OneToMany(targetEntity = MateriaPrimaBean.class, mappedBy = "servico", cascade = CascadeType.ALL)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	public Set<MateriaPrima> getMateriasPrima() {
		return materiasPrima;
	}

	public void setMateriasPrima(Set<MateriaPrima> materiasPrima) {
		this.materiasPrima = materiasPrima;
	}

	/**
	 * Setting the back-reference is what writes the foreign key. A material equal to one already
	 * in the HashSet is not added again, but its servico is still set.
	 */
	public void addMateriaPrima(MateriaPrima materiaPrima) {
		this.materiasPrima.add(materiaPrima);
		materiaPrima.setServico(this);
	}
	
	public void removeMateriaPrima(MateriaPrima materiaPrima) {
		this.materiasPrima.remove(materiaPrima);
		materiaPrima.setServico(null);
	}

} //-- Fim da classe --//
