/*
 * Produces the contract follow-up report as a PDF for the contract whose id activates the
 * component. Four sub-report templates are compiled first. The organisation-wide payment delay in
 * days is then fetched, and the contract is loaded with its follow-up data. Both feed one
 * RelatorioAcompanhamentoContratoVO, which is the main template's only record. The compiled
 * sub-reports and the inspector's name reach the main template as parameters.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.relatorios;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.com.dextra.tapestry.util.pdf.PDFStreamResponse;
import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.common.sistema.SistemaManager;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.MateriaPrimaContratoManager;
import br.mil.aer.sdab.sia.contrato.relatorios.RelatorioAcompanhamentoContratoVO;
import br.mil.aer.sdab.sia.user.UserService;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.tapestry.ioc.annotations.Inject;

public class EmitirRelatorioAcompanhamentoContratoComponent {
	
	/**Nome do arquivo jrxml*/
	private static final String jrxmlFileName = "relatorio_acompanhamento_contrato.jrxml";

	/**Nome do arquivo jrxml - itens de acompanhamento*/
	private static final String jrxmlItemAcompanhamento = "relatorio_itens_acompanhamento.jrxml";

	/**Nome do arquivo jrxml - itens de notas fiscais emitidas*/
	private static final String jrxmlNotasFiscaisEmitidas = "relatorio_notas_fiscais_emitidas.jrxml";

	/**Nome do arquivo jrxml - itens de materias necesários para fabricação de produto*/
	private static final String jrxmlMaterialSDAB = "relatorio_material_sdab.jrxml";

	/**Nome do arquivo jrxml - etapas do cronograma*/
	private static final String jrxmlOrdemServicoEtapa = "cronograma_fisico_financeiro_etapa.jrxml";

	@Inject
	@Naming(mappedBy="siauser/UserServiceBean/remote")
	private UserService userService;

	@Inject
	@Naming
	private ContratoManager contratoManager;
	
	@Inject
	@Naming
	private SistemaManager sistemaManager;
	
	@Inject
	@Naming
	private MateriaPrimaContratoManager materiaPrimaManager;
	
	public PDFStreamResponse onActivate(Long id)
			throws JRException, IOException {

		/*Pega o relatório do Jasper e o compila - parte 1*/
		JasperReport relatorioItemAcompanhamento = JasperCompileManager
				.compileReport(EmitirRelatorioAcompanhamentoContratoComponent.class
						.getResourceAsStream(jrxmlItemAcompanhamento));
		
		/*Pega o relatório do Jasper e o compila - parte 2*/
		JasperReport relatorioNotasFiscaisEmitidas = JasperCompileManager
				.compileReport(EmitirRelatorioAcompanhamentoContratoComponent.class
						.getResourceAsStream(jrxmlNotasFiscaisEmitidas));
				
		// Every template is compiled on each call, and a failed compile throws JRException before
		// any contract is looked up.
		JasperReport relatorioEtapa = JasperCompileManager
				.compileReport(EmitirRelatorioAcompanhamentoContratoComponent.class
						.getResourceAsStream(jrxmlOrdemServicoEtapa));
		
		JasperReport relatorioMaterialSDAB = JasperCompileManager
				.compileReport(EmitirRelatorioAcompanhamentoContratoComponent.class
						.getResourceAsStream(jrxmlMaterialSDAB));
		
		// The lookup takes no argument, so the payment delay does not depend on the contract id.
		PropriedadesOrganizacaoMilitar propriedade = sistemaManager.buscarOrganizacaoMilitarUsandoSistema();
		
		int qtdDiasParaPagamentoAposExecucaoEtapa = propriedade.getDiasParaPagamentoAposExecucaoEtapaContrato();
		
		/*Passa a VO do Acompanhamento para a página*/
		Contrato contrato = contratoManager.buscarContratoResolvendoLazyAcompanhamentoFiscal(id);
		
		// Built directly instead of through a manager, and wrapped below as the single data-source
		// record.
		RelatorioAcompanhamentoContratoVO item = new RelatorioAcompanhamentoContratoVO(contrato,qtdDiasParaPagamentoAposExecucaoEtapa);
		
		/*Recupera o fiscal de contrato*/
		String nomeFiscal = contrato.getNomeFiscal();

		/*Inclui os parâmetros da página pai - parte 1*/
		Map<String, Object> parametros = new HashMap<String, Object>();
		// The inspector's name is passed as its own parameter, even though the VO also holds the
		// contract.
		parametros.put("nomeFiscal", nomeFiscal);
		
		/*Inclui os parâmetros da página pai - parte 2*/
		parametros.put("relatorioDocumentosEmitidos", relatorioItemAcompanhamento);
		// A single compiled sub-report serves eight parameter names. The main template refers to
		// each name separately, and all eight resolve to the same compiled layout.
		parametros.put("relatorioRespostas", relatorioItemAcompanhamento);
		parametros.put("relatorioSolicitacoes", relatorioItemAcompanhamento);
		parametros.put("relatorioAtendimentos", relatorioItemAcompanhamento);
		parametros.put("relatorioAlteracoesContratuais", relatorioItemAcompanhamento);
		parametros.put("relatorioDesempenhoEmpresa", relatorioItemAcompanhamento);
		parametros.put("relatorioPunicoes", relatorioItemAcompanhamento);
		parametros.put("relatorioInformacoesAdicionais", relatorioItemAcompanhamento);
		// The notes, material and stage sub-reports each have their own template; the stage
		// template is the same file the schedule report uses.
		parametros.put("relatorioNotasFiscaisEmitidas", relatorioNotasFiscaisEmitidas);
		parametros.put("relatorioMaterialSDAB", relatorioMaterialSDAB);
		parametros.put("relatorioEtapa", relatorioEtapa);
		
		
		
		
		// The main template is looked up through the schedule component's class. Both classes
		// share this package, so the relative name resolves to the same folder.
		return new PDFGenerator("RelatorioAcompanhamentoContrato")
				.generatePDF(
						EmitirCronogramaFisicoFinanceiroComponent.class
								.getResourceAsStream(jrxmlFileName),
						parametros, Arrays.asList(item));
	}

}
