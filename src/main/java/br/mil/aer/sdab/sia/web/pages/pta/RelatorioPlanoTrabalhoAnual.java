package br.mil.aer.sdab.sia.web.pages.pta;

import br.com.dextra.tapestry.util.Naming;
import br.mil.aer.sdab.sia.planotrabalhoanual.ejb.PlanoTrabalhoAnualManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.FiltroEmissaoPTA;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;

import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Page pta/relatorioPlanoTrabalhoAnual: the annual work plan PDF, of the filter a caller set or,
 * when none was set, of the whole plan in force.
 */
public class RelatorioPlanoTrabalhoAnual extends br.mil.aer.sdab.sia.pta.web.components.relatorios.RelatorioPlanoTrabalhoAnual {

	@Inject
	@Naming
	private PlanoTrabalhoAnualManager ptaManager;

	@Persist
	private FiltroEmissaoPTA filtroInformado;

	@Override
	public void setFiltroEmissaoPTA(FiltroEmissaoPTA filtro) {
		filtroInformado = filtro;
		super.setFiltroEmissaoPTA(filtro);
	}

	@Override
	public Object onActivate() throws JRException, IOException {
		if (filtroInformado == null) {
			super.setFiltroEmissaoPTA(new FiltroEmissaoPTA(ptaManager.buscarPlanoTrabalhoAnualVigente()));
		}
		return super.onActivate();
	}
}
