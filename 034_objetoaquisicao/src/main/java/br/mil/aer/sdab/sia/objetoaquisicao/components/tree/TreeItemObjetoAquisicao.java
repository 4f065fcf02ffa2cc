/*
 * Models a leaf for an acquisition object: it keeps its own type, and both insert rules return
 * false, so nothing is added beneath it.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

public class TreeItemObjetoAquisicao extends TreeItem {

	private TreeItemType tipo;

	
	public TreeItemObjetoAquisicao(TreeItemGrupo itemPai, Long id, String descricao, TreeItemType tipo){
		super();
		setItemPai(itemPai);
		setId(id);
		setDescricao(descricao);
		this.tipo = tipo;
	}
	
	public TreeItemType getTipoItem() {
		return tipo;
	}

	
	public boolean getInsertGrupoOnly(){
		return false;
	}


	public boolean getInsertObjetoOnly(){
		return false;
	}
}
