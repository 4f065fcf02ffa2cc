/*
 * Abstract Tapestry page base for adding items to a requisition or editing them, where the
 * subclass supplies the item-type specifics through abstract hooks. Activation reads a context
 * string to pick create or edit mode, runs the matching hook, builds the catalog tree when needed
 * and loads the authenticated user's division. Picking a catalog leaf fills the new item's
 * description and unit. The save and update buttons validate, call subclass hooks and store a page
 * link in returnPage, which the form's submit handler then returns. Select models for cost
 * centers, measure units and expenditure nature items come from manager lookups, and the cost
 * center list is cached in the session after its first load.
 */
package br.mil.aer.sdab.sia.purchaserequisition.components.web.components;

import br.com.dextra.tapestry.util.GenericSelectModel;
import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.ProdutoDistribuicao;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.UnidadeMedida;
import br.mil.aer.sdab.sia.objetoaquisicao.components.Catalogo;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeItemGrupo;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeItemType;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreePage;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.user.Divisao;
import br.mil.aer.sdab.sia.user.UserService;
import br.mil.aer.sdab.sia.web.components.StringMoneyTranslator;
import br.mil.aer.sdab.sia.web.translators.StringBigDecimalTranslator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.OptionModel;
import org.apache.tapestry.SelectModel;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.internal.OptionModelImpl;
import org.apache.tapestry.internal.SelectModelImpl;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.ioc.services.PropertyAccess;

public abstract class AdicionarItensBase implements TreePage {

    @Component(id = "addRequesitionItemsForm")
    private Form form;

    /**
     * Holds the activation context, which also serves as the page name that createPageLink targets
     * after a save or an update.
     */
    @Persist
    private String createOrEdit;

    /**
     * Id fake do item criado pela página
     */
    @Persist
    private Long fakeId = -1L;

    /**
     * Not persisted, so it lives only for one submit: the button handlers set it and
     * onSubmitFromAddRequesitionItemsForm returns it, and a null value makes Tapestry re-render
     * this page.
     */
    private Object returnPage;

    // id do centro de custo selecionado, usado como value do select
    @Persist
    private String costCenter;

    @Inject
    private ComponentResources resources;

    @Inject
    @Naming
    private PurchaseRequisitionManager purchaseRequisitionManager;

    @Inject
    @Naming
    private ObjetoAquisicaoManager objetoAquisicaoManager;

    @Inject
    @Naming
    private AccountManager accountManager;

    @Inject
    @Path("classpath:images/info16.png")
    private Asset okInfoImg;

    @Component(id = "catalogo")
    private Catalogo catalogo;

    @Inject
    @Path("classpath:images/wrong-info.png")
    private Asset wrongInfoImg;

    @Inject
    @Path("classpath:images/edit16.png")
    private Asset editImg;

    @Inject
    @Path("classpath:images/delete16.png")
    private Asset deleteImg;

    @Inject
    @Path("classpath:js/pam.js")     
    private Asset pamJS;

    /**
     * Set only by the one-argument onActivate; the cancel links use it as the page to go back to.
     */
    @Persist
    private String invokedFromPage;

    @Persist
    private String windowTitle;

    @Inject
    @Naming(mappedBy = "siauser/UserServiceBean/remote")
    private UserService userService;

    @Inject
    private PropertyAccess access;

    /**
     * Division of the authenticated user, used to load the cost centers; filled on activation or
     * lazily by getCostCenters.
     */
    private Divisao userSection;

    private boolean bypassValidation = false;

    private StringMoneyTranslator stringMoneyTranslator = new StringMoneyTranslator();

    private StringBigDecimalTranslator stringBigDecimalTranslator = new StringBigDecimalTranslator();

    /**
     * Session cache of the cost centers; getCostCenters queries the manager only while this is
     * null.
     */
    @Persist
    private List<CostCenter> costCenters;

    /**
     * Boxed flag that stays null until an activation or a cancel sets it; getEditeMode reads null
     * as false.
     */
    @Persist
    private Boolean editeMode;

    /**
     * Flash persistence keeps the typed search code only until the next request has read it.
     */
    @Persist("flash")
    private String pesquisaCodigoSifare;

    /**
     * Non-null only after a failed code search, which makes isProdutoInvalido true for one render.
     */
    @Persist("flash")
    private String erroPesquisaCodigoSifare;
    
    /**
     * Hook run by onActivate(context) for the create contexts; its edit counterpart follows.
     */
    public abstract void criaConformeTipoRequisicao();

    public abstract void editaConformeTipoRequisicao();

    /**
     * Hooks run by the two-argument onActivate to load the item at the given index, in edit or
     * create mode.
     */
    public abstract void editaItensConformeOTipoRequisicao(int indice);

    public abstract void criaItensConformeOTipoRequisicao(int indice);

    /**
     * Flag that guards buildTree so the one-argument activation builds the catalog tree only once
     * until a cancel resets it.
     */
    public abstract boolean isTreeBuilt();

    public abstract void setTreeBuilt(boolean bool);

    /**
     * @param catalogo
     */
    public abstract void buildTree(Catalogo catalogo);

    /**
     * @return Natureza de despesa
     */
    public abstract ExpenditureNature getNaturezaDespesa();

    /**
     * @return Objeto de aquisição
     */
    public abstract ObjetoAquisicao getObjetoAquisicaoItem();

    /**
     * @return Natureza de despesa item
     */
    public abstract ExpenditureNatureItem getNaturezaDespesaItem();

    /**
     * Clears the item being entered; called by the Limpar action.
     */
    public abstract void limpaNovoItem();

    /**
     * @param descricaoToUse
     * @param objeto
     */
    public abstract void preencheAlgunsDadosNovoItem(String descricaoToUse, ObjetoAquisicao objeto);

    /**
     * @return CostCenter
     */
    public abstract CostCenter getCostCenterItem();

    /**
     * @param costCenter
     */
    public abstract void setCostCenterItem(CostCenter costCenter);

    /**
     * @return Preço Novo Item
     */
    public abstract Money getPrecoNovoItem();

    /**
     * @param preco
     */
    public abstract void setPrecoNovoItem(Money preco);

    /**
     * @return Messages
     */
    public abstract Messages getMessages();

    /**
     * @return Quantity Item
     */
    public abstract Quantity getQuantidadeItem();

    /**
     * @param amount
     * @param unit
     */
    public abstract void setQuantity(BigDecimal amount, Unit unit);

    /**
     * Persists the new item; onSelectedFromSaveNewItem calls it only after the cost center check
     * passes.
     */
    public abstract void salvarNovoItem();

    public abstract void updateNovoItem();

    public abstract void clearSession();

    /**
     * @param currItem
     */
    public abstract List<String> validaItemDuplicadoConformeTipo(Object currItem);

    /**
     * @param currItem
     */
    public abstract List<String> validaDadosConformeTipo(Object currItem);

    /**
     * 
     * @param context
     */
    public void onActivate(String context) {
        // The context is used twice, as the mode and as the page name for later createPageLink
        // calls. A null context throws NullPointerException at the first comparison.
        this.createOrEdit = context;
        this.invokedFromPage = context;

        // "create" and "edit" match in any case and "editarEmpenhoAvulso" is case-insensitive too,
        // but "criarEmpenhoAvulso" must match exactly. Any other value throws.
        if (context.equalsIgnoreCase("create") || context.equals("criarEmpenhoAvulso")) {
            criaConformeTipoRequisicao();

            editeMode = false;

            this.windowTitle = this.getMessages().get("window-title-create");

        } else if (context.equalsIgnoreCase("edit") || context.equalsIgnoreCase("editarEmpenhoAvulso")) {
            editaConformeTipoRequisicao();

            editeMode = true;

            this.windowTitle = this.getMessages().get("window-title-edit");

        } else {
            throw new RuntimeException("AddRequestItems deve ser chamado a partir de create ou edit");
        }
        // Skips buildTree when the tree already exists, so going back and forth between requests
        // keeps the built tree and its selection.
        if (!isTreeBuilt()) {
            this.setTreeBuilt(true);
            buildTree(catalogo);
        }

        // seta user section
        this.userSection = this.userService.findAuthUser().getDivisao();
    }

    /**
     * 
     * @param context
     * @param indice
     */
    public void onActivate(String context, int indice) {
        // Variant that opens a specific item by index. It does not update invokedFromPage, so
        // cancel goes back to the page recorded by an earlier one-argument activation.
        this.createOrEdit = context;

        if (context.equalsIgnoreCase("create") || context.equals("criarEmpenhoAvulso")) {

            this.criaItensConformeOTipoRequisicao(indice);

        } else if (context.equalsIgnoreCase("edit") || context.equalsIgnoreCase("editarEmpenhoAvulso")) {

            this.editaItensConformeOTipoRequisicao(indice);

        } else {
            throw new RuntimeException("AddRequestItems deve ser chamado a partir de create ou edit");
        }
        // Set to true in both branches, so the create context is also rendered in edit mode here.
        editeMode = true;

        // Unlike the one-argument variant, this rebuilds the tree on every activation whatever the
        // flag says.
        this.setTreeBuilt(true);
        this.buildTree(catalogo);

        // Drops errors left over from a previous submit so the loaded item starts clean.
        form.clearErrors();

        // seta user section
        this.userSection = this.userService.findAuthUser().getDivisao();
    }

    /**
     * @return Link para a página criadora desta página.
     */
    public Link onActionFromCancel() {
        // Builds the link before clearing the session; the page name itself is a separate
        // persisted field and is not reset here.
        Link link = resources.createPageLink(this.invokedFromPage, false);

        // Resets the flag so that the next one-argument activation builds the tree again.
        setTreeBuilt(false);

        clearSessionPai();

        return link;
    }

    /**
     * Shared reset: the subclass clears its item state, then the edit flag and the form errors are
     * cleared.
     */
    public void clearSessionPai() {
        clearSession();

        editeMode = false;

        form.clearErrors();
    }

    /**
     * Extra cancel links in the template, each with its own component id, fire these handlers and
     * get the same behaviour.
     */
    public Link onActionFromCancel2() {
        return onActionFromCancel();
    }

    public Link onActionFromCancel3() {
        return onActionFromCancel();
    }

    /**
     * @param nodeId
     */
    public Object onActionFromTree(String nodeId) {

        // Group nodes are ignored. For a leaf, the catalog type decides whether its product or its
        // service is used.
        if (!catalogo.getSelectedItem().isGrupo()) {
            Object objeto = (this.catalogo.isTipoProduto() ? catalogo.getProduto() : catalogo.getServico());
            String desc = ((ObjetoAquisicao) objeto).getDescricaoDetalhada();

            // For products, the size from the distribution record is added to the description when
            // it is non-blank; for example "LUVA" with size "G" becomes "LUVA-G".
            if (objeto instanceof Produto) {
                ProdutoDistribuicao produtoSifare = this.objetoAquisicaoManager.findProdutoDistribuicao((Produto) objeto);

                if (produtoSifare != null && produtoSifare.getTamanho() != null
                        && !produtoSifare.getTamanho().trim().equals("")) {
                    desc = desc + "-" + produtoSifare.getTamanho();
                }
            }

            this.preencheAlgunsDadosNovoItem(desc, (ObjetoAquisicao) objeto);

            // The product's measure-unit code is turned into a Unit constant by name, which throws
            // IllegalArgumentException when no constant has that name.
            if (objeto instanceof Produto) {
                Produto produto = (Produto) objeto;

                if (produto.getUnidadeMedida() != null) {
                    setQuantity(null, Unit.valueOf(produto.getUnidadeMedida().getSigla()));
                    // Applies the same code again through the string setter, which keeps whatever
                    // amount is already on the quantity.
                    setQuantityUnit(produto.getUnidadeMedida().getSigla());
                }
            }
        }

        // Returning the page itself re-renders it with the filled-in item.
        return this;
    }

    /**
     * Evento realizado após click do botão update item
     */
    public void onSelectedFromUpdateItem() {
        // Acts only when validation recorded no errors; otherwise returnPage stays unset and the
        // form is shown again with its errors.
        if (!form.getHasErrors()) {

            this.updateNovoItem();

            returnPage = this.resources.createPageLink(this.createOrEdit, false);
        }
    }

    /**
     * Evento realizado após click do botão salvar novo item
     */
    public void onSelectedFromSaveNewItem() {
        // The cost center value comes from the select, where an empty string means the "..."
        // placeholder was left selected.
        if (!form.getHasErrors()) {

            if (this.costCenter == null || this.costCenter.equals("")) {
                form.recordError(this.getMessages().get("subCentroCustoNaoPreenchido"));
            } else {
                returnPage = null;

                this.salvarNovoItem();

                // Clears the subclass state after saving so that the next item starts empty.
                clearSession();

                returnPage = this.resources.createPageLink(this.createOrEdit, false);
            }
        }
    }

    /**
     * Método chamado por métodos desta classe e implementada pela classe filha para validação em datas e assuntos
     * específicos de cada item
     * 
     * @param currItem
     * @return true caso não haja erros de validação
     */
    protected boolean validaDadosItem(Object currItem) {

        // Records every message from the subclass as a form error; returns true only when the list
        // is empty.
        List<String> mensagensValidacao = this.validaDadosConformeTipo(currItem);

        for (String msgValidacao : mensagensValidacao) {

            this.form.recordError(msgValidacao);
        }

        return mensagensValidacao.isEmpty();
    }

    /**
     * Método chamado por métodos desta classe e implementada pela classe filha para validação de itens duplicados
     * específicos de cada item
     * 
     * @param currItem
     * @return true caso o item não seja duplicado
     */
    protected boolean validaItemDuplicado(Object currItem) {

        // Same pattern as validaDadosItem, applied to the duplicate checks.
        List<String> mensagensValidacao = this.validaItemDuplicadoConformeTipo(currItem);

        for (String msgValidacao : mensagensValidacao) {
            this.form.recordError(msgValidacao);
        }

        return mensagensValidacao.isEmpty();
    }

    public SelectModel getCostCenterModel() {

        List<OptionModel> options = new ArrayList<OptionModel>();

        // The placeholder's empty value makes setCostCenter set the cost center item to null.
        options.add(new OptionModelImpl("...", false, "", new String[] {}));

        for (CostCenter c : getCostCenters()) {

            // The label is "name - description" and the value is the id as a string, the same form
            // that getCostCenter returns, so the select can show the current choice.
            options.add(new OptionModelImpl(c.getName() + " - " + c.getDescription(), false, c.getId()
                    .toString(), new String[] {}));
        }

        return new SelectModelImpl(null, options);
    }

    public List<CostCenter> getCostCenters() {

        // Loads the list once. If the division is not set yet because no activation has run, it is
        // fetched from the authenticated user first.
        if (this.costCenters == null) {

            if (this.userSection == null) {
                this.userSection = this.userService.findAuthUser().getDivisao();
            }

            this.costCenters = purchaseRequisitionManager.findAllCostCentersLastUsedFirst(this.userSection);
        }

        return this.costCenters;
    }

    /**
     * Sobe na árvore do catálogo a partir do item selecionado até o subitem de despesa.
     * 
     * @param objetoAquisicao
     * @return subitem de natureza de despesa
     */
    protected ExpenditureNatureItem findObjetoSubitemDespesa(ObjetoAquisicao objetoAquisicao) {
        // Walks up the parents of the selected catalog node until it reaches a node of type
        // SUBITEM_DESPESA. Each ancestor on the way is cast to TreeItemGrupo.
        TreeItemGrupo itemPai = (TreeItemGrupo) this.catalogo.getSelectedItem().getItemPai();
        while (!itemPai.getTipoItem().equals(TreeItemType.SUBITEM_DESPESA)) {
            itemPai = (TreeItemGrupo) itemPai.getItemPai();
        }

        Long idSubItemNaturezaDespesa = itemPai.getId();

        // That node's id is the id of the expenditure nature item, so it is loaded directly by id.
        return accountManager.findExpenditureNatureItemById(idSubItemNaturezaDespesa);
    }

    /**
     * @return Model de unidades para combo
     */
    public SelectModel getUnidadeMedidaModel() {

        List<OptionModel> options = new ArrayList<OptionModel>();

        // A blank first option lets the unit be cleared; setQuantityUnit treats the blank value as
        // no unit.
        options.add(new OptionModelImpl("", false, "", new String[] {}));

        List<UnidadeMedida> unidades = this.objetoAquisicaoManager.findUnidadesMedida();

        for (UnidadeMedida un : unidades) {
            // The option values are the unit codes, the same strings that setQuantityUnit passes
            // to Unit.valueOf.
            options.add(new OptionModelImpl(un.getDescricao(), false, un.getSigla(), new String[] {}));
        }

        return new SelectModelImpl(null, options);
    }

    /**
     * @return Model de Natureza de despesa
     */
    public GenericSelectModel<ExpenditureNatureItem> getExpenditureNatureItemModel() {
        // Options are labelled by description and valued by id, with the item's current
        // expenditure nature item preselected.
        return new GenericSelectModel<ExpenditureNatureItem>(getExpenditureNatureItems(),
                ExpenditureNatureItem.class, "description", "id", access, this.getNaturezaDespesaItem());
    }

	/**
	 * pega natureza de despesa
	 * 
	 * @return lista de itens de natureza de despesa.
	 */
	private List<ExpenditureNatureItem> getExpenditureNatureItems() {
		// The list always starts with a "..." placeholder item; when there is no expenditure
		// nature, that placeholder is the only entry.
		ExpenditureNature expenditureNature = getNaturezaDespesa();
		List<ExpenditureNatureItem> itens = new ArrayList<ExpenditureNatureItem>();

		// inclui item Fake ...
		ExpenditureNatureItem itemFake = accountManager.createExpenditureNatureItem();
		itemFake.setDescription("...");
		itens.add(itemFake);

		if (expenditureNature != null) {
			itens.addAll(accountManager.findExpenditureNatureItems(expenditureNature));
		}

		return itens;
	}

    /**
     * @return Boolean para Nature
     */
    public boolean isMaterialConsumo() {
        // Exact, case-sensitive comparison with the description text; it expects
        // getNaturezaDespesa to be non-null.
        return this.getNaturezaDespesa().getDescription().equals("MATERIAL DE CONSUMO");
    }

    /**
     * @return True, Caso catálogo tenha sido preenchido por página catalogo
     */
    public boolean isFromCatalogo() {
        return this.getObjetoAquisicaoItem() != null;
    }

    /**
     * Metodo padrão para o botão limpar
     */
    public void onActionFromLimpar() {
        // Clears the item, the tree selection and the form errors, so the catalog shows nothing
        // selected.
        this.limpaNovoItem();

        this.catalogo.getTreeManager().clearSelectedItem();
        form.clearErrors();
    }

    /**
     * The submit event runs after the button's selected event in the same request, so it returns
     * whatever link that handler stored, or null to stay on the page.
     */
    public Object onSubmitFromAddRequesitionItemsForm() {
        return this.returnPage;
    }

    /**
     * @return the windowTitle
     */
    public String getWindowTitle() {
        return windowTitle;
    }

    /**
     * @param windowTitle the windowTitle to set
     */
    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }

    /**
     * @return the editeMode
     */
    public Boolean getEditeMode() {
        // Stores false when the field is null, so the field is never null after the first read.
        if (editeMode == null) {
            editeMode = false;
        }

        return editeMode;
    }

    /**
     * @return Variavel Boolean indicadora da validação
     */
    public boolean isBypassValidation() {
        return bypassValidation;
    }

    /**
     * @param bypassValidation
     */
    public void setBypassValidation(boolean bypassValidation) {
        this.bypassValidation = bypassValidation;
    }

    /**
     * @return the stringMoneyTranslator
     */
    public StringMoneyTranslator getStringMoneyTranslator() {
        return this.stringMoneyTranslator;
    }

    /**
     * @param stringMoneyTranslator the stringMoneyTranslator to set
     */
    public void setStringMoneyTranslator(StringMoneyTranslator stringMoneyTranslator) {
        this.stringMoneyTranslator = stringMoneyTranslator;
    }

    /**
     * @return the stringBigDecimalTranslator
     */
    public StringBigDecimalTranslator getStringBigDecimalTranslator() {
    	return this.stringBigDecimalTranslator;
    }
    
    /**
     * @param stringBigDecimalTranslator
     *            the stringBigDecimalTranslator to set
     */
    public void setStringBigDecimalTranslator(StringBigDecimalTranslator stringBigDecimalTranslator) {
    	this.stringBigDecimalTranslator = stringBigDecimalTranslator;
    }

    public Asset getPamJS() {
        return pamJS;
    }

    public void setPamJS(Asset pamJS) {
        this.pamJS = pamJS;
    }

    /**
     * @return the quantityUnit
     */
    public String getQuantityUnit() {

        // Returns null when there is no quantity or when the quantity has no unit.
        if (getQuantidadeItem() != null) {
            return ((getQuantidadeItem().getUnit() != null) ? getQuantidadeItem().getUnit()
                    .toString() : null);
        }

        return null;
    }

    /**
     * @param quantityUnit the quantityUnit to set
     */
    public void setQuantityUnit(String quantityUnit) {

        // A null or blank code clears the unit but keeps the current amount, if any.
        if (quantityUnit == null || quantityUnit.trim().equals("")) {

            if (getQuantidadeItem() != null) {
                this.setQuantity(getQuantidadeItem().getAmount(), null);
            } else {
                this.setQuantity(null, null);
            }
        } else {

            if (getQuantidadeItem() != null) {
                // An unknown code throws IllegalArgumentException from Unit.valueOf.
                this.setQuantity(getQuantidadeItem().getAmount(), Unit.valueOf(Unit.class, quantityUnit));
            } else {
                this.setQuantity(null, Unit.valueOf(Unit.class, quantityUnit));
            }
        }
    }

    /**
     * @return the costCenter
     */
    public String getCostCenter() {

        // Recomputed from the current item on every read, which overwrites the persisted string,
        // including with "" when there is no item.
        if (this.getCostCenterItem() != null && this.getCostCenterItem().getId() != null) {
            // apenas o id para usa-lo como value do select e emular uma
            // comparação.
            costCenter = this.getCostCenterItem().getId().toString();
        } else {
            costCenter = "";
        }

        return costCenter;
    }

    /**
     * @param costCenter the costCenter to set
     */
    public void setCostCenter(String costCenter) {
        // Keeps the raw string, which onSelectedFromSaveNewItem checks, before resolving it to an
        // entity.
        this.costCenter = costCenter;

        if (costCenter == null || costCenter.trim().equals("")) {
            this.setCostCenterItem(null);
        } else {
            // A non-numeric value throws NumberFormatException. An id that is not in the list
            // leaves the cost center item unchanged.
            Long cId = Long.parseLong(costCenter);

            for (CostCenter c : this.getCostCenters()) {
                if (c.getId().equals(cId)) {
                    this.setCostCenterItem(c);
                    return;
                }
            }
        }

    }

    public String getAmount() {

        if (getQuantidadeItem() != null && getQuantidadeItem().getAmount() != null) {
            // Keeps only the text before the decimal point, so an amount of 12.50 is shown as
            // "12".
            String str = getQuantidadeItem().getAmount().toString();

            // remove decimal part.
            return (str.indexOf(".") != -1 ? str.substring(0, str.indexOf(".")) : str);
        }

        return null;
    }

    /**
     * @param quantityAmount
     */
    public void setAmount(String quantityAmount) {

        // Parses the text as a BigDecimal, so null or empty input throws, and keeps the current
        // unit when a quantity exists.
        BigDecimal amount = new BigDecimal(quantityAmount);

        if (this.getQuantidadeItem() != null) {
            this.setQuantity(amount, this.getQuantidadeItem().getUnit());
        } else {
            this.setQuantity(amount, null);
        }

    }

    /**
     * Consulta o produto pelo código SIFARE e o seleciona no catálogo
     * 
     * @return item.
     */
    public Object onSubmitFromConsultarPorCodigoSifareForm() {
        // Looks up the distribution record by the typed code for the SIFARE client system.
        ProdutoDistribuicao produtoDistribuicao = objetoAquisicaoManager.findProdutoDistribuicaoByCodigoSifare(
                pesquisaCodigoSifare, SistemaClienteEnum.SIFARE);

        // When the code is unknown, it sets the flash error and returns the catalog component so
        // that only the catalog is re-rendered.
        if (produtoDistribuicao == null) {
            erroPesquisaCodigoSifare = getMessages().get("erro-codigoSifareInexistente");
            return catalogo;
        }
        // The product's group must belong to an expenditure nature item offered for this
        // requisition; the check relies on the list's contains and the items' equals.
        if (!getExpenditureNatureItems().contains(
                produtoDistribuicao.getProduto().getGrupoObjetoAquisicao().getItemNaturezaDespesa())) {
            erroPesquisaCodigoSifare = getMessages().get("erro-produtoNaoPertenceNaturezaDespesa");
            return catalogo;
        }

        // Selects the product through the catalog's own tree handler using the node id format
        // "<id>-PRODUTO", for example "42-PRODUTO".
        return catalogo.onActionFromTree(produtoDistribuicao.getProduto().getId() + "-PRODUTO");
    }

    /**
     * @return pesquisaCodigoSifare.
     */
    public String getPesquisaCodigoSifare() {
        return pesquisaCodigoSifare;
    }

    /**
     * @param pesquisaCodigoSifare
     */
    public void setPesquisaCodigoSifare(String pesquisaCodigoSifare) {
        this.pesquisaCodigoSifare = pesquisaCodigoSifare;
    }

    /**
     * @return true caso produto seja invalido.
     */
    public boolean isProdutoInvalido() { 
        // True only in the request right after a failed search, because the error message is
        // flash-persisted.
        return (erroPesquisaCodigoSifare != null);
    }

    /**
     * @return erroPesquisaCodigoSifare.
     */
    public String getErroPesquisaCodigoSifare() {
        return erroPesquisaCodigoSifare;
    }

}
