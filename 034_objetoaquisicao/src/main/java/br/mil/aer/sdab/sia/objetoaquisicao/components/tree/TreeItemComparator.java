/*
 * Orders tree items with groups first, then by upper-cased description, so case does not affect
 * the alphabetical order.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

import java.util.Comparator;

public class TreeItemComparator implements Comparator<TreeItem> {

	public int compare(TreeItem item1, TreeItem item2) {
		if (item1.isGrupo() != item2.isGrupo())
			return item1.isGrupo() ? -1: 1;
		return item1.getDescricao().toUpperCase().compareTo(item2.getDescricao().toUpperCase());
	}

	
}
