/*
 * Models a folder in the item tree that holds sub-groups and acquisition-object leaves. Both child
 * lists are created on first read and sorted in place with TreeItemComparator on every getter
 * call. The add methods append through those getters, so the next read returns the same list,
 * re-sorted. getInsertGrupoOnly and getInsertObjetoOnly tell callers which kind of child the group
 * may still take.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeItemGrupo extends TreeItem {


	private TreeItemType tipoItem;	
	private List<TreeItemGrupo> subGrupos;
	private List<TreeItemObjetoAquisicao> objetosAquisicao;



	public TreeItemGrupo(Long id, String descricao, TreeItemType tipoItem){
		super();
		setId(id);
		setDescricao(descricao);
		setTipoItem(tipoItem);
	}

	
	public TreeItemGrupo(TreeItemGrupo itemPai, Long id, String descricao, TreeItemType tipoItem){
		super();
		setItemPai(itemPai);
		setId(id);
		setDescricao(descricao);
		setTipoItem(tipoItem);
	}	
	
	
	/**
	 * The list returned is the group's own list, reordered; adding to it directly is kept, and the
	 * next call sorts it again.
	 */
	public List<TreeItemGrupo> getSubGrupos() {
		if (subGrupos==null) 
			subGrupos = new ArrayList<TreeItemGrupo>();
		// realiza a ordenacao a cada pesquisa.
		Collections.sort(this.subGrupos, new TreeItemComparator());
		return subGrupos;
	}
	
	
	public void setSubGrupos(List<TreeItemGrupo> subGrupos) {
		this.subGrupos = subGrupos;
	}

		
	public List<TreeItemObjetoAquisicao> getObjetosAquisicao() {
		if (objetosAquisicao == null)
			objetosAquisicao = new ArrayList<TreeItemObjetoAquisicao>();
		// realiza a ordenacao a cada pesquisa.
		Collections.sort(this.objetosAquisicao, new TreeItemComparator());		
		return objetosAquisicao;
	}

	public void setObjetosAquisicao(List<TreeItemObjetoAquisicao> objetos) {		
		this.objetosAquisicao = objetos;
	}

	public TreeItemType getTipoItem() {
		return tipoItem;
	}

	public void setTipoItem(TreeItemType tipoItem) {
		this.tipoItem = tipoItem;
	}
	
	/**
	 * Returns the new child, whose parent is this group; addObjetoAquisicao instead returns this
	 * group, so calls can be chained on the parent.
	 */
	public TreeItemGrupo addGrupo(Long id, String descricao, TreeItemType tipoItem){
		TreeItemGrupo grupo = new TreeItemGrupo(this, id, descricao, tipoItem);
		getSubGrupos().add(grupo);
		return grupo;
	}
	
	/**
	 * The given group's parent is left as it is; only the list changes.
	 */
	public TreeItemGrupo addGrupo(TreeItemGrupo grupo){		
		getSubGrupos().add(grupo);
		return grupo;
	}
	
	public TreeItemGrupo addObjetoAquisicao(Long id, String descricao, TreeItemType tipo){
		TreeItemObjetoAquisicao objeto = new TreeItemObjetoAquisicao(this, id, descricao, tipo);
		getObjetosAquisicao().add(objeto);		
		return this;
	}
	
	/**
	 * True when the group already has sub-groups or its type is SUBITEM_DESPESA; tipoItem must be
	 * non-null, since equals is called on it.
	 */
	public boolean getInsertGrupoOnly(){
		return (!getSubGrupos().isEmpty() || getTipoItem().equals(TreeItemType.SUBITEM_DESPESA));
	}

	/**
	 * True as soon as any acquisition object is present; the list is created and sorted first.
	 */
	public boolean getInsertObjetoOnly(){
		return (!getObjetosAquisicao().isEmpty());
	}
}
