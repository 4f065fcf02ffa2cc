package br.mil.aer.sdab.sia.web.pages.noteorder;

import br.mil.aer.sdab.sia.listeners.ChooseListener;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;
import br.mil.aer.sdab.sia.noteorder.NoteOrderStatus;
import br.mil.aer.sdab.sia.web.components.ConfirmScreen;
import br.mil.aer.sdab.sia.web.pages.supplier.ChooseSupplier;
import br.mil.aer.sdab.sia.web.pages.tender.ChooseTender;

import org.apache.tapestry.ComponentResources;
import org.apache.tapestry.annotations.InjectPage;

/**
 * Page "noteorder/Choose": search of note orders of every status. Opened from the menu, the chosen
 * order is shown by "noteorder/VisualizarEmpenho"; with the context "avulso" the standalone orders
 * may also be removed.
 */
public class Choose extends br.mil.aer.sdab.sia.siaweb.web.components.noteorder.components.Choose {

	private static class VisualizarListener implements ChooseListener<NoteOrder> {
		private static final long serialVersionUID = 1L;

		public Object invokeResult(NoteOrder result, ComponentResources resources) {
			return resources.createPageLink("noteorder/VisualizarEmpenho", false, result.getId());
		}
	}

	@InjectPage("tender/Choose")
	private ChooseTender tenderChoose;

	@InjectPage("supplier/Choose")
	private ChooseSupplier supplierChoose;

	@InjectPage("ConfirmScreen")
	private ConfirmScreen confirmScreen;

	@Override
	public void onActivate() {
		super.onActivate();
		if (!isModoSelecao()) {
			setListener(new VisualizarListener());
		}
	}

	void onActivate(String modo) {
		// "sim" and "nao" answer the removal (the base's onActivate(String, Long)): the mode stays.
		if (!"sim".equals(modo) && !"nao".equals(modo)) {
			setIncluirEmpenhoAvulso("avulso".equals(modo));
		}
	}

	@Override
	protected br.mil.aer.sdab.sia.siaweb.web.components.tender.Choose getTenderChoose() {
		return tenderChoose;
	}

	@Override
	protected br.mil.aer.sdab.sia.supplier.web.components.Choose getSupplierChoose() {
		return supplierChoose;
	}

	@Override
	protected String getReturnPageLink() {
		return "noteorder/Choose";
	}

	@Override
	protected NoteOrderStatus getNoteOrderStatus() {
		return null;
	}

	@Override
	public ConfirmScreen getConfirmScreen() {
		return confirmScreen;
	}
}
