/*
 * Abstract Tapestry component that lets a user pick one product or service from an embedded
 * Catalogo tree and hands the choice to a ChooseListener. onActivate builds the tree once per
 * session, limited by tipoItemCatalogo. Catalogo forwards each click to onActionFromTree here,
 * which keeps the clicked product or service in the session. Select passes that object to the
 * listener if it matches the filter; Cancel passes null. The client-system getters report which
 * systems the chosen object belongs to.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicaoManager;
import br.mil.aer.sdab.sia.objetoaquisicao.Produto;
import br.mil.aer.sdab.sia.objetoaquisicao.Servico;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaCliente;
import br.mil.aer.sdab.sia.objetoaquisicao.SistemaClienteEnum;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreeItemType;
import br.mil.aer.sdab.sia.objetoaquisicao.components.tree.TreePage;
import br.mil.aer.sdab.sia.web.components.ChooseListener;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.corelib.components.Form;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

@SuppressWarnings("unused")
public abstract class ChooseObjetoAquisicao implements TreePage {
	
	@Inject @Naming
	private ObjetoAquisicaoManager objetoAquisicaoManager;
	
	/**
	 * Kept in the session. It receives the chosen object, or null on cancel, and the value its
	 * invokeResult returns becomes the event result.
	 */
	@Persist
	private ChooseListener<ObjetoAquisicao> listener;
	
	@Inject
	private Messages messages;
	@Inject
	private ComponentResources resources;

	@Component(id="chooseProdutoForm")
	private Form chooseProdutoForm;
	
	@Component(id="catalogo")
	private Catalogo catalogo;
	
	@Persist
	private String returnPage;
	
	/**
	 * The last product or service clicked. A click on a node of any other type leaves it
	 * unchanged.
	 */
	@Persist
	private ObjetoAquisicao objetoAquisicao;
	
	/**
	 * Diz se os objetos a serem mostrados na arvore do catalogo são produtos ou servicos. Usar o
	 * Enum TreeItemType para informar o que for necessário; null mostra ambos.
	 */
	@Persist
	private TreeItemType tipoItemCatalogo;
	
	/**
	 * Guards onActivate so that the tree is built only once, until clearSession resets this flag.
	 */
	@Persist
	private boolean treeBuilt = false;
	
	public void onActivate() {
		if (!treeBuilt) {
			treeBuilt = true;
			catalogo.buildTree(tipoItemCatalogo);
		}
	}
	
	public boolean isTreeBuilt() {
		return treeBuilt;
	}
	
	/**
	 * The next activation rebuilds the tree and the previous choice is forgotten. The listener,
	 * returnPage and tipoItemCatalogo are kept.
	 */
	public void clearSession() {
		treeBuilt = false;
		objetoAquisicao = null;
	}
	
	/**
	 * Quando o usuario cancela a operação, invoca o listener com null
	 * e descarta o listener.
	 */
	public Object onActionFromCancel() {
		// The session is cleared before the listener runs, so the listener sees no current choice
		// on this component.
		clearSession();
		if (listener != null) {
			Object invokeResult = listener.invokeResult(null, resources);
			// The listener is dropped after use, so a second cancel returns null without calling
			// anything.
			listener = null;
			return invokeResult;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns null, which keeps the current page, when nothing is chosen, no listener is set, or
	 * the choice fails the filter, such as a Servico when tipoItemCatalogo is PRODUTO. On success
	 * the listener receives the object before clearSession runs, and the listener itself is kept.
	 */
	public Object onActionFromSelect() {
		if (objetoAquisicao != null) {
			boolean insert = false;
			if (objetoAquisicao instanceof Produto
					&& (tipoItemCatalogo == null || tipoItemCatalogo.equals(TreeItemType.PRODUTO))) {
				insert = true;
			} else if (objetoAquisicao instanceof Servico
					&& (tipoItemCatalogo == null || tipoItemCatalogo.equals(TreeItemType.SERVICO))) {
				insert = true;
			}
			if (insert && listener != null) {
				Object invokeResult = listener.invokeResult(objetoAquisicao, resources);
				clearSession();
				return invokeResult;
			}
		}
		return null;
	}
	
	public ChooseListener<ObjetoAquisicao> getListener() {
		return listener;
	}

	public void setListener(ChooseListener<ObjetoAquisicao> listener){
		this.listener = listener;
	}
	
	public ObjetoAquisicaoManager getObjetoAquisicaoManager() {
		return objetoAquisicaoManager;
	}

	public void setObjetoAquisicaoManager(ObjetoAquisicaoManager objetoAquisicaoManager) {
		this.objetoAquisicaoManager = objetoAquisicaoManager;
	}

	public String getReturnPage() {
		return returnPage;
	}

	public void setReturnPage(String returnPage) {
		this.returnPage = returnPage;
	}

	public Form getChooseProdutoForm() {
		return chooseProdutoForm;
	}

	public void setChooseProdutoForm(Form chooseProdutoForm) {
		this.chooseProdutoForm = chooseProdutoForm;
	}

	public Catalogo getCatalogo() {
		return catalogo;
	}

	public void setCatalogo(Catalogo catalogo) {
		this.catalogo = catalogo;
	}

	public Messages getMessages() {
		return messages;
	}

	public ComponentResources getResources() {
		return resources;
	}

	/**
	 * Catalogo calls this after loading the clicked entity, so its isTipoProduto and isTipoServico
	 * already describe this click.
	 */
	public Object onActionFromTree(String nodeId) {
		if (catalogo.isTipoProduto()) {
			objetoAquisicao = catalogo.getProduto();
		} else if (catalogo.isTipoServico()) {
			objetoAquisicao = catalogo.getServico();
		}
		return null;
	}
	
	/**
	 * Scans the chosen object's client systems for SIFARE and gives false when nothing is chosen
	 * or the list is null. isSisub, isProvisao and isConsumo do the same for ESTOQUE_INTERNO,
	 * PROVISAO and CONSUMO.
	 */
	public boolean isSifare() {
		if (objetoAquisicao != null && objetoAquisicao.getSistemasCliente() != null) {
			for (SistemaCliente sis : objetoAquisicao.getSistemasCliente()) {
				if (sis.getSistemaClienteEnum().equals(SistemaClienteEnum.SIFARE)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isSisub() {
		if (objetoAquisicao != null && objetoAquisicao.getSistemasCliente() != null) {
			for (SistemaCliente sis : objetoAquisicao.getSistemasCliente()) {
				if (sis.getSistemaClienteEnum().equals(SistemaClienteEnum.ESTOQUE_INTERNO)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isProvisao() {
		if (objetoAquisicao != null && objetoAquisicao.getSistemasCliente() != null) {
			for (SistemaCliente sis : objetoAquisicao.getSistemasCliente()) {
				if (sis.getSistemaClienteEnum().equals(SistemaClienteEnum.PROVISAO)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isConsumo() {
		if (objetoAquisicao != null && objetoAquisicao.getSistemasCliente() != null) {
			for (SistemaCliente sis : objetoAquisicao.getSistemasCliente()) {
				if (sis.getSistemaClienteEnum().equals(SistemaClienteEnum.CONSUMO)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setTreeBuilt(boolean treeBuilt) {
		this.treeBuilt = treeBuilt;
	}

	public ObjetoAquisicao getObjetoAquisicao() {
		return objetoAquisicao;
	}

	public void setObjetoAquisicao(ObjetoAquisicao objetoAquisicao) {
		this.objetoAquisicao = objetoAquisicao;
	}
	
	public TreeItemType getTipoItemCatalogo() {
		return tipoItemCatalogo;
	}

	public void setTipoItemCatalogo(TreeItemType tipoItemCatalogo) {
		this.tipoItemCatalogo = tipoItemCatalogo;
	}
	
	public boolean isTipoProduto() {
		if (objetoAquisicao != null && objetoAquisicao instanceof Produto) {
			return true;
		}
		return false;
	}

	/**
	 * These are typed views of the single choice, so at most one of getProduto and getServico is
	 * non-null.
	 */
	public Produto getProduto() {
		if (objetoAquisicao instanceof Produto) {
			return (Produto) objetoAquisicao;
		} 
		return null;
	}

	public Servico getServico() {
		if (objetoAquisicao instanceof Servico) {
			return (Servico) objetoAquisicao;
		} 
		return null;
	}
}
