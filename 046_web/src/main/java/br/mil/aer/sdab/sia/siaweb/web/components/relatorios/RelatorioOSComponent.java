/*
 * Loads the contract by id, asks the manager for an OrdemExecucaoServicoVO, and copies each of its
 * fields into a named Jasper parameter read by a single template beside this class.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.relatorios;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.com.dextra.tapestry.util.pdf.PDFStreamResponse;
import br.mil.aer.sdab.sia.contrato.Contrato;
import br.mil.aer.sdab.sia.contrato.ContratoManager;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemExecucaoServicoVO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;

import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente que emite em PDF a Ordem de Execução de Serviço de um contrato.
 * 
 * @see Contrato
 */
public class RelatorioOSComponent {
	
	private static final String REPORT_PRINCIPAL = "ordem_execucao_servico.jrxml";

	@Inject
	@Naming
	private ContratoManager contratoManager;
		
	public PDFStreamResponse onActivate(Long id)
			throws JRException, IOException {		
		
		// The contract is loaded first because the VO is built from the loaded entity, not from
		// the id.
		Contrato contrato = contratoManager.buscaContratoResolvendoLazy(id);
	
		OrdemExecucaoServicoVO osVo = contratoManager.criarOrdemExecucaoServicoVO(contrato);
				
		HashMap<String, Object> parametros = new HashMap<String, Object>();
		// Keys must match the parameter names declared in the template.
		parametros.put("organizacaoMilitar", osVo.getOrganizacaoMilitar());
		parametros.put("numeroOs", osVo.getNumeroOs());
		parametros.put("empresaContratada", osVo.getEmpresaContratada());
		parametros.put("numeroContrato", osVo.getNumeroContrato());
		parametros.put("objetoResumidoContrato", osVo.getObjetoResumidoContrato());
		parametros.put("dataInicioExecucao", osVo.getDataInicioExecucao());
		parametros.put("dataFornecimentoOsPorExtenso", osVo.getDataFornecimentoOsPorExtenso());
		parametros.put("fiscalContrato", osVo.getFiscalContrato());
		parametros.put("ordenadorDespesas", osVo.getOrdenadorDespesas());
		parametros.put("dataFornecimentoOs", osVo.getDataFornecimentoOs());		
		
		// The output name embeds the contract number unchanged, e.g. number 045 gives OS_Nº:_045.
		String nomeReport = "OS_Nº:_"+osVo.getNumeroContrato();
		
		// The generator is typed, so the data-source list must hold OrdemExecucaoServicoVO values.
		PDFGenerator<OrdemExecucaoServicoVO> pdfGen = new PDFGenerator<OrdemExecucaoServicoVO>(nomeReport);
		// Resolved relative to this class's package; returns null if the template is missing.
		InputStream reportStream = RelatorioOSComponent.class.getResourceAsStream(REPORT_PRINCIPAL);
		
		// os dados vão pelos parâmetros; a fonte de dados só precisa de um registro
		return pdfGen.generatePDF(reportStream, parametros,	Arrays.asList(new OrdemExecucaoServicoVO()));
	}

}
