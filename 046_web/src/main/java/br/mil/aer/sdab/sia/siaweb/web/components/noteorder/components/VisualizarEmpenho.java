/*
 * Abstract Tapestry component base that shows one note order and its items in a grid; subclasses
 * name the page to return to. The order id and the loaded order persist in the session, so
 * activation without an id reloads the order. Before rendering, setUp copies the items into a
 * flash-persisted list. getNoteOrderItemModel builds the grid columns from the order's kind. When
 * a chooseListener is set, the component works as an item picker: a select column appears and
 * onActionFromSelect passes the chosen item to the listener.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.noteorder.components;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderItem;
import br.mil.aer.sdab.sia.noteorder.NoteOrderManager;
import br.mil.aer.sdab.sia.web.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.Block;
import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.Link;
import org.apache.tapestry.annotations.Id;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.annotations.SetupRender;
import org.apache.tapestry.beaneditor.BeanModel;
import org.apache.tapestry.ioc.annotations.Inject;
import org.apache.tapestry.services.BeanModelSource;

public abstract class VisualizarEmpenho {

	@Inject
	private BeanModelSource beanModelSource;

	@Inject
	@Naming
	private NoteOrderManager noteOrderManager;

	/**
	 * Session-persisted between requests; onActionFromCancel clears it.
	 */
	@Persist
	private NoteOrder noteOrder;

	@Inject
	private ComponentResources resources;

	@Persist
	private Long idEmpenho;

	/**
	 * Flash persistence keeps the list only until the next request reads it.
	 */
	@Persist("flash")
	private List<NoteOrderItem> items;

	/**
	 * Set by the grid for each row while rendering.
	 */
	private NoteOrderItem currentItem;

	@Inject
	@Id("emptyBlock")
	private Block emptyBlock;

	@Persist("flash")
	private ChooseListener<NoteOrderItem> chooseListener;

	public abstract String getPaginaRetorno();

	/**
	 * Reloads the order from the stored id, so each request sees current data. It does nothing
	 * until some id has been stored.
	 */
	public void onActivate() {
		if (idEmpenho != null) {
			this.onActivate(idEmpenho);
		}
	}

	public void onActivate(Long id) {
		this.idEmpenho = id;
		// An unknown id leaves noteOrder null, which setUp tolerates but getNoteOrderItemModel
		// does not.
		noteOrder = noteOrderManager.findNoteOrder(id);
	}

	public Link onActionFromCancel() {
		noteOrder = null;
		// Only the order is cleared; idEmpenho stays, so a later no-argument activation reloads
		// it.
		return resources.createPageLink(getPaginaRetorno(), true, false);
	}

	public NoteOrder getNoteOrder() {
		return noteOrder;
	}

	public Long getIdEmpenho() {
		return idEmpenho;
	}

	public void setIdEmpenho(Long idEmpenho) {
		this.idEmpenho = idEmpenho;
	}

	@SetupRender
	public void setUp() {
		// When there is no order, items keeps whatever value it already had.
		if (noteOrder != null) {
			List<NoteOrderItem> noteOrderItems = noteOrder.getNoteOrderItems();
			items = new ArrayList<NoteOrderItem>(noteOrderItems.size());
			for (NoteOrderItem item : noteOrderItems) {
				items.add(item);
			}
		}
	}

	public BeanModel getNoteOrderItemModel() {
		// Columns appear in the grid in the order they are added.
		BeanModel model = ModelUtils.createEmptyModel(beanModelSource, NoteOrderItem.class,
				resources);

		// Apenas quando chamado como seleção de itens, cria-se o link select
		if (this.chooseListener != null) {
			// The id column exists only in selection mode and carries the select link.
			model.add("id");
		}

		model.add("description");

		// For common services (ehServicoComum true), the unit and quantity columns are hidden;
		// noteOrder must not be null here.
		if (!noteOrder.ehServicoComum()) {
			model.add("quantity.unit");
		}

		model.add("subItemDespesaObjetoLicitacao.description");
		model.add("costCenter.descricaoFormatada");

		if (!noteOrder.ehServicoComum()) {
			model.add("quantidadeFormatada");
		}

		model.add("precoFormatado");
		model.add("valorRecebidoFormatado");
		model.add("valorEstornadoFormatado");
		model.add("custoTotalFormatado");

		return model;
	}

	public Object onActionFromSelect(Long id) {
		// Returns the listener's result as the navigation response, or null when no listener is
		// set.
		if (this.chooseListener != null) {
			NoteOrderItem item = noteOrderManager.findNoteOrderItem(id);
			return this.chooseListener.invokeResult(item, resources);
		}

		return null;
	}

	public List<NoteOrderItem> getItems() {
		return items;
	}

	public NoteOrderItem getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(NoteOrderItem currentItem) {
		this.currentItem = currentItem;
	}

	public ChooseListener<NoteOrderItem> getChooseListener() {
		return chooseListener;
	}

	public void setChooseListener(ChooseListener<NoteOrderItem> chooseListener) {
		this.chooseListener = chooseListener;
	}

	public Block getEmptyBlock() {
		return emptyBlock;
	}

	public void setEmptyBlock(Block emptyBlock) {
		this.emptyBlock = emptyBlock;
	}

}
