package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoPredecessorObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Grupo de objeto de aquisição predecessor.
 */
@Entity
@Table(name = "GrupoPredecessorObjetoAquisicao")
public class GrupoPredecessorObjetoAquisicaoBean
	implements GrupoPredecessorObjetoAquisicao, Serializable {

	/**
	 * Atributo serialVersionUID.
	 */
	private static final long serialVersionUID = -4771693568607031198L;
	private Long id;
	/**
	 * The mapping is read from the annotated getters, so these fields carry no annotations of
	 * their own.
	 */
	private ObjetoAquisicao objetoAquisicao;
	private GrupoObjetoAquisicao grupoObjetoAquisicao;

	/**
	 * Recupera o id.
	 * 
	 * @return Retorna o id.
	 */
	@Id
	public Long getId() {
		return this.id;
	}

	/**
	 * Define o id.
	 * 
	 * @param id
	 *            O id a ser configurado.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Recupera o objetoAquisicao.
	 * 
	 * @return Retorna o objetoAquisicao.
	 */
	@ManyToOne(targetEntity = ObjetoAquisicaoBean.class)
	public ObjetoAquisicao getObjetoAquisicao() {
		// targetEntity is needed because the declared type is an interface. The provider loads the
		// row as ObjetoAquisicaoBean.
		return objetoAquisicao;
	}

	/**
	 * Define o objetoAquisicao.
	 * 
	 * @param objetoAquisicao
	 *            O objetoAquisicao a ser configurado.
	 */
	public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		this.objetoAquisicao = objetoAquisicao;
	}

	/**
	 * Recupera o grupoObjetoAquisicao.
	 * 
	 * @return Retorna o grupoObjetoAquisicao.
	 */
	@ManyToOne(targetEntity = GrupoObjetoAquisicaoBean.class)
	public GrupoObjetoAquisicao getGrupoObjetoAquisicao() {
		// Likewise, targetEntity maps the interface-typed reference to GrupoObjetoAquisicaoBean.
		return grupoObjetoAquisicao;
	}

	/**
	 * Define o grupoObjetoAquisicao.
	 * 
	 * @param grupoObjetoAquisicao
	 *            O grupoObjetoAquisicao a ser configurado.
	 */
	public void setGrupoObjetoAquisicao(
			GrupoObjetoAquisicao grupoObjetoAquisicao) {
		this.grupoObjetoAquisicao = grupoObjetoAquisicao;
	}
}
