package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.accounting.CreditContainer;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.planotrabalhoanual.Tarefa;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 *
 * Interface de uma Solicitação de Aquisição. A solicitação de aquisição agrega
 * uma lista de itens conforme seja um pedido simples ou um processo completo de
 * licitação.
 *
 */
public interface PurchaseRequest extends Comparable<PurchaseRequest> {

    /**
     *
     * Retorna o identificador único da Solicitação de Aquisição.
     *
     * @return uma representação única da Solicitação de Aquisição.
     */
    Long getId();

    // Getters e Setters

    /**
     * Retorna o número da Solicitação de aquisição.
     *
     * @return o número em formato <i>XXXX/ANO</i>.
     */
    String getNumber();

    /**
     * Modifica o número da Solicitação de aquisição.
     *
     * @param number número em formato <i>XXXX/ANO</i>.
     */
    void setNumber(String number);

    /**
     * Retorna o texto o qual haverá uma explicação do que se trata a Solicitação
     * de aquisição.
     *
     * @return texto designativo explicando m resumo do que se trata a Solicitação
     *         de Compra.
     */
    String getApplication();

    /**
     * Modifica o texto o qual haverá uma explicação do que se trata a Solicitação
     * de aquisição.
     *
     * @param application texto designativo explicando m resumo do que se trata a
     *                    Solicitação de Compra.
     */
    void setApplication(String application);

    /**
     * Retorna a eventual nota para o fundo ao fornecer uma data e/ou uma nota
     * para o fundo.
     *
     * @return texto contendo um conteúdo adicional para o fundo.
     */
    String getNote();

    /**
     * Modifica a eventual nota para o fundo ao fornecer uma data e/ou uma nota
     * para o fundo.
     *
     * @param note texto contendo um conteúdo adicional para o fundo.
     */
    void setNote(String note);

    /**
     * Modifica a natureza de despesa da Solicitação de Compra.
     *
     * @param expenditureNature natureza de despesa.
     */
    void setExpenditureNature(ExpenditureNature expenditureNature);

    /**
     * Retorna a natureza de despesa da Solicitação de Compra.
     *
     * @return natureza de despesa.
     */
    ExpenditureNature getExpenditureNature();

    /**
     * Retorna o estado em que a solicitação se encontra conforme processo de
     * aprovação ao qual é submetida antes de virar um processo de compra efetivo.
     *
     * @return status de acordo com o fluxo de aprovação.
     */
    PurchaseRequestStatus getStatus();

    /**
     * Modifica o estado em que a solicitação se encontra conforme processo de
     * aprovação ao qual é submetida antes de virar um processo de compra efetivo.
     *
     * @param status status de acordo com o fluxo de aprovação.
     */
    void setStatus(PurchaseRequestStatus status);

    /**
     * Retorna verdadeiro se a Solicitação de Compra pode ser notificada.
     *
     * @return configuração de notificação.
     */
    boolean isNotifiable();

    /**
     * Modifica se a Solicitação de Compra pode ser notificada.
     *
     * @param notifiable configuração de notificação.
     */
    void setNotifiable(boolean notifiable);

    /**
     * Lista os itens da solicitação de Compra.
     *
     * @return Lista de itens adquiridos.
     */
    List<PurchaseRequestItem> getPurchaseRequestItems();

    /**
     * Insere o item na lista de itens da Solicitação de Compra.
     *
     * @param item O item adquirido.
     */
    void addPurchaseRequestItem(PurchaseRequestItem item);

    /**
     * Modifica a referencia para a lista de itens da Solicitação de aquisição.
     *
     * @param purchaseRequestItems lista substituta dos itens da Solicitação de
     *                             aquisição.
     */
    void setPurchaseRequestItems(List<PurchaseRequestItem> purchaseRequestItems);

    /**
     * Retorna o código de identificação da seção a que pertence a Solicitação.
     *
     * @return Identificador da seção.
     */
    String getSectionCode();

    /**
     * Modifica para a identificação da seção a que pertence a Solicitação.
     *
     * @param sectionCode identificador da seção.
     */
    void setSectionCode(String sectionCode);

    /**
     * Retorna a data de criação da Solicitação de Aquisição.
     *
     * @return Objeto com a data de criação.
     */
    Calendar getCreationDate();

    /**
     * Modifica a data de criação da Solicitação de Aquisição.
     *
     * @param creationDate Objeto com a data de criação.
     */
    void setCreationDate(Calendar creationDate);

    // Comportamento

    /**
     * Adiciona uma série de itens na lista de itens da Solicitação de Aquisição.
     *
     * @param items uma séirie de itens a serem adicionados.
     */
    void addPurchaseRequestItems(List<PurchaseRequestItem> items);

    /**
     * Retorna verdadeiro se é possível inserir um arquivo na Solicitação conforme
     * o estado em que mesmo se encontra além de outros critérios que envolvem o
     * usuário atual.
     *
     * @return resultado de pode inserir anexos.
     */
    boolean canInsertAttachment();

    /**
     * Retorna verdadeiro se a Solicitação de Compra está associada a uma licitação
     * ou processo de compra.
     *
     * @return associação a um processo de compra.
     */
    boolean isAssociated();

    /**
     * Modifica se a Solicitação de Compra está associada a uma licitação ou
     * processo de compra.
     *
     * @param associated true se está associada, false senão.
     */
    void setAssociated(boolean associated);

    /**
     * Retorna verdadeiro se a Solicitação de compra é caracterizada como um pedido
     * simples.
     *
     * @return true se o pedido é simples.
     * @see PurchaseRequestItem#isSpecifiable()
     */
    boolean isSpecifiable();

    /**
     * Retorna verdadeiro se a Solicitação de compra possui preços de referência.
     *
     * @return true se possui preços de referência.
     */
    boolean isReferencePricesSpecifiable();

    /**
     * Retorna o preço total da Solicitação de Aquisição.
     *
     * @return custo.
     */
    BigDecimal getCost();

    /**
     * Retorna a representação do preço total da Solicitação de Aquisição prevendo
     * erros de consistência.
     *
     * @return string do custo.
     */
    String getCostStr();

    /**
     * Returna o grupo de crédito a qual a Solicitação de compra está vinculada.
     *
     * @return grupo de crédito.
     */
    CreditContainer getRelatedCreditContainer();

    /**
     * Modifica o grupo de crédito a qual a Solicitação de compra está vinculada.
     *
     * @param relatedCreditContainer a nova referência ao grupo de crédito.
     */
    void setRelatedCreditContainer(CreditContainer relatedCreditContainer);

    /**
     * Modifica o sistema que originou a Solicitação de Aquisição.
     *
     * @param sistemaCliente o sistema e a categoria associados.
     */
    void setSistemaCliente(SistemaClienteEnum sistemaCliente);

    /**
     * Retorna o sistema que originou a Solicitação de Aquisição.
     *
     * @return sistema e categoria.
     */
    SistemaClienteEnum getSistemaCliente();

    /**
     * Lista o histórico de mudança de estado da Solicitação de Aquisição.
     *
     * @return lista cronológica dos eventos relativos ao status.
     */
    List<PurchaseRequestHistory> getHistory();

    /**
     * Modifica o histórico de evento atual da Solicitação de Aquisição.
     *
     * @param history histórico atualizado.
     */
    void setHistory(List<PurchaseRequestHistory> history);

    /**
     * Returna a diferença entre os valores reservados da solicitação e o valor
     * utilizado da conta crédito da Solicitação de Aquisição. Assim, o retorno é o
     * saldo disponível para uma eventual licitação.
     *
     * @param index índice do grupo de crédito.
     * @return saldo de crédito disponível.
     * @see CreditContainer
     */
    BigDecimal getSaldoRestanteContaCredito(int index);

    /**
     * Retorna a lista de tarefas associadas a : {@link PurchaseRequest} pela
     * divisão.
     *
     * @return lista de tarefas associadas.
     */
    List<Tarefa> getTarefasAssociadas();

    /**
     * Define a lista de tarefas associadas a: {@link PurchaseRequest} pela divisão.
     *
     * @param tarefasAssociadas lista de tarefas relacionadas.
     */
    void setTarefasAssociadas(List<Tarefa> tarefasAssociadas);

    /**
     * Retorna a justificativa de Não Associar O PAM com uma tarefa do PTA.
     *
     * @return justificativa para não associar.
     */
    String getJustificativaSemTarefa();

    /**
     * Define uma justificativa para que o PAM não fique associado a uma tarefa do
     * PTA.
     *
     * @param justificativaSemTarefa justificativa de ausência de associação de
     *                               tarefa.
     */
    void setJustificativaSemTarefa(String justificativaSemTarefa);

    /**
     * Retorna verdadeiro se o PAM possui pelo menos uma tarefa vinculada a ele.
     *
     * @return confirmação do vínculo
     */
    boolean isPossuiTarefaAssociada();

    /**
     * Define se existe ou não uma tarefa associada ao PAM.
     *
     * @param possuiTarefaAssociada confirmação do vínculo.
     */
    void setPossuiTarefaAssociada(boolean possuiTarefaAssociada);

    /**
     * Retorna verdadeiro se o PAM está associado a um NUP.
     *
     * @return true se o PAM está associado ao NUP, false senão.
     */
    boolean temNupAssociado();

    /**
     * Retorna verdadeiro se o PAM está no status aprovado.
     *
     * @return true se o PAM está no status aprovado, false se não estiver.
     */
    boolean estaNoStatusAprovado();

    /**
     * Retorna o número do NUP associado ao PAM
     *
     * @return número do NUP.
     */
    String getNumeroNup();

    /**
     * Altera o status do PAM para associado.
     */
    void associar();

    /**
     * Retorna a descrição do numero do NUP com o valor no histórico de interações. Segue o formato <I>[Número do NUP]: </I>.
     *
     * @return descrição do NUP.
     */
    String getDescricaoNUP();

    /**
     * Retorna verdadeiro se o status do PAM for associado.
     *
     * @return true se o status for associado, false senão.
     */
    boolean statusIgualAssociado();

    /**
     * Altera o status do PAM para aprovado.
     *
     */
    void aprovar();
}
