/*
 * On activation, loads the contract with its lazy data, treats it as a service contract, and has
 * the raw-material manager group its raw materials by division code. The session-persisted map is
 * then bound to the TabelasMateriasPrimas component through getMateriasPrimas.
 */
package br.mil.aer.sdab.sia.web.pages.contrato;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.ContratoServico;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContratoManager;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContratoWrapper;
import br.mil.aer.sdab.sia.contrato.materiaprima.CodigoDivisao;
import br.mil.aer.sdab.sia.siaweb.web.components.contrato.TabelasMateriasPrimas;

import java.util.HashMap;
import java.util.List;

import org.apache.tapestry.annotations.Component;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page contrato/materiasPrimas/{idContrato}: the raw materials of a service contract, by division.
 */
public class MateriasPrimas {

	@Inject
	@Naming
	private ContratoManager contratoManager;

	@Inject
	@Naming
	private MateriaPrimaContratoManager materiaPrimaContratoManager;

	@Persist
	private HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> materiasPrimas;

	@Component(parameters = { "materiasPrimas=materiasPrimas" })
	private TabelasMateriasPrimas tabelasMateriasPrimas;

	void onActivate(Long idContrato) {
		// The cast throws ClassCastException when the id names a contract that is not a
		// ContratoServico, and each activation replaces the stored map.
		materiasPrimas = materiaPrimaContratoManager.agruparMateriasPrimas(
				(ContratoServico) contratoManager.buscaContratoResolvendoLazy(idContrato));
	}

	public HashMap<CodigoDivisao, List<MateriaPrimaContratoWrapper>> getMateriasPrimas() {
		return materiasPrimas;
	}
}
