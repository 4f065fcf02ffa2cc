/*
 * Item kinds; TreeNode counts GRUPO, NATUREZA_DESPESA and SUBITEM_DESPESA as folders.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

public enum TreeItemType {
	ROOT,
	GRUPO,
	PRODUTO,
	SERVICO,
	NATUREZA_DESPESA,
	SUBITEM_DESPESA;
}
