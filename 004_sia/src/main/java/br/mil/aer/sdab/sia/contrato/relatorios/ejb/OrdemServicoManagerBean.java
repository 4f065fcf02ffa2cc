/*
 * Builds the service-order report object for a contract from the military organization properties
 * the system manager returns. The number of days for payment after a contract stage is executed
 * goes into the constructor, and the city and the supply subdirector are copied onto it.
 */
package br.mil.aer.sdab.sia.contrato.relatorios.ejb;

import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemServicoManager;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemServicoVO;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "OrdemServicoManagerBean/local")
public class OrdemServicoManagerBean implements OrdemServicoManager,
		Serializable {

	private static final long serialVersionUID = 3193247261639093636L;
	
	@EJB
	private SistemaManager sistemaManager;

	public OrdemServicoManagerBean() {
	}

	@Override
	public OrdemServicoVO criarVO(Contrato contrato) {
		// Looked up on every call, so each report reflects the properties current at that moment.
		PropriedadesOrganizacaoMilitar propriedade 
			= this.sistemaManager.buscarOrganizacaoMilitarUsandoSistema();
		OrdemServicoVO vo = new OrdemServicoVO(propriedade.
				getDiasParaPagamentoAposExecucaoEtapaContrato());
		vo.setContrato(contrato);
		vo.setCidade(propriedade.getCidade());
		vo.setSubdiretorDeAbastecimento(propriedade.getSubdiretorAbastecimento());
		
		return vo;
	}
}
