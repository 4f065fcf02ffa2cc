package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.objetoaquisicao.util.wrappers.ItemCatalogoWrapper;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.components.StringMoneyTranslator;
import br.mil.aer.sdab.sia.web.translators.StringBigDecimalTranslator;

import java.math.BigDecimal;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;

/**
 * Seleciona um único item do catálogo para inclusão de requisições.
 *
 *
 *
 */
public abstract class SelecionarItemCatalogo {

    /**
     * Each component instance has its own translators. getStringBigDecimalTranslator reconfigures
     * this instance on every call.
     */
    private StringMoneyTranslator stringMoneyTranslator = new StringMoneyTranslator();
    private StringBigDecimalTranslator stringBigDecimalTranslator = new StringBigDecimalTranslator();

    @Inject
    @Naming
    private PurchaseRequisitionManager purchaseRequisitionManager;

    @Inject
    @Naming(mappedBy = "siauser/UserServiceBean/remote")
    private UserService userService;

    @Inject
    private PropertyAccess accesso;

    @Inject
    private Messages messages;

    /** Assets. **/
    @Path("classpath:styles/selecionaritemcatalogo.css")
    @Inject
    private Asset css;

    @Path("classpath:scripts/selecionaritemcatalogo.js")
    @Inject
    private Asset javaScript;

    @Component(id = "selecaoDeItemDoCatalogoForm")
    private Form form;

    @Persist
    private ItemCatalogoWrapper itemWrapper;

    @Persist
    private Object paginaRetornoVoltar;

    @Persist
    private Object paginaRetornoInclusao;

    /**
     * Not persisted, so it is null at the start of each request. onSelectedFromIncluir sets it and
     * the submit handler returns it. Null re-renders the form.
     */
    private Object nextPage;

    /**
     * Inclui o item editado pelo usuário com base no tipo.
     *
     * @param wrapper
     *            wrapper com o item editável
     */
    protected abstract void manterItem(final ItemCatalogoWrapper wrapper);

    /**
     * Deve ser implementado pelos filhos para indicar o nome da sua página.
     *
     * @return nome da página filha
     */
    protected abstract String getTituloPaginaFilhos();

    /**
     * Define o titulo da página de acordo com as classes filhas
     * 
     * @return o titulo da página
     */
    public String getTituloPagina() {
        return this.messages.get(this.getTituloPaginaFilhos());
    }

    /**
     * Define o titulo do botão de acordo com as classes filhas
     * 
     * @return o titulo do botão
     */
    public String getTituloBotao() {
        // The button key is the child's title key plus "-botao": "x" gives "x-botao". Both keys
        // must exist in the messages.
        return this.messages.get(this.getTituloPaginaFilhos() + "-botao");
    }

    /**
     * Indica se o item passado já pertence à estrutura de requisição de compra.
     *
     * @param item
     *            item de um tipo indeterminado
     * @return boleano indicando se item já pertence a requisição
     */
    public abstract boolean itemJaFoiSelecionado(Object item);

    /**
     * Indica se o centro de custo deve ser exibido para permitir edição no item do catálogo.
     *
     * @return {@code true} se centro de custo deve ser exibido para permitir edição.
     */
    public abstract boolean isDeveExibirCentroDeCusto();

    /**
     * Indica se o número do item na ata deve ser exibido para permitir edição no item do catálogo.
     *
     * @return {@code true} o número do item na ata deve ser exibido para permitir edição
     */
    public abstract boolean isDeveExibirNumeroItemAta();

    /**
     * Indica se preço unitário base deve ser exibido para permitir edição no item do catálogo.
     *
     * @return {@code true} o preço unitário base deve ser exibido para permitir edição
     */
    public abstract boolean isDeveExibirPrecoUnitario();

    /**
     * Iniicaliza esse componente.
     *
     * @param objetoAquisicao
     *            objeto de aquisição vindo do catálogo de índice
     * @param paginaRetornoInclusao
     *            página de retorno da inclusão/edição
     * @param paginaRetornoVoltar
     *            página de retorno do botão voltar
     *
     */
    public void inicializar(final Object objetoAquisicao, final Object paginaRetornoInclusao, final Object paginaRetornoVoltar) {
        // Clears errors left from a previous item before a new wrapper is shown.
        this.form.clearErrors();
        this.itemWrapper = new ItemCatalogoWrapper(objetoAquisicao);
        this.paginaRetornoInclusao = paginaRetornoInclusao;
        this.paginaRetornoVoltar = paginaRetornoVoltar;
    }

    /**
     * Atualiza as informações no wrapper de produto.
     *
     * @param centroCusto
     *            centro de custo do item
     * @param precoBase
     *            preço base do item
     * @param quantidade
     *            quantidade do item
     */
    protected void atualizaWrapper(final CostCenter centroCusto, final Money precoBase, final Quantity quantidade) {
        // Product variant: replaces the wrapper's Quantity object as a whole.
        this.itemWrapper.setCentroDeCusto(centroCusto);
        this.itemWrapper.setPrecoBase(precoBase);
        this.itemWrapper.setQuantidade(quantidade);
    }

    /**
     * Atualiza as informações no wrapper de serviços.
     *
     * @param numero
     *            numero da licitação
     * @param precoUnitario
     *            preço unitario do serviço
     * @param quantidade
     *            quantidade do serviço
     */
    protected void atualizaWrapper(final int numero, final BigDecimal precoUnitario, final BigDecimal quantidade) {
        this.itemWrapper.setNumero(numero);
        this.itemWrapper.setPrecoBase(new Money(precoUnitario));
        // Service variant: changes only the amount of the existing Quantity, so its unit is kept.
        // The price is wrapped in a new Money.
        this.itemWrapper.getQuantidade().setAmount(quantidade);
    }

    /**
     * Formulário submetido.
     */
    public Object onSubmitFromSelecaoDeItemDoCatalogoForm() {
        return this.nextPage;
    }

    /**
     * Cancela a operação e volta para a página de origem.
     */
    public Object onActionFromVoltar() {
        return this.paginaRetornoVoltar;
    }

    /**
     * Valida e mantém o item editado, seguindo para a página de retorno da inclusão em caso de sucesso.
     */
    public void onSelectedFromIncluir() {

        this.validar();
        if (this.form.getHasErrors()) {
            this.nextPage = null;
            return;
        }

        this.form.clearErrors();

        this.manterItem(this.itemWrapper);
        // manterItem may record its own errors on the form, such as a duplicate item. Those errors
        // also keep the user on this page.
        if (this.form.getHasErrors()) {
            this.nextPage = null;
            return;
        }

        this.nextPage = this.paginaRetornoInclusao;
    }

    /**
     * Validação manual da quantidade e do preço base do item.
     */
    private void validar() {
        // Zero and negative values are both rejected. Both checks always run, so both messages can
        // appear together.
        if (this.itemWrapper.getQuantidade().getAmount() == null || this.itemWrapper.getQuantidade().getAmount().compareTo(BigDecimal.ZERO) <= 0) {
            this.form.recordError(this.messages.get("quantidadeMaiorQueZero"));
        }
        if (this.itemWrapper.getPrecoBase() == null || this.itemWrapper.getPrecoBase().getAmount().compareTo(BigDecimal.ZERO) <= 0) {
            this.form.recordError(this.messages.get("precoMaiorQueZero"));
        }
    }

    public GenericSelectModel<CostCenter> getCentroDeCustoModel() {

        final Divisao divisao = this.userService.findAuthUser().getDivisao();
        // The cost-center list is queried again on every call, filtered by the user's division
        // with the last-used centers first. The wrapper's current cost center is preselected.
        return new GenericSelectModel<CostCenter>(this.purchaseRequisitionManager.findAllCostCentersLastUsedFirst(divisao),
                CostCenter.class, "descricaoFormatada", "code", this.accesso, true, this.itemWrapper.getCentroDeCusto());
    }

    public String getUnidadeMedidaFormatada() {
        // Returns an empty string when the item has no unit of measure.
        return this.itemWrapper.getUnidadeMedida() != null ? this.itemWrapper.getUnidadeMedida().getDescricao() : "";
    }

    public StringBigDecimalTranslator getStringBigDecimalTranslator() {
        // The flag is set on every call, in both directions, so the shared translator always
        // matches the current item's unit.
        if (this.itemWrapper.getUnidadeMedida() != null && this.itemWrapper.getUnidadeMedida().isFracional()) {
            this.stringBigDecimalTranslator.setTraducaoFracional(true);
        } else {
            this.stringBigDecimalTranslator.setTraducaoFracional(false);
        }
        return this.stringBigDecimalTranslator;
    }

    public String getClasseQuantidadeConformeNecessidade() {
        if (this.itemWrapper.getUnidadeMedida() != null && this.itemWrapper.getUnidadeMedida().isFracional()) {
            // CSS class for the quantity field. A missing or non-fractional unit falls back to
            // "integer".
            return "quantidadeFracional";
        }
        return "integer";
    }

    public StringMoneyTranslator getStringMoneyTranslator() {
        return this.stringMoneyTranslator;
    }

    public ItemCatalogoWrapper getItemWrapper() {
        return this.itemWrapper;
    }

    public void setItemWrapper(final ItemCatalogoWrapper itemWrapper) {
        this.itemWrapper = itemWrapper;
    }

    public Asset getCss() {
        return this.css;
    }

    public void setCss(final Asset css) {
        this.css = css;
    }

    public Asset getJavaScript() {
        return this.javaScript;
    }

    public Form getForm() {
        return this.form;
    }

    public Messages getMessages() {
        return this.messages;
    }

    /**
     * Retorna se a edição deve estar desabilitada, ou seja, item é serviço comum.
     * 
     * @return {@code true} se a edição deve estar desabilitada, ou seja, item é serviço comum
     */
    public boolean isDeveDesabilitarEdicao() {
        // Editing is disabled exactly when the wrapped item is a common service.
        return this.itemWrapper.isEhServicoComum();
    }
}
