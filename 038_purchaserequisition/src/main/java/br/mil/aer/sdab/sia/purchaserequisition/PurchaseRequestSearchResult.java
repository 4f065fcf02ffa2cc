package br.mil.aer.sdab.sia.purchaserequisition;

import br.mil.aer.sdab.sia.common.ChaveOrdenacaoManual;
import br.mil.aer.sdab.sia.common.CodigoComposto;
import br.mil.aer.sdab.sia.common.EntidadeComOrdenacaoManual;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Classe que armazena os campos de um POJO PurchaseRequest que devemos exibir no
 * resultado de uma busca.
 */
public class PurchaseRequestSearchResult implements EntidadeComOrdenacaoManual {

    /** Identificador inteiro do PAM. */
    private Long id;

    /** Número do PAM. */
    private String number;

    /** Objetivo do PAM. */
    private String application;

    /** Status do PAM. */
    private PurchaseRequestStatus purchaseRequestStatus;

    /** Descrição da Seção que elaborou o PAM. */
    private String sectionDescription;

    /** Data de criação do PAM. */
    private String creationDate;

    /** Flag de "especificável" */
    private boolean specifiable;

    /** Flag de "possui preços de referência" */
    private boolean referencePricesSpecifiable;

    /**
     * Construtor padrão.
     *
     * @param request PurchaseRequest a partir do qual os atributos da classe serão copiados
     */
    public PurchaseRequestSearchResult(PurchaseRequest request) {
        // Copies values once, so later changes to the request do not show here. sectionDescription
        // is not set here and stays null until setSectionDescription is called.
        this.id = request.getId();
        this.number = request.getNumber();
        this.application = request.getApplication();
        this.purchaseRequestStatus = request.getStatus();

        this.specifiable = request.isSpecifiable();
        this.referencePricesSpecifiable = request.isReferencePricesSpecifiable();

        // Produces a two-digit day, a two-digit month and a four-digit year separated by slashes.
        // The request must have a non-null creation date. SimpleDateFormat is not thread-safe, so
        // this local instance must not be turned into a shared field without synchronization.
        // Sorting the resulting text does not give chronological order.
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
        this.creationDate = formater.format(request.getCreationDate().getTime());
    }

    /**
     * Atualiza a descrição da seção.
     *
     * @param sectionDescription nova descrição da seção.
     */
    public void setSectionDescription(String sectionDescription) {
        this.sectionDescription = sectionDescription;
    }

    /**
     * Obtém o número do Pedido de Aquisição de Material.
     * 
     * @return Número do PAM
     */
    public String getNumber() {
        return number;
    }

    /** {@inheritDoc} */
    public Comparator<EntidadeComOrdenacaoManual> getComparador(final ChaveOrdenacaoManual chave,
            final boolean ordemCrescente) {
        // Only NUMERO_PAM is supported, and any other key throws IllegalArgumentException. A null
        // key throws NullPointerException at the switch.
        switch (chave) {
        case NUMERO_PAM:
            return new Comparator<EntidadeComOrdenacaoManual>() {
                public int compare(EntidadeComOrdenacaoManual o1, EntidadeComOrdenacaoManual o2) {
                    // Both arguments are cast, so the comparator only works on lists of
                    // PurchaseRequestSearchResult; other implementations throw ClassCastException.
                    // Numbers are compared through CodigoComposto, not as plain strings.
                    CodigoComposto c1 = new CodigoComposto(((PurchaseRequestSearchResult) o1).getNumber());
                    CodigoComposto c2 = new CodigoComposto(((PurchaseRequestSearchResult) o2).getNumber());
                    // Descending order negates the ascending result. The direction is fixed when
                    // the comparator is created.
                    return ordemCrescente ? c1.compareTo(c2) : -c1.compareTo(c2);
                }
            };
        default:
            throw new IllegalArgumentException(String.format("Chave de ordenação inválida: %s.", chave));
        }
    }

    /**
     * Obtém a descrição da aplicação onde será usado o novo material.
     * @return Descrição da aplicação.
     */
    public String getApplication() {
        return application;
    }

    /**
     * Obtém o status do PAM.
     * @return Status atual
     */
    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return purchaseRequestStatus;
    }

    /**
     * Obtém a descrição da Seção, que elaborou a Solicitação de Compra.
     *
     * @return A descrição da Seção que elaborou o PAM.
     */
    public String getSectionDescription() {
        return sectionDescription;
    }

    /**
     * Retorna a data de criação da Solicitação de Compra.
     *
     * @return data de criação.
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     * Retorna o id da busca de lista de Solicitação de Compra.
     *
     * @return O id da entidade.
     */
    public Long getId() {
        return id;
    }

    /**
     * Retorna o valor da flag "especificável".
     *
     * @return True ou False para "especificável".
     */
    public boolean isSpecifiable() {
        return specifiable;
    }

    /**
     * Atualiza o valor da flag "especificável".
     *
     * @param specifiable novo valor de "especificável".
     */
    public void setSpecifiable(boolean specifiable) {
        this.specifiable = specifiable;
    }

    /**
     * Retorna o valor da flag "possui preços de referência".
     *
     * @return valor da flag "possui preços de referência".
     */
    public boolean isReferencePricesSpecifiable() {
        return referencePricesSpecifiable;
    }

    /**
     * Atualiza o valor da flag "possui preços de referência".
     *
     * @param referencePricesSpecifiable novo valor da flag "possui preços de referência".
     */
    public void setReferencePricesSpecifiable(boolean referencePricesSpecifiable) {
        this.referencePricesSpecifiable = referencePricesSpecifiable;
    }
}
