/*
 * Builds a contract's physical-financial schedule as a PDF when the component is activated with a
 * contract id. The contract is loaded and turned into one OrdemServicoVO, which becomes the only
 * record of the main Jasper template. Two sub-report templates are compiled from classpath
 * resources beside this class and passed in as parameters, together with a nested map holding the
 * items' total value.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.relatorios;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.com.dextra.tapestry.util.pdf.PDFStreamResponse;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemServicoManager;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemServicoVO;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.tapestry.ioc.annotations.Inject;

public class EmitirCronogramaFisicoFinanceiroComponent {
	
	private static final String jrxmlFileName = "cronograma_fisico_financeiro.jrxml";

	private static final String jrxmlOrdemServicoEtapa = "cronograma_fisico_financeiro_etapa.jrxml";

	private static final String jrxmlOrdemServicoItemEmpenho = "cronograma_fisico_financeiro_item_empenho.jrxml";

	@Inject
	@Naming
	private ContratoManager contratoManager;
	
	@Inject
	@Naming
	private OrdemServicoManager ordemServico;
	
	public PDFStreamResponse onActivate(Long id)
			throws JRException, IOException {

		OrdemServicoVO item = null;		
		item = ordemServico.criarVO(contratoManager
				.buscaContratoResolvendoLazy(id));
		
		// Templates are compiled again on every activation; getResourceAsStream returns null if a
		// file is missing.
		JasperReport relatorioEtapa = JasperCompileManager
				.compileReport(EmitirCronogramaFisicoFinanceiroComponent.class
						.getResourceAsStream(jrxmlOrdemServicoEtapa));

		JasperReport relatorioItemEmpenho = JasperCompileManager
				.compileReport(EmitirCronogramaFisicoFinanceiroComponent.class
						.getResourceAsStream(jrxmlOrdemServicoItemEmpenho));

		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("relatorioEtapa", relatorioEtapa);
		parametros.put("relatorioItemEmpenho", relatorioItemEmpenho);

		//cria um mapa para enviar alguns parâmetros ao relatorio que contem os itens
		Map<String, String> parametrosSubRelatorioItens = new HashMap<String, String>();
		// The template receives this map as a single parameter, so the total is reached through
		// the nested map and not as a top-level parameter.
		parametrosSubRelatorioItens.put("valorTotalItens",item.getValorTotalItens());
		parametros.put("parametrosSubRelatorioItens",parametrosSubRelatorioItens);				

		// Arrays.asList wraps the single VO as the data source, so the main report has exactly one
		// record.
		return new PDFGenerator("CronogramaFisicoFinanceiro")
				.generatePDF(
						EmitirCronogramaFisicoFinanceiroComponent.class
								.getResourceAsStream(jrxmlFileName),
						parametros, Arrays.asList(item));
	}

}
