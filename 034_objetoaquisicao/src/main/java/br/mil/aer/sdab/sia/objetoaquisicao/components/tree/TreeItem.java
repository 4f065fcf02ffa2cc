package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

/**
 * An entry of the catalog tree: a group (TreeItemGrupo) or an acquisition object
 * (TreeItemObjetoAquisicao), with the display flags that TreeManager copies into each TreeNode.
 */
public abstract class TreeItem {

	private Long id;
	private String descricao;
	private TreeItemGrupo itemPai;
	private boolean destacado;
	private boolean selecionado;
	private boolean expandido;
	private boolean deleted;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public TreeItemGrupo getItemPai() {
		return itemPai;
	}

	public void setItemPai(TreeItemGrupo itemPai) {
		this.itemPai = itemPai;
	}

	public boolean getDestacado() {
		return destacado;
	}

	public void setDestacado(boolean destacado) {
		this.destacado = destacado;
	}

	public boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public boolean getExpandido() {
		return expandido;
	}

	public void setExpandido(boolean expandido) {
		this.expandido = expandido;
	}

	public boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isGrupo() {
		return this instanceof TreeItemGrupo;
	}

	/**
	 * Same form as TreeNode.getUniqueId, e.g. "42-GRUPO", so a clicked node finds its item.
	 */
	public String getUniqueId() {
		return getId() + "-" + getTipoItem();
	}

	public abstract TreeItemType getTipoItem();

	public abstract boolean getInsertGrupoOnly();

	public abstract boolean getInsertObjetoOnly();
}
