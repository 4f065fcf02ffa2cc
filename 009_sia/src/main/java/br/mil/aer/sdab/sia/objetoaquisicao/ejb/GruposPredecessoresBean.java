/*
 * Maps one link between a group and a predecessor group (grupoPai). The DAO joins these links from
 * a group to filter it by its parent, the parent's item or that item's nature of expense.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.GruposPredecessores;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="GruposPredecessores")
public class GruposPredecessoresBean implements GruposPredecessores, Serializable {
	
	private static final long serialVersionUID = 2528283392624074545L;
	
	private Long id;
	private GrupoObjetoAquisicao grupoPai;
	private GrupoObjetoAquisicao grupo;
	
	@Id @GeneratedValue(strategy=GenerationType.SEQUENCE)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	
	/**
	 * Both associations point to the group entity, so each link row holds two group references.
	 */
	@ManyToOne(targetEntity=GrupoObjetoAquisicaoBean.class)
	public GrupoObjetoAquisicao getGrupoPai() { return grupoPai; }
	public void setGrupoPai(GrupoObjetoAquisicao grupoPai) { this.grupoPai = grupoPai; }
	
	@ManyToOne(targetEntity=GrupoObjetoAquisicaoBean.class)
	public GrupoObjetoAquisicao getGrupo() { return grupo; }
	public void setGrupo(GrupoObjetoAquisicao grupo) { this.grupo = grupo; }
	
	@Override
	public String toString() {
		StringBuilder retorno = new StringBuilder();
		// For example, group "Cabos" under "Eletricos" prints "Cabos < Eletricos". Without a
		// parent only the group is printed, and a null grupo throws NullPointerException.
		retorno.append(grupo.toString());
		if (grupoPai != null) {
			retorno.append(" < ").append(grupoPai.toString());
		}
		return retorno.toString();
	}
}
