/*
 * Lists the tasks of a purchase request in a grid and returns to the page the user came from. The
 * caller must call inicializar first, because the request and the return page are kept only in
 * session fields. inicializar returns this instance so a handler can navigate here directly, and
 * onActionFromVoltar hands back the stored return page.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public class VisualizarTarefas {

    @Persist
    private PurchaseRequest pedidoAquisicaoMaterial;
    
    @Persist
    private Tarefa tarefaAtual;
    
    @Persist 
    private Object paginaRetorno;
    
    @Inject
    private BeanModelSource beanModelSource;
    
    @Inject
    private ComponentResources resources;
    
    /**
     * Both values persist in the session until the next call replaces them, so call this before
     * every navigation here.
     */
    public VisualizarTarefas inicializar(PurchaseRequest pedido, Object paginaRetorno) {
        this.pedidoAquisicaoMaterial = pedido;
        this.paginaRetorno = paginaRetorno;
        return this;
    }
    
    public Object onActionFromVoltar() {
        return this.paginaRetorno;
    }
    
    public BeanModel getTarefaModel() {
        // Uses the same four unsortable columns as the task grid of ShowPurchaseRequest.
        BeanModel model = ModelUtils.createEmptyModel(this.beanModelSource, Tarefa.class, this.resources);
        model.add("descricao").sortable(false);
        model.add("divisao.code").sortable(false);
        model.add("planoOrcamentario.descricao").sortable(false);
        model.add("custoPlanejadoFormatado").sortable(false);
        return model;
    }
    
    public PurchaseRequest getPedidoAquisicaoMaterial() {
        return pedidoAquisicaoMaterial;
    }
    
    public void setPedidoAquisicaoMaterial(PurchaseRequest pedidoAquisicaoMaterial) {
        this.pedidoAquisicaoMaterial = pedidoAquisicaoMaterial;
    }
    
    public Tarefa getTarefaAtual() {
        return tarefaAtual;
    }
    
    public void setTarefaAtual(Tarefa tarefaAtual) {
        this.tarefaAtual = tarefaAtual;
    }
}
