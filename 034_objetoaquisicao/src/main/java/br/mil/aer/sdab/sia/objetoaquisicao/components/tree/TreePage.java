package br.mil.aer.sdab.sia.objetoaquisicao.components.tree;

/**
 * Tapestry routes action events from the component with id tree here.
 */
public interface TreePage {
    /**
     * A call back passed the uniqueId of the node that was clicked.
     * @param contexto the uniqueId of the node.
     * @return a page to render, or null to redisplay the current page.
     */
    Object onActionFromTree(String contexto);
    
}
