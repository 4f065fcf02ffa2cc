/*
 * Keeps the item tree's root and a cached flat list of TreeNode built from it by a depth-first
 * walk. Operations that select, expand, collapse, delete or search change flags on the items and
 * then drop the cache, so the next getTreeState call rebuilds the list. Items are found by their
 * unique-id string, searching from the root. setRoot must be called before any other method,
 * because every walk and lookup starts from root.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeManager {

	/**
	 * Flat, depth-ordered node list; null or empty means it is stale and must be rebuilt.
	 */
	private List<TreeNode> treeState;
	private TreeItemGrupo root;
	private TreeItem selectedItem;
	/**
	 * Backs getNextIndex; it stays null until the first call.
	 */
	private Integer index;
	
	/**
	 * Set during one searchInTree pass by the recursive helper and read once the recursion ends.
	 */
	private boolean itemFound;
	

	
	public TreeItemGrupo getRootElement(){
		return root;
	}
	
	/**
	 * Dropping the cache makes the next getTreeState walk the new root.
	 */
	public void setRoot(TreeItemGrupo root){
		this.treeState = null;
		this.root = root;	
	}
	
	
	public List<TreeNode> getTreeState() {
		// An empty list also triggers a rebuild, because clearSelectedItem clears the list instead
		// of setting it to null.
		if ((this.treeState == null) || (this.treeState.isEmpty())){        				
	         treeState = new ArrayList<TreeNode>();
	         // The root node is always disabled, expanded and marked as having children, whatever
	         // its item's flags are; it gets depth 1, so its children start at depth 2.
	         TreeNode tvRoot = new TreeNode(this.getRootElement().getId(), 
	        		 						this.getRootElement().getDescricao(), 
	        		 						this.getRootElement().getTipoItem(),
	     	  				  				this.getRootElement().getDestacado(), 
		  				  				    this.getRootElement().getSelecionado(), 
		  				  				    this.getRootElement().getExpandido(), 
		  				  				    1, true);
	         tvRoot.setDisable(true);
	         tvRoot.setExpanded(true);
	         treeState.add(tvRoot);
	         buildTreeState(this.getRootElement(), 1);
		}
		return treeState;
	}

	/**
	 * Adds the group's objects first, then its sub-groups, each at lev + 1. A sub-group's own
	 * children are added only when that sub-group is expanded. Example: a root with object A and
	 * sub-groups B (expanded, holding C) and D gives root(1), A(2), B(2), C(3), D(2).
	 */
	private void  buildTreeState(TreeItemGrupo root, int lev){						
		
		Iterator<TreeItemObjetoAquisicao> eIterator = root.getObjetosAquisicao().iterator();				
		while (eIterator.hasNext()) {					
			TreeItem item = eIterator.next();	
			boolean filhos = false;
			if (item instanceof TreeItemGrupo) {
				TreeItemGrupo grupo = (TreeItemGrupo)item;
				filhos = !(grupo.getSubGrupos().isEmpty() && grupo.getObjetosAquisicao().isEmpty());
			}
			TreeNode newNode = new TreeNode(item.getId(), item.getDescricao(), item.getTipoItem(), 
											item.getDestacado(), item.getSelecionado(),
											item.getExpandido(), lev + 1, filhos);			
			treeState.add(newNode);
		}
		
		Iterator<TreeItemGrupo> eGrupoIterator = root.getSubGrupos().iterator();		
		while (eGrupoIterator.hasNext()) {
			TreeItem item = eGrupoIterator.next();
			// A sub-group flagged deleted is left out together with its whole subtree.
			if (item.getDeleted())
				continue;
			boolean filhos = false;
			if (item instanceof TreeItemGrupo) {
				TreeItemGrupo grupo = (TreeItemGrupo)item;
				filhos = !(grupo.getSubGrupos().isEmpty() && grupo.getObjetosAquisicao().isEmpty());
			}
			TreeNode newNode = new TreeNode(item.getId(), item.getDescricao(), item.getTipoItem(), 
											item.getDestacado(), item.getSelecionado(),
											item.getExpandido(), lev + 1, filhos);			
			if( item.getTipoItem().equals(TreeItemType.NATUREZA_DESPESA)){
			}
			treeState.add(newNode);
			if (item.getExpandido())
				buildTreeState((TreeItemGrupo)item, lev + 1);
		}
		
	}
	

	public void updateTree(String selectedNodeId){
		updateTree(selectedNodeId, false);
	}
	
	
	/**
	 * Highlights and selections across the tree are reset first. A group's new state is (not
	 * expanded) or keepExpandido, so keepExpandido true always leaves it open. A group that ends
	 * collapsed also collapses every descendant. nodeId must match an item, because the lookup
	 * result is dereferenced.
	 */
	public void updateTree(String nodeId, boolean keepExpandido){
		
		clearTree(this.root);
				
		// localiza o grupo selecionado		
		TreeItem item = findTreeItem(nodeId);
		
		if (item.isGrupo()){
			item.setExpandido(!item.getExpandido() || keepExpandido);															
			// realiza o fechamento dos sub-grupo
			if (!item.getExpandido())
				closeSubTree((TreeItemGrupo)item);
		}
		
		// The old selection is cleared through the field too, which reaches an item even after it
		// has left the tree.
		if (this.selectedItem != null) {
			this.selectedItem.setSelecionado(false);
		}
		
		item.setSelecionado(true);
		
		this.selectedItem = item;
					
		this.treeState = null;
	}
	
	
	/**
	 * Seleciona um determinado node.
	 * 
	 * @param nodeId
	 */
	public void selectNode(String nodeId){
		
		clearTree(this.root);
				
		// localiza o grupo selecionado		
		TreeItem item = findTreeItem(nodeId);
		
		// Unlike updateTree, collapsing here leaves descendants expanded, so re-expanding the
		// group restores the sub-folders that were open before.
		if (item.isGrupo()){						
			if(item.getExpandido()){
				item.setExpandido(false);
			}else{
				item.setExpandido(true);
			}																	
		}
		
		if (this.selectedItem != null) {
			this.selectedItem.setSelecionado(false);
		}
		
		item.setSelecionado(true);
		
		this.selectedItem = item;
					
		this.treeState = null;
	}
	
	/**
	 * Expande o conteudo da pasta
	 * 
	 * @param nodeId
	 */
	public void expandFolder(String nodeId){
		
		// localiza o grupo selecionado		
		TreeItem item = findTreeItem(nodeId);
		// Only this item opens; a collapsed ancestor still keeps it out of the rebuilt list.
		item.setExpandido(true);
					
		this.treeState = null;
	}
	
	/**
	 * Compacta o conteudo da pasta
	 * 
	 * @param nodeId
	 */
	public void compactFolder(String nodeId){
		
		// localiza o grupo selecionado		
		TreeItem item = findTreeItem(nodeId);
		item.setExpandido(false);
		// The cast requires a group; the id of a leaf object throws ClassCastException here.
		closeSubTree((TreeItemGrupo)item);
					
		this.treeState = null;
	}
	
	
	public void deleteItem(String nodeId){
		// localiza o grupo selecionado		
		TreeItem item = findTreeItem(nodeId);
		
		TreeItemGrupo itemPai = (TreeItemGrupo) item.getItemPai();
		
		// The item is removed from the parent's list that matches its kind, through
		// List.remove(Object), so removal depends on TreeItem equality.
		if (item instanceof TreeItemGrupo) {
			itemPai.getSubGrupos().remove(item);
		} else {
			itemPai.getObjetosAquisicao().remove(item);
		}		
		this.treeState = null;
	}
	
	
	/**
	 * Collapses every descendant, objects included, but not subTree itself.
	 */
	private void closeSubTree(TreeItemGrupo subTree){
		
		Iterator<TreeItemObjetoAquisicao> eIterator = subTree.getObjetosAquisicao().iterator();
		while (eIterator.hasNext()) {
			TreeItem item = eIterator.next();
			item.setExpandido(false);
		}
		
		for (TreeItemGrupo grupo: subTree.getSubGrupos()){
			grupo.setExpandido(false);
			closeSubTree(grupo);
		}
	}
	
	
	/**
	 * Resets highlight and selection on the group and all its descendants; expansion is left
	 * unchanged.
	 */
	private void clearTree(TreeItemGrupo subTree){
		
		subTree.setDestacado(false);
		subTree.setSelecionado(false);
		
		Iterator<TreeItemObjetoAquisicao> eIterator = subTree.getObjetosAquisicao().iterator();		
		while (eIterator.hasNext()) {
			TreeItem item = eIterator.next();			
			item.setDestacado(false);
			item.setSelecionado(false);
		}
		
		for (TreeItemGrupo item:subTree.getSubGrupos()){
			clearTree(item);
		}
	}
	

	/**
	 * Matching is a case-insensitive substring test over the root and every item, e.g. "cabo"
	 * matches "Cabos" because both become upper case. An empty arg matches every item, since
	 * indexOf("") is 0. Expansion set by earlier calls is kept, and only matches add more. A null
	 * arg throws.
	 */
	public boolean searchInTree(String arg){
		this.itemFound = false;
		clearTree(this.root);
		searchInTree(this.root, arg.toUpperCase());
		this.treeState = null;
		return itemFound;
	}
	
	private void searchInTree(TreeItemGrupo grupo, String arg){				

		if (grupo.getDescricao().toUpperCase().indexOf(arg) != -1){
			itemFound = true;
			revealNode(grupo);
		}

		Iterator<TreeItemObjetoAquisicao> eIterator = grupo.getObjetosAquisicao().iterator();
		while (eIterator.hasNext()) {
			TreeItem item = eIterator.next();
			if (item.getDescricao().toUpperCase().indexOf(arg) != -1){				
				itemFound = true;
				revealNode(item);				
			}
		}
		
		for (TreeItemGrupo item:grupo.getSubGrupos()){
			searchInTree(item, arg);
		}		
	}
	
	
	/**
	 * Highlights only the node itself; its parents are cast to TreeItemGrupo, and the loop stops
	 * at the first parent that is null.
	 */
	private void revealNode(TreeItem node){
		node.setDestacado(true);				
		// Expands every ancestor up to the root, whether or not it is already expanded.
		TreeItemGrupo itemPai = (TreeItemGrupo) node.getItemPai();		
		// agora verifica se todos os paies estao aberto
		while (itemPai != null){
			itemPai.setExpandido(true);
			itemPai = (TreeItemGrupo) itemPai.getItemPai();			
		}	
	}
	
	
	
	/**
	 * uniqueId must match an item, because the lookup result is passed on without a null check.
	 */
	public void revealNode(String uniqueId){
		TreeItem item = this.findTreeItem(uniqueId);
		revealNode(item);		
	}

	

	/**
	 * Searches in the order root, its objects, then each sub-group depth-first, and returns the
	 * first item whose id and type both match. A sub-group with a null id is skipped along with
	 * its subtree; null is returned when nothing matches.
	 */
	@Deprecated
	public TreeItem findTreeItem(TreeItemGrupo subTreeRoot, Long id, TreeItemType tipo){
	
		if ((subTreeRoot.getId().equals(id)) && (subTreeRoot.getTipoItem().equals(tipo)))
			return subTreeRoot;
		
		Iterator<TreeItemObjetoAquisicao> eIterator = subTreeRoot.getObjetosAquisicao().iterator();				
		while (eIterator.hasNext()) {
			TreeItem item =  eIterator.next();
			if (item.getId() != null)
				if ((item.getId().equals(id)) && (item.getTipoItem().equals(tipo)))
					return item;
			
		}
		
		for (TreeItemGrupo item: subTreeRoot.getSubGrupos()){
			if (item.getId() == null)
				continue;
			if ((item.getId().equals(id)) && (item.getTipoItem().equals(tipo)))
				return item;
			TreeItem itemRet = findTreeItem(item,id, tipo);
			if (itemRet != null)
				return itemRet;
		}
		
		return null;
	}

	/**
	 * Uses the same search order as the id-and-type variant but compares unique-id strings; it
	 * returns null when nothing matches.
	 */
	private TreeItem findTreeItem(TreeItemGrupo subTreeRoot, String uniqueId){

		if (subTreeRoot.getUniqueId().equals(uniqueId))
			return subTreeRoot;
		
		Iterator<TreeItemObjetoAquisicao> eIterator = subTreeRoot.getObjetosAquisicao().iterator();				
		while (eIterator.hasNext()) {
			TreeItem item =  eIterator.next();
			if (item.getUniqueId().equals(uniqueId))
				return item;
			
		}
		
		for (TreeItemGrupo item: subTreeRoot.getSubGrupos()){

			if (item.getUniqueId().equals(uniqueId))
				return item;
			TreeItem itemRet = findTreeItem(item, uniqueId);
			if (itemRet != null)
				return itemRet;
		}
		
		return null;
	}
	
	public TreeItem findTreeItem(String uniqueId){
	    return findTreeItem(getRootElement(), uniqueId); 
	}
	
	public TreeItem getSelectedItem(){
		return selectedItem;
	}

	
	/**
	 * Highlights and expansion stay as they are; only the selection and the cache are reset.
	 */
	public void clearSelectedItem(){		
		if (this.selectedItem != null){
			this.selectedItem.setSelecionado(false);
		}
		if (this.treeState != null){
			this.treeState.clear();
		}		
		this.selectedItem = null;		
	}
	
	/**
	 * The post-increment returns the current value, so calls give 0, 1, 2 and so on; the counter
	 * is never reset.
	 */
	public Integer getNextIndex(){		
		if (this.index == null){
			this.index = 0;
		}
		// retorna o indice atual e avanca para o proximo
		return this.index++;
	}
}
