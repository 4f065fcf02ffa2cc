package br.mil.aer.sdab.sia.web.pages.supplier;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.supplier.SupplierLegalEntity;
import br.mil.aer.sdab.sia.supplier.SupplierManager;
import br.mil.aer.sdab.sia.supplier.SupplierRepresentative;
import br.mil.aer.sdab.sia.supplier.listeners.IncluirRepresentanteListener;
import br.mil.aer.sdab.sia.supplier.web.components.IncluirRepresentante;

import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page "supplier/IncluirRepresentante", opened with the id of a legal entity supplier. It starts a
 * new representative for that supplier when it has none in progress, and returns to the supplier
 * search after saving or cancelling.
 */
public class IncluirRepresentanteSupplier extends IncluirRepresentante {

	@Inject
	@Naming
	private SupplierManager supplierManager;

	@Persist
	private Long fornecedorId;

	void onActivate(Long id) {
		if (!id.equals(fornecedorId) || getRepresentante() == null || getRepresentante().getId() != null) {
			fornecedorId = id;
			inicializar((SupplierLegalEntity) supplierManager.findSupplier(id), new Retorno());
		}
	}

	Long onPassivate() {
		return fornecedorId;
	}

	private static class Retorno implements IncluirRepresentanteListener {

		private static final long serialVersionUID = 1L;

		public void invokeResult(SupplierRepresentative supplierRepresentative) {
		}

		public Object getPaginaRetorno() {
			return "supplier/Choose";
		}
	}
}
