package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoLicitacao;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;
import br.mil.aer.sdab.sia.user.Divisao;

import java.util.List;
import java.util.Map;

/**
 * Interface que define, em parte, a funcionalidade do Fluxo Principal de
 * Aquisição. Basicamente, é populado de operações para Solicitação de Compra.
 */
public interface PurchaseRequisitionManager {

    /**
     * Encontra uma entidade identificada por aquele id.
     * @param id id do PAM.
     * @return o PAM.
     */
    public PurchaseRequest findPurchaseRequestResolvendoLazy(Long id);

    /**
     * Encontra os PAMs associados a lista de Tarefas.
     *
     * @param tarefas lista de tarefas.
     * @return Mapa de tarefas/PAMs associados.
     */
    public Map<Tarefa, List<PurchaseRequest>> findPurchaseRequestsByTarefas(List<Tarefa> tarefas);



    /**
     * Dado um id de um item, retorna esse item.
     * @param id O id do item.
     * @return O item.
     */
    public PurchaseRequestItem findPurchaseRequestItem(Long id);

    /**
     * Instancia uma nova Solicitação de Compra.
     *
     * @return nova solicitação de compra.
     */
    PurchaseRequest createPurchaseRequest();

    /**
     * Instancia um novo item para um dado Solicitação de Compra.
     *
     * @return um novo item.
     */
    PurchaseRequestItem createPurchaseRequestItem(String localizacao);

    /**
     * Salva uma Solicitação de Compra no banco de dados.
     *
     * @param purchaseRequest Solicitação de Compra.
     * @throws IllegalPurchaseRequestStateException
     *             Caso haja violação das propriedades internas da Solicitação de
     *             Compra.
     */
    void savePurchaseRequest(PurchaseRequest purchaseRequest) throws IllegalPurchaseRequestStateException;

    /**
     * Atualiza uma Solicitação de Compra no banco de dados.
     *
     * @param purchaseRequest Solicitação de Compra.
     */
    void updatePurchaseRequest(PurchaseRequest purchaseRequest);

    /**
     *
     * Encontra Solicitação de Compra através de uma descrição.
     *
     * @param section Seção relacionada a Solicitação.
     * @param year Ano de emição da Solicitação.
     * @param description Descrição da Solicitação.
     *
     * @return Lista de Solicitação de Compra.
     * @see PurchaseRequestItem
     */
    List<PurchaseRequestItem> findItemsByYearSectionDescription(String section, int year, String description);

    /**
     *
     * Encontra Solicitação de Compra por ano, seção e número.
     *
     * @param section Seção da Solicitação.
     * @param year Ano relacionado a emisão da Solucitação.
     * @param number Número da Solicitação.
     * @param status status atual da Solicitação de Compra.
     * @return Lista de Solicitação de Compra.
     */
    List<PurchaseRequest> findRequestsByYearSectionNumberStatus(String section, int year, String number,
            PurchaseRequestStatus status);


    /**
     *
     * Encontra os últimos itens utilizados.
     *
     * @return Lista com os últimos itens.
     * @see PurchaseRequestItem
     */
    List<PurchaseRequestItem> findLastUsedItems();

    /**
     *
     * Encontra todos os Centro de Custo utilizados.
     *
     * @param divisao a divisão do usuário solicitante.
     * @return Lista com os Centro de Custos.
     */
    List<CostCenter> findAllCostCentersLastUsedFirst(Divisao divisao);

    /**
     * Executa a ação de requisição da Solicitação de Compra.
     *
     * @param purchaseRequest Solicitação de Compra.
     */
    void request(PurchaseRequest purchaseRequest);

    /**
     * Executa a ação de Aprovar uma Solicitação de Compra.
     *
     * @param purchaseRequest Solicitação de Compra.
     */
    void approve(PurchaseRequest purchaseRequest);

    /*
     * Solicita informações de preços da Solicitação de Compra.
     *
     * @param purchaseRequest Solicitação a ser requisitada informações de
     * preços.
     */
    void infoPrices(PurchaseRequest purchaseRequest);

    /*
     * Rejeita a Solicitação de Compra.
     *
     * @param purchaseRequest Solicitação a ser rejeitada.
     * @param justificativa Justificativa da rejeição.
     */
    void reject(PurchaseRequest purchaseRequest, String justificativa);

    /* Em caso de cancelamento da etapa de validação */
    void invalidateFromValidate(PurchaseRequest purchaseRequest, String justificativa);

    /* Casos em que a conferência da etapa de aprovação é negada */
    void restartOnConfer(PurchaseRequest purchaseRequest, String justificativa);

    /**
     * Confere uma Solicitação de Compra.
     *
     * @param purchaseRequest Solicitação de Compra.
     */
    void confer(PurchaseRequest purchaseRequest);

    /**
     * Executa processo de validação de uma Solicitação de Compra.
     *
     * @param purchaseRequest Solicitação de Compra.
     */
    void validate(PurchaseRequest purchaseRequest);

    /**
     * The notification and question methods take free text and declare no checked exception. Only
     * savePurchaseRequest and editPurchaseRequest declare IllegalPurchaseRequestStateException.
     */
    void notifyRequester(PurchaseRequest purchaseRequest, String texto);

    void notifyVerifier(PurchaseRequest purchaseRequest, String texto);

    void notifyManager(PurchaseRequest purchaseRequest, String texto);

    void sendQuestionToRequester(PurchaseRequest purchaseRequest, String texto);

    /* Solicitação de Compra cancelada. */
    void cancel(PurchaseRequest purchaseRequest, String justificativa);

    /**
     * Like invalidateFromValidate and restartOnConfer, this takes a justification text and
     * declares no checked exception for an illegal state.
     */
    void invalidateFromApprove(PurchaseRequest purchaseRequest, String justificativa);

    void restartOnApprove(PurchaseRequest purchaseRequest, String justificativa);

    /**
     * Takes the same parameters as findRequestsByYearSectionNumberStatus, including a single
     * status to filter on.
     */
    List<PurchaseRequest> findRequestsByYearSectionNumberStatusAndDesassociated(String section, int year, String number,
            PurchaseRequestStatus status);

    /**
     * Edita uma Solicitação de Compra existente.
     *
     * @param purchaseRequest
     *            Solicitação de Compra com os items.
     *
     * @throws IllegalPurchaseRequestStateException
     *             Excessão lançada de acordo com o estado da Solicitação de
     *             Compra.
     *
     */
    void editPurchaseRequest(PurchaseRequest purchaseRequest) throws IllegalPurchaseRequestStateException ;

    /**
     * Encontra o histórico dos estados de uma Solicitação de Compra.
     *
     * @param purchaseRequest Solicitação de Compra.
     * @return Histórico da Solicitação de Compra.
     */
    List<PurchaseRequestHistory> findStatusHistory(PurchaseRequest purchaseRequest);

    /**
     * Returns a String, not a tender object. The request is passed as a whole PurchaseRequest, not
     * by id.
     */
    public String findTenderByPurchaseRequest(PurchaseRequest purchase);

    void notifyCreatorInvalidInfos(PurchaseRequest requisition, String justificativa);

    /**
     * Takes the whole request. PurchaseRequest.getSaldoRestanteContaCredito instead selects a
     * credit group by index.
     */
    CreditContainer getCreditContainerWithNotes(PurchaseRequest purchaseRequest);

    /**
     * Retorna verdadeiro se o PAM se encontra em estado que se deve visualizar os
     * anexos referentes a ele.
     * 
     * @param solicitacao solicitação de Compra a ser analisada
     * @return resultado de visão.
     */
    boolean isEstadoPamVisualizarAnexos(PurchaseRequest solicitacao);

    /**
     * Retorna uma instância contendo os atributos de itens da instância de ObjetoLicitacao
     *
     * @param objetoLicitacao instância do objeto

     * @return instância do objeto contendo os atributos
     */
    PurchaseRequestItem instanciarItemPAM(ObjetoLicitacao objetoLicitacao);

    /**
     * Registra a impressão da Solicitação de Compra (encerra a tarefa de impressão).
     *
     * @param purchaseRequest Solicitação de Compra associada a licitação
     */
    void print(PurchaseRequest purchaseRequest);
}
