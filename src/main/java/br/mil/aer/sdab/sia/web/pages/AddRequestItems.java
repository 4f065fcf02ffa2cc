/*
 * Edits one item of a PAM held by the page Create or Edit. The four Cria/Edita entry points choose
 * the source page and whether the item is new or existing. The form then changes novoItem through
 * the getters and setters, and updateNovoItem writes it back into the PAM. The page keeps its
 * state in the session between requests, and clearSession drops it.
 */
package br.mil.aer.sdab.sia.web.pages;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.accounting.CostCenter;
import br.mil.aer.sdab.sia.accounting.ExpenditureNature;
import br.mil.aer.sdab.sia.accounting.ExpenditureNatureItem;
import br.mil.aer.sdab.sia.common.Money;
import br.mil.aer.sdab.sia.common.Quantity;
import br.mil.aer.sdab.sia.common.Unit;
import br.mil.aer.sdab.sia.objetoaquisicao.ObjetoAquisicao;
import br.mil.aer.sdab.sia.objetoaquisicao.components.Catalogo;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequest;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequestItem;
import br.mil.aer.sdab.sia.purchaserequisition.PurchaseRequisitionManager;
import br.mil.aer.sdab.sia.purchaserequisition.components.web.components.AdicionarItensBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.Messages;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page "addRequestItems", reached from the pages "create" and "edit" ("/addrequestitems/create",
 * ".../edit", or with the index of the item to change): adds an item to, or changes an item of,
 * the PAM that page holds, from the catalog tree of the PAM's expense nature or typed in.
 */
public class AddRequestItems extends AdicionarItensBase {

	@Inject
	@Naming
	private PurchaseRequisitionManager manager;

	@Inject
	private Messages messages;

	@InjectPage
	private Create create;

	@InjectPage
	private Edit edit;

	@Persist
	private PurchaseRequest pam;

	@Persist
	private PurchaseRequestItem novoItem;

	@Persist
	private ObjetoAquisicao objeto;

	/** Position of the item being changed; -1 for a new one. */
	@Persist
	private int indice;

	@Persist
	private boolean treeBuilt;

	/**
	 * Starts a fresh item; -1 in indice makes updateNovoItem append it instead of replacing one.
	 */
	private void novo(PurchaseRequest doPam) {
		pam = doPam;
		indice = -1;
		limpaNovoItem();
	}

	private void existente(PurchaseRequest doPam, int i) {
		pam = doPam;
		indice = i;
		// This is the list element itself, not a copy, so every setter below changes the PAM's
		// item at once, even before updateNovoItem runs.
		novoItem = pam.getPurchaseRequestItems().get(i);
		// The existing item's acquisition object is not restored, so getObjetoAquisicaoItem
		// returns null while it is being edited.
		objeto = null;
	}

	public void criaConformeTipoRequisicao() {
		novo(create.getPurchaseRequest());
	}

	public void editaConformeTipoRequisicao() {
		novo(edit.getPurchaseRequest());
	}

	public void criaItensConformeOTipoRequisicao(int i) {
		existente(create.getPurchaseRequest(), i);
	}

	public void editaItensConformeOTipoRequisicao(int i) {
		existente(edit.getPurchaseRequest(), i);
	}

	public boolean isTreeBuilt() {
		return treeBuilt;
	}

	public void setTreeBuilt(boolean treeBuilt) {
		this.treeBuilt = treeBuilt;
	}

	public void buildTree(Catalogo catalogo) {
		// Without an expense nature the catalog is left unbuilt, since the tree is built for one
		// nature and client system.
		if (pam.getExpenditureNature() != null) {
			catalogo.buildPAMTree(pam.getExpenditureNature(), pam.getSistemaCliente());
		}
	}

	public ExpenditureNature getNaturezaDespesa() {
		return pam.getExpenditureNature();
	}

	public ObjetoAquisicao getObjetoAquisicaoItem() {
		return objeto;
	}

	public ExpenditureNatureItem getNaturezaDespesaItem() {
		return novoItem.getExpenditureNatureItem();
	}

	public void setNaturezaDespesaItem(ExpenditureNatureItem item) {
		// An item without an id, such as an empty choice, is stored as no item.
		novoItem.setExpenditureNatureItem(item == null || item.getId() == null ? null : item);
	}

	public void limpaNovoItem() {
		novoItem = manager.createPurchaseRequestItem(null);
		// A new item has no amount yet, and its unit starts as UN.
		novoItem.setQuantity(null, Unit.UN);
		objeto = null;
	}

	public void preencheAlgunsDadosNovoItem(String descricao, ObjetoAquisicao objetoAquisicao) {
		objeto = objetoAquisicao;
		novoItem.setDescription(descricao);
		// objetoAquisicao must not be null, or this line throws NullPointerException.
		novoItem.setObjetoLicitacao(objetoAquisicao.getObjetoLicitacao());
		novoItem.setExpenditureNatureItem(findObjetoSubitemDespesa(objetoAquisicao));
	}

	public CostCenter getCostCenterItem() {
		return novoItem.getCostCenter();
	}

	public void setCostCenterItem(CostCenter costCenter) {
		novoItem.setCostCenter(costCenter);
	}

	public Money getPrecoNovoItem() {
		return novoItem.getBasePrice();
	}

	public void setPrecoNovoItem(Money preco) {
		novoItem.setBasePrice(preco);
	}

	public Messages getMessages() {
		return messages;
	}

	public Quantity getQuantidadeItem() {
		return novoItem.getQuantity();
	}

	public void setQuantity(BigDecimal amount, Unit unit) {
		novoItem.setQuantity(amount, unit);
	}

	public void salvarNovoItem() {
		// The back-reference is set before the item joins the PAM's list.
		novoItem.setPurchaseRequest(pam);
		pam.addPurchaseRequestItem(novoItem);
	}

	public void updateNovoItem() {
		if (indice < 0) {
			salvarNovoItem();
		} else {
			novoItem.setPurchaseRequest(pam);
			// Replaces the element at indice; List.set throws IndexOutOfBoundsException if the
			// list no longer has that position.
			pam.getPurchaseRequestItems().set(indice, novoItem);
		}
	}

	public void clearSession() {
		// indice and treeBuilt are kept. Each entry point sets indice again, but treeBuilt keeps
		// its last value.
		pam = null;
		novoItem = null;
		objeto = null;
	}

	public List<String> validaItemDuplicadoConformeTipo(Object currItem) {
		// An empty list means no errors, so every item passes this check.
		return new ArrayList<String>();
	}

	public List<String> validaDadosConformeTipo(Object currItem) {
		return new ArrayList<String>();
	}

	public PurchaseRequestItem getNovoItem() {
		return novoItem;
	}
}
