package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeNode;

import java.util.Iterator;
import java.util.List;

import org.apache.tapestry.MarkupWriter;
import org.apache.tapestry.annotations.Environmental;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.SupportsInformalParameters;
import org.apache.tapestry.dom.Element;
import org.apache.tapestry.dom.Node;
import org.apache.tapestry.services.Heartbeat;

/**
 * Renders source as nested ul/li markup, one li per node, with each node's body rendered inside
 * its li.
 */
@SupportsInformalParameters
public class Tree<T extends TreeNode> {
	
	private int currentDepth;
	private Iterator<T> iterator;		
	
	@Parameter(required=true)
	private List<T> source;
	
	@Parameter(required=true)
	private String treeId;
	
	@Parameter(required=false)
    private String treeStyleClass;
    
    @Parameter(required=false)
    private String selectedStyleClass;
    
    @Parameter(required=false)
    private String highlightedStyleClass;
    
    @Parameter(required=false)
    private String openFolderStyleClass;
    
    @Parameter(required=false)
    private String closeFolderStyleClass;
    
    @Parameter(required=false)
    private String folderItemStyleClass;
	
	@Parameter
	private T currentNode;		
	
	
	@Environmental
    private Heartbeat heartbeat; //this is the Tapestry Heartbeat service

	
	/**
	 * Inicializa componente para inicio da renderização
	 * @param writer
	 * @return Inicia a renderizacao do componente.
	 */
	boolean setupRender(MarkupWriter writer) {       
        if (source == null)
            return false;    
        
        // configuração de geracao de tags
        this.currentDepth = 0;
        this.iterator = source.iterator();
        
        // construca do inicio da tag da arvore
        if (isEmpty(this.treeStyleClass))
        	writer.element("ul", "id", treeId).attribute("style", "margin-left: -10px;");
        else        	
        	writer.element("ul", "class", treeStyleClass, "id", treeId).attribute("style", "margin-left: -10px;");        	
                
        // Returning false on an empty source skips straight to cleanupRender, which still ends the
        // ul opened above.
        return iterator.hasNext();
    }
	
	/**
	 * Inicializa o componente para a renderizacao de cada elemento. 
	 */
	 void beginRender() {
	        // afterRender returning false sends rendering back here, once for each element of
	        // source.
	        currentNode = iterator.next(); 
	        // Paired with heartbeat.end() in afterRender, so each node gets its own heartbeat.
	        heartbeat.begin();
	 }
	 
	 /**
	  * Escreve a abertura da tag <li> do no corrente, com as classes
	  * de estilo do no.
	  * 
	  * @param writer
	  */
	 
	 void beforeRenderBody(MarkupWriter writer) {
	        // Written raw, so this li is not an Element in the writer's DOM. getIndentation first
	        // closes the previous li or opens a nested ul.
	        writer.writeRaw(getIndentation(currentNode.getDepth()) + "<li id=\"node:" + currentNode.getId() +  "\" " +
	        					"class=\"" + printNodeStyleClass() + "\" " + 				
	        				">");	         
	  }
	
	 
	 void afterRenderBody(MarkupWriter writer){	 	 
		 // The body must contain an a element with treeNode="true" whose href contains the node's
		 // unique id, or findElement returns null.
		 Element elem = findElement(currentNode.getUniqueId(), writer.getElement());
		 
		 String oldClass = elem.getAttribute("class");
	 	 if (oldClass == null) {
	 		 elem.attribute("class", this.printNodeStyleClass());
	 	 }else {         		 
        	// Node classes go first and any classes already on the link are kept after them.
        	elem.forceAttributes("class", this.printNodeStyleClass() + (" " + oldClass));           
         }
	 	 
	 	 
	 	 if(currentNode.getDisable()) {
	 		 // Disabled nodes, such as the root built by TreeManager, get href "#" in place of
	 		 // their link.
	 		 elem.forceAttributes("href", "#");
	 	 }
	        
	 } 
	 
	 /**
	  * Depth-first over the descendants of subTree. Links are matched against currentNode's unique
	  * id.
	  */
	 private Element findElement(String uniqueId, Element subTree){    	  
	    	// The last match in document order belongs to the node rendered most recently.
	    	Element found = null;
	    	for (Node node : subTree.getChildren()) {
				if (node instanceof Element) {
					Element targetElem = (Element) node;
					if (targetElem.getName().equals("a")) {
						 String href = targetElem.getAttribute("href");
						 String treeNode = targetElem.getAttribute("treeNode");
						 if (href != null){
	    	    			 	// A substring match: the id may appear anywhere in the href.
	    	    			 	if (href.indexOf(this.currentNode.getUniqueId()) != -1){
	    	    			 		if ((treeNode != null) && (treeNode.equals("true")))  
	    	    			 			found = targetElem;   
	    	    			 	}
	    	    			 	
	    	    		 }
					}
					if (!targetElem.getChildren().isEmpty()){
						Element retElem = findElement(uniqueId, targetElem);
						if (retElem != null)
							found = retElem;
					}
				}
			}
	    	return found;
	    }
	
	 /**
	  * Retorna <code>true</code> quando não existem mais elementos para renderizar. 
	  * @return
	  */
	 boolean afterRender() {
		    heartbeat.end();
	        // False while nodes remain, which makes Tapestry repeat from beginRender.
	        return !iterator.hasNext();
	 }	 

	 /**
	  * Finaliza a geração da estrutura do componente
	  * @param writer
	  */
	 void cleanupRender(MarkupWriter writer) {
		 	if (source == null)
		 		return;
		 	// Depth 0 closes every open li and nested ul before the outer ul ends.
		 	writer.writeRaw(this.getIndentation(0));
	        writer.end();
	 }
	 
	 /**
	  * Metodo resposanvel por gerar as tags de indentacao conforme a profundidade do node. 
	  */
	String getIndentation(int depth) {
		 
		// Consecutive depths may rise by at most one, because only one ul is opened per step. They
		// may fall by any amount. Example: at currentDepth 3, depth 1 yields
		// </li></ul></li></ul></li> and leaves currentDepth at 1.
		String s = "";
		
		// The first node closes nothing and only records that one li is now open.
		if (this.currentDepth == 0 ) {
			this.currentDepth = 1;
			return "";
		}
		 
		if (this.currentDepth > depth) {
			// Depth 0 is treated like depth 1: closing stops when currentDepth is 1, which leaves
			// no li open.
			s = "</li>";
			if (depth == 0) 
				while ((this.currentDepth - 1) > depth) {
					this.currentDepth--;
					s+="</ul></li>";
				}
			else 
				while (this.currentDepth > depth) {
					this.currentDepth--;
					s+="</ul></li>";
				}
		}
		else if (this.currentDepth < depth) {
			this.currentDepth++;
			// The previous li stays open, so this ul nests inside it.
			s = isEmpty(this.treeStyleClass) ? "<ul>" : "<ul class=\"" + this.treeStyleClass + "\">";
		}
		else
			s = "</li>";
		
	 	return s;
		
	} 	

	/**
	 * Metodo imprime o valor da classes que devem ser utilizadas em 
	 * cada tag do arquivo. 
	 * 
	 * @return
	 */
	private String printNodeStyleClass(){		
		// Classes are space-separated, with no leading space. Example: a highlighted, selected,
		// expanded folder with classes hl, sel and open gives "hl sel open". The result is empty
		// when no class applies.
		String cssClass = "";
		boolean started = false;
		// highlighted	
		if (!this.isEmpty(highlightedStyleClass) && currentNode.getHighlighted()) {
			cssClass+=highlightedStyleClass;		
			started = true;
		}
		
		
		// selected
		if (!this.isEmpty(selectedStyleClass) && currentNode.getSelected()) {
			cssClass+= (started ? " " + selectedStyleClass : selectedStyleClass);
			started = true;
		}
		
		// item
		if (!this.isEmpty(folderItemStyleClass) && !currentNode.isFolder()) {
			cssClass+= (started ? " " + folderItemStyleClass : folderItemStyleClass);
			started = true;
		}

		
		// Folder Open
		if (currentNode.isFolder() && currentNode.getExpanded() && !this.isEmpty(openFolderStyleClass))
			cssClass+= (started ? " " + openFolderStyleClass : openFolderStyleClass);
		else if (currentNode.isFolder() && !currentNode.getExpanded() && !this.isEmpty(closeFolderStyleClass))
			cssClass+= (started ? " " + closeFolderStyleClass : closeFolderStyleClass);
			
		
		           
		return cssClass;
	}
	
	private boolean isEmpty(String str){
		// A whitespace-only string counts as empty.
		return ((str==null) || (str.trim().equals("")));
	}

}
