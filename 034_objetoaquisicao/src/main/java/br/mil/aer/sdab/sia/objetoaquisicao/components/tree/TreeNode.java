/*
 * Holds a flat, render-ready snapshot of one tree item, as TreeManager produces for the tree
 * component. It carries id, label, type, depth and flags, and derives its unique id, its folder,
 * root or object kind, and the CSS values that decide whether the node's label or its link is
 * shown.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

public class TreeNode {

	private Long id;

    private String label;
    
    private TreeItemType type;

    private Integer depth;

    private Boolean selected;

    private Boolean highlighted;
    
    private Boolean expanded;
    
    private Boolean disable;
    
    /**
     * Set by TreeManager to true when the item has children; getLabelDisplay and getLinkDisplay
     * depend on it.
     */
    private boolean filhos;
    
    
    public TreeNode(Long id, String label, TreeItemType type, 
    				Boolean highlighted, Boolean selected, Boolean expanded, 
    				Integer depth, boolean filhos){
			
			this.id = id;
		    this.label = label;
		    this.type = type;
		    this.depth = depth;
		    this.highlighted = highlighted;
		    this.selected = selected;
		    this.expanded = expanded;
	        this.filhos = filhos;
	 }
    
    
    /**
     * A null flag is replaced by false, so callers always get a value; getHighlighted does the
     * same, while getSelected and getExpanded can return null.
     */
    public Boolean getDisable(){
    	if (this.disable == null) {
    		this.disable = false;
    	}
    	return this.disable;
    }
    	
    public void setDisable(Boolean disable){
    	this.disable = disable;
    }
    
    public Boolean getExpanded(){
    	return this.expanded;
    }
    
    public void setExpanded(Boolean expanded){
    	this.expanded = expanded;
    }

    
	    
	public Boolean getSelected(){
		return this.selected;
	}
	public void setSelected(Boolean sel){
		this.selected = sel;
	}
	


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	

	public TreeItemType getType() {
		return type;
	}

	public void setType(TreeItemType type) {
		this.type = type;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer number) {
		this.depth = number;
	}

	public Boolean getHighlighted() {
		if (highlighted == null) {
			highlighted = false;
		}
		return highlighted;
	}

	public void setHighlighted(Boolean highlighted) {
		this.highlighted = highlighted;
	}	
	
	/**
	 * type must be non-null, since equals is called on it.
	 */
	public boolean isFolder(){
		return ((getType().equals(TreeItemType.GRUPO)) || (getType().equals(TreeItemType.SUBITEM_DESPESA)) || (getType().equals(TreeItemType.NATUREZA_DESPESA)));
		
	}
	
	public boolean isRoot(){
		return getType().equals(TreeItemType.ROOT);
	}

	public boolean isObject(){
		return ((getType().equals(TreeItemType.PRODUTO)) || (getType().equals(TreeItemType.SERVICO)));
	}
	

	/**
	 * Joins the id and the enum name, e.g. id 7 of type GRUPO gives "7-GRUPO"; a null id gives
	 * "null-GRUPO".
	 */
	public String getUniqueId(){
		return this.getId() + "-" + getType();
	}
	
	@Override
	public String toString(){
		return this.getUniqueId();
	}

	public boolean isFilhos() {
		return filhos;
	}


	public void setFilhos(boolean filhos) {
		this.filhos = filhos;
	}
	
	public String getVisibility(){
		if(this.isRoot()){
			return "hidden";
			}
		else{
			return "visible";
		}
	}
	
	
	/**
	 * Returns the opposite of getLinkDisplay: PRODUTO and SERVICO nodes and folders with children
	 * get "none" here, and only a childless folder shows its plain label ("inline").
	 */
	public String getLabelDisplay(){
		if((this.type == TreeItemType.PRODUTO) || (this.type == TreeItemType.SERVICO)) 
		{
			return "none";
		}
		else{
			if(filhos){
				return "none";
			}
			else{
				return "inline";
			}
		}
	}
	
	public String getLinkDisplay(){
		if((this.type == TreeItemType.PRODUTO) || (this.type == TreeItemType.SERVICO)) 
		{
			return "inline";
		}
		else{
			if(filhos){
				return "inline";
			}
			else{
				return "none";
			}
		}
	}
	
}
