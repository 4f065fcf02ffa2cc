/*
 * Stateless local session bean for annual work plans that passes every query to the injected
 * PlanoTrabalhoAnualDao. The current-plan and in-planning lookups run the same DAO status query
 * with a different StatusPlanoTrabalhoAnual value. The report method reloads the filter's plan
 * before it builds the report value object.
 */
package br.mil.aer.sdab.sia.pta.ejb;

import br.mil.aer.sdab.sia.dao.PlanoTrabalhoAnualDao;
import br.mil.aer.sdab.sia.planotrabalhoanual.PlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.StatusPlanoTrabalhoAnual;
import br.mil.aer.sdab.sia.planotrabalhoanual.ejb.PlanoTrabalhoAnualManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.FiltroEmissaoPTA;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.PlanoTrabalhoAnualVO;

import java.io.Serializable;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * {@link PlanoTrabalhoAnualManager} implementação.
 *
 */
@Stateless
@LocalBinding(jndiBinding = "PlanoTrabalhoAnualManagerBean/local")
public class PlanoTrabalhoAnualManagerBean implements PlanoTrabalhoAnualManager,
		Serializable {

	private static final long serialVersionUID = -8492058335591175378L;

	@EJB
	private PlanoTrabalhoAnualDao ptaDao;

	public PlanoTrabalhoAnual buscarPlanoTrabalhoAnualVigente() {

		return this.ptaDao
				.buscarPlanoTrabalhoComStatus(StatusPlanoTrabalhoAnual.EM_VIGOR);

	}

	public PlanoTrabalhoAnual buscarPlanoTrabalhoAnualEmPlanejamento() {

		return this.ptaDao
				.buscarPlanoTrabalhoComStatus(StatusPlanoTrabalhoAnual.EM_PLANEJAMENTO);

	}

	public List<PlanoTrabalhoAnual> buscarPlanosTrabalhoAnualEmPlanejamentoEVigente() {

		return this.ptaDao.buscarPlanosTrabalhoAnualEmPlanejamentoEVigente();

	}

	public List<PlanoTrabalhoAnual> buscarPlanosTrabalhoExecutados() {
		
		return this.ptaDao.buscarPlanosTrabalhoExecutado();
		
	}
	
	public PlanoTrabalhoAnualVO criarRelatorioPTAVO(
			FiltroEmissaoPTA filtroEmissaoPTA) {

		// Only the id of the plan in the filter is read, so the filter must already hold a plan
		// with an id or this line fails.
		PlanoTrabalhoAnual pta = this.ptaDao.buscarPlanoPorId(filtroEmissaoPTA
				.getPlanoTrabalhoAnual().getId());

		// Puts the stored plan into the filter in place of the caller's, so PlanoTrabalhoAnualVO
		// is built from the loaded plan; the caller's filter object is changed as well.
		filtroEmissaoPTA.setPlanoTrabalhoAnual(pta);

		return new PlanoTrabalhoAnualVO(filtroEmissaoPTA);
	}

	public List<PlanoTrabalhoAnual> buscarTodos() {

		return ptaDao.buscarTodos();

	}

}
