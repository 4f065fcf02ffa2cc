/*
 * Tapestry component that shows the acquisition catalogue as a tree and reports clicks on it to
 * the component that contains it. buildTree and buildPAMTree walk the services from the top down:
 * expenditure nature, then subitem, then group and nested subgroups, with products and services as
 * the leaves. The finished root goes to a TreeManager kept in the session. A click goes through
 * onActionFromTree, which loads the entity for the node's type into a selection field and then
 * forwards the node id to the container, which must implement TreePage. The persisted empty flags
 * record which levels came back empty.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.AccountManager;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.objetoaquisicao.GrupoObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoLight;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeItem;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeItemGrupo;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeItemType;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeManager;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeNode;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreePage;
import br.mil.aer.sdab.sia.objetolicitacao.CatalogoManager;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

public class Catalogo implements TreePage {
	@Inject
	@Naming
	private ObjetoAquisicaoManager objetoAquisicaoManager;

	@Inject
	@Naming
	private AccountManager accountManager;

	@Inject
	@Naming
	private CatalogoManager catalogoManager;

	/**
	 * Kept in the session so that the tree and its selection carry over between requests. Read it
	 * through getTreeManager, which creates it on first use.
	 */
	@Persist
	private TreeManager treeManager;

	@Component(id = "treeForm")
	private Form treeForm;

	@Inject
	private ComponentResources resources;

	@Inject
	@Path("classpath:images/of.png")
	private Asset openFolderImg;

	@Inject
	@Path("classpath:images/cf.png")
	private Asset closeFolderImg;

	@Inject
	@Path("classpath:images/obj.png")
	private Asset objectImg;

	@Inject
	private Messages messages;

	private TreeNode node;

	private String searchArgument;

	private ExpenditureNature expenditureNature;

	/**
	 * These fields are filled only by onActionFromTree, according to the clicked node's type.
	 * beforeActionFromTree clears subitemDespesa, grupo, produto and servico first, so after a
	 * click at most one of those four is non-null.
	 */
	private ExpenditureNatureItem subitemDespesa;

	private GrupoObjetoAquisicao grupo;

	private Produto produto;

	private Servico servico;

	/**
	 * These flags are set while the tree is built. Each is read through its is-getter, which turns
	 * a null from the session into FALSE.
	 */
	@Persist
	private Boolean emptyNaturezaDespesa = Boolean.FALSE;

	@Persist
	private Boolean emptySubitemDespesa = Boolean.FALSE;

	@Persist
	private Boolean emptyGrupo = Boolean.FALSE;

	/**
	 * The injected services are not there yet while the component is constructed, so the tree is
	 * built by the container through buildTree or buildPAMTree.
	 */
	public Catalogo() {
	}

	/**
	 * Lazily creates the manager so that callers never get null, even when the session holds no
	 * manager yet.
	 */
	public TreeManager getTreeManager() {
		if (treeManager == null) {
			treeManager = new TreeManager();
		}
		return treeManager;
	}

	public String getSearchArgument() {
		return searchArgument;
	}

	public void setSearchArgument(String searchArgument) {
		this.searchArgument = searchArgument;
	}

	public void setTreeManager(TreeManager treeManager) {
		this.treeManager = treeManager;
	}

	public TreeNode getNode() {
		return node;
	}

	public void setNode(TreeNode node) {
		this.node = node;
	}

	public List<TreeNode> getTreeState() {
		return getTreeManager().getTreeState();
	}

	/**
	 * Puts exactly one nature under the root and includes only the objects that the given client
	 * system returns. Both products and services appear, because the type filter passed is null.
	 * Of the three empty flags, only emptyGrupo can change here, through buildSubitemDespesa.
	 */
	public void buildPAMTree(ExpenditureNature naturezaDespesa,
			SistemaClienteEnum sistemaCliente) {
		TreeItemGrupo root = new TreeItemGrupo(0L, "", TreeItemType.ROOT);
		TreeItemGrupo nat = new TreeItemGrupo(naturezaDespesa.getId(),
				naturezaDespesa.getDescription(),
				TreeItemType.NATUREZA_DESPESA);
		root.addGrupo(nat);
		nat = buildSubitemDespesa(naturezaDespesa, sistemaCliente, null, nat);
		this.getTreeManager().setRoot(root);
	}

	public void buildEntireTree() {
		buildTree(null);
	}

	/**
	 * tipo limits the leaves to PRODUTO or SERVICO; null keeps both. No client-system filter is
	 * applied, because sistemaCliente is passed as null.
	 */
	public void buildTree(TreeItemType tipo) {
		TreeItemGrupo root = new TreeItemGrupo(0L, "", TreeItemType.ROOT);
		List<ExpenditureNature> naturezasDespesa = accountManager
				.findAllExpenditureNatures();
		// When the result is null or empty, the loop is skipped and emptySubitemDespesa keeps
		// whatever value it had before.
		emptyNaturezaDespesa = naturezasDespesa == null
				|| naturezasDespesa.isEmpty();
		if (!emptyNaturezaDespesa) {
			// This local shadows the field and becomes false once any nature gains a subitem. For
			// example, nature A with no subitems and nature B with two gives false.
			boolean emptySubitemDespesa = true;
			for (ExpenditureNature en : naturezasDespesa) {
				TreeItemGrupo nat = new TreeItemGrupo(en.getId(),
						en.getDescription(), TreeItemType.NATUREZA_DESPESA);
				nat = buildSubitemDespesa(en, null, tipo, nat);
				if (!nat.getSubGrupos().isEmpty()) {
					emptySubitemDespesa = false;
				}
				root.addGrupo(nat);
			}
			this.emptySubitemDespesa = emptySubitemDespesa;
		}
		this.getTreeManager().setRoot(root);
	}

	/**
	 * Adds one SUBITEM_DESPESA child under grupoPai for each subitem of en, and under each subitem
	 * its groups with their full subtree. Both branches return grupoPai. emptyGrupo is written on
	 * every call that finds subitems, so after buildTree it reflects the last such nature: if the
	 * first nature has groups and the last has none, the flag ends true.
	 */
	private TreeItemGrupo buildSubitemDespesa(ExpenditureNature en,
			SistemaClienteEnum sistemaCliente, TreeItemType tipo,
			TreeItemGrupo grupoPai) {
		List<ExpenditureNatureItem> subitemsDespesa = accountManager
				.findExpenditureNatureItems(en);
		if (subitemsDespesa != null && !subitemsDespesa.isEmpty()) {
			boolean emptyGrupo = true;
			for (ExpenditureNatureItem expi : subitemsDespesa) {
				TreeItemGrupo subitemDespesa = grupoPai.addGrupo(expi.getId(),
						expi.getDescription(), TreeItemType.SUBITEM_DESPESA);
				List<GrupoObjetoAquisicao> grupos = catalogoManager
						.buscarGruposObjetosAquisicao(expi);
				if (grupos != null && !grupos.isEmpty()) {
					emptyGrupo = false;
					for (GrupoObjetoAquisicao gr : grupos) {
						TreeItemGrupo grupo = subitemDespesa.addGrupo(
								gr.getId(), gr.getDescricao(),
								TreeItemType.GRUPO);
						grupo = buildSubGrupo(gr, grupo, sistemaCliente, tipo);
					}
				}
			}
			this.emptyGrupo = emptyGrupo;
		} else {
			return grupoPai;
		}
		return grupoPai;
	}

	/**
	 * Recursive. Adds the group's matching objects as leaves, then one GRUPO child per subgroup,
	 * and descends into each, so the depth follows the subgroup chain that catalogoManager
	 * returns.
	 */
	private TreeItemGrupo buildSubGrupo(GrupoObjetoAquisicao grupo,
			TreeItemGrupo subTree, SistemaClienteEnum sistemaCliente,
			TreeItemType tipo) {
		List<ObjetoAquisicaoLight> objetos = objetoAquisicaoManager
				.findObjetosAquisicaoLight(grupo, sistemaCliente);
		for (ObjetoAquisicaoLight obj : objetos) {
			// Products are tested first, and continue skips the service test. A product excluded
			// by tipo still reaches the service test, where isServico decides.
			if (obj.isProduto()
					&& (tipo == null || tipo.equals(TreeItemType.PRODUTO))) {
				StringBuffer desc = new StringBuffer(
						obj.getDescricaoDetalhada());
				// The size is appended only when it is not blank. "Parafuso" with size "M6" gives
				// "Parafuso-M6"; with size " " it stays "Parafuso".
				if (obj.getTamanho() != null
						&& !obj.getTamanho().trim().equals("")) {
					desc.append("-").append(obj.getTamanho());
				}
				subTree.addObjetoAquisicao(obj.getId(), desc.toString(),
						TreeItemType.PRODUTO);
				continue;
			}
			if (obj.isServico()
					&& (tipo == null || tipo.equals(TreeItemType.SERVICO))) {
				subTree.addObjetoAquisicao(obj.getId(),
						obj.getDescricaoDetalhada(), TreeItemType.SERVICO);
			}
		}
		List<GrupoObjetoAquisicao> subGrupoSet = catalogoManager
				.buscarSubgruposDoGrupo(grupo);
		for (GrupoObjetoAquisicao gr : subGrupoSet) {
			TreeItemGrupo subTree2 = subTree.addGrupo(gr.getId(),
					gr.getDescricao(), TreeItemType.GRUPO);
			subTree2 = buildSubGrupo(gr, subTree2, sistemaCliente, tipo);
		}
		return subTree;
	}

	public GrupoObjetoAquisicao getGrupo() {
		return grupo;
	}

	/**
	 * True after a click on a NATUREZA_DESPESA node or after setExpenditureNature.
	 */
	public boolean isNaturezaDespesa() {
		return expenditureNature != null;
	}

	public boolean isTipoGrupo() {
		return grupo != null;
	}

	public ExpenditureNatureItem getSubitemDespesa() {
		return subitemDespesa;
	}

	public boolean isTipoSubitemDespesa() {
		return subitemDespesa != null;
	}

	public Produto getProduto() {
		return produto;
	}

	public boolean isTipoProduto() {
		return produto != null;
	}

	public Servico getServico() {
		return servico;
	}

	public boolean isTipoServico() {
		return servico != null;
	}

	/**
	 * Clears the object selections before each click so that the isTipo getters describe only the
	 * node just chosen. expenditureNature is not among the fields cleared.
	 */
	private void beforeActionFromTree() {
		this.subitemDespesa = null;
		this.grupo = null;
		this.produto = null;
		this.servico = null;
	}

	/**
	 * Selects the node in the TreeManager first so that getSelectedItem returns it. Then it loads
	 * the entity by the item's id, using the service that matches the item's type. A ROOT node
	 * loads nothing but is still forwarded, and the container's return value becomes the event
	 * result.
	 */
	public Object onActionFromTree(String nodeId) {
		beforeActionFromTree();
		getTreeManager().selectNode(nodeId);
		if (getSelectedItem().getTipoItem().equals(TreeItemType.SUBITEM_DESPESA)) {
			subitemDespesa = accountManager
					.findExpenditureNatureItemById(getSelectedItem().getId());
		} else if (getSelectedItem().getTipoItem().equals(TreeItemType.GRUPO)) {
			grupo = objetoAquisicaoManager
					.findGrupoObjetoAquisicaoById(getSelectedItem().getId());
		} else if (getSelectedItem().getTipoItem().equals(TreeItemType.PRODUTO)) {
			produto = objetoAquisicaoManager.findProdutoById(getSelectedItem()
					.getId());
		} else if (getSelectedItem().getTipoItem().equals(TreeItemType.SERVICO)) {
			servico = objetoAquisicaoManager.findServicoById(getSelectedItem()
					.getId());
		} else if (getSelectedItem().getTipoItem().equals(
				TreeItemType.NATUREZA_DESPESA)) {
			expenditureNature = accountManager
					.findExpenditureNatureById(getSelectedItem().getId());
		}
		// The container runs after the selection fields are filled, so it can read getProduto,
		// getServico and the others to learn what was clicked.
		final TreePage page = (TreePage) resources.getContainerResources()
				.getComponent();
		return page.onActionFromTree(nodeId);
	}

	public void onActionFromExpandNode(String nodeId) {
		getTreeManager().expandFolder(nodeId);
	}

	public void onActionFromCompactNode(String nodeId) {
		getTreeManager().compactFolder(nodeId);
	}

	/**
	 * Null or blank search text does nothing and leaves earlier form errors in place. Otherwise
	 * the form gets the itemNaoEncontrado message when the TreeManager finds no match, and has its
	 * errors cleared when a match is found.
	 */
	public void onSelectedFromSearchInTree() {
		if (getSearchArgument() != null
				&& !getSearchArgument().trim().equals("")) {
			boolean itemFound = getTreeManager().searchInTree(
					getSearchArgument());
			if (!itemFound) {
				treeForm.recordError(messages.get("itemNaoEncontrado"));
			} else {
				treeForm.clearErrors();
			}
		}
	}

	public TreeItem getSelectedItem() {
		return getTreeManager().getSelectedItem();
	}

	public Asset getOpenFolderImg() {
		return openFolderImg;
	}

	public void setOpenFolderImg(Asset openFolderImg) {
		this.openFolderImg = openFolderImg;
	}

	public Asset getCloseFolderImg() {
		return closeFolderImg;
	}

	public void setCloseFolderImg(Asset closeFolderImg) {
		this.closeFolderImg = closeFolderImg;
	}

	public Asset getObjectImg() {
		return objectImg;
	}

	public void setObjectImg(Asset objectImg) {
		this.objectImg = objectImg;
	}

	/**
	 * The value from the session may be null. It is replaced with FALSE and stored, so later calls
	 * return the same value.
	 */
	public boolean isEmptyNaturezaDespesa() {
		if (emptyNaturezaDespesa == null) {
			emptyNaturezaDespesa = Boolean.FALSE;
		}
		return emptyNaturezaDespesa.booleanValue();
	}

	public boolean isEmptySubitemDespesa() {
		if (emptySubitemDespesa == null) {
			emptySubitemDespesa = Boolean.FALSE;
		}
		return emptySubitemDespesa.booleanValue();
	}

	public boolean isEmptyGrupo() {
		if (emptyGrupo == null) {
			emptyGrupo = Boolean.FALSE;
		}
		return emptyGrupo.booleanValue();
	}

	public ExpenditureNature getExpenditureNature() {
		return expenditureNature;
	}

	public void setExpenditureNature(ExpenditureNature expenditureNature) {
		this.expenditureNature = expenditureNature;
	}

	public void setEmptyGrupo(Boolean emptyGrupo) {
		this.emptyGrupo = emptyGrupo;
	}
}
