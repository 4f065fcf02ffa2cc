/*
 * Tapestry page that produces the annual work plan (PTA) report as a PDF when it is activated. A
 * caller stores a FiltroEmissaoPTA through setFiltroEmissaoPTA; it is kept in the session with
 * @Persist, and onActivate reads it. The manager turns the filter into one report value object.
 * The seven subreport templates are compiled and passed as parameters to the main template.
 * PDFGenerator then fills the main template from a single-item data source and builds the
 * response.
 */
package br.mil.aer.sdab.sia.pta.web.components.relatorios;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.planotrabalhoanual.ejb.PlanoTrabalhoAnualManager;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.FiltroEmissaoPTA;
import br.mil.aer.sdab.sia.planotrabalhoanual.relatorios.PlanoTrabalhoAnualVO;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.ioc.annotations.Inject;

public class RelatorioPlanoTrabalhoAnual{
	
	/**
	 * Main template; like the others it is loaded with getResourceAsStream relative to this
	 * class's package, so the jrxml files must sit beside the class on the classpath.
	 */
	private final static String jrxmlFileName = "plano_trabalho_anual.jrxml";
	/**
	 * Subreport templates, each compiled on every activation and handed to the main report as a
	 * parameter.
	 */
	private final static String jrxmlMetas = "plano_trabalho_anual_metas.jrxml";
	private final static String jrxmlAcaoOrcamentaria = "plano_trabalho_anual_acao_orcamentaria.jrxml";
	private final static String jrxmlPlanoOrcamentario = "plano_trabalho_anual_plano_orcamentario.jrxml";
	private final static String jrxmlTarefas = "plano_trabalho_anual_tarefas.jrxml";
	private final static String jrxmlTarefasSemCusto = "plano_trabalho_anual_tarefas_sem_custo.jrxml";
	private final static String jrxmlTarefasComCusto = "plano_trabalho_anual_tarefas_com_custo.jrxml";
	private final static String jrxmlTarefasComCustoItem = "plano_trabalho_anual_tarefas_com_custo_item.jrxml";
	
	@Inject @Naming
	private PlanoTrabalhoAnualManager ptaManager;

	/**
	 * Must be set before activation; onActivate uses it both to build the value object and to name
	 * the file.
	 */
	@Persist
	private FiltroEmissaoPTA filtro;
	
	public void setFiltroEmissaoPTA(FiltroEmissaoPTA filtro){
		this.filtro = filtro;
	}

	/**
	 * Prepara os parâmetros e o PTAVO para a geração do PDF
	 */
	public Object onActivate() throws JRException, IOException{

		// Data is gathered first, so a failure in the manager stops the request before any
		// template is compiled.
		PlanoTrabalhoAnualVO ptaVO = ptaManager.criarRelatorioPTAVO(filtro);

		//ler os Jrxmls e converter em JasperReports
		JasperReport relatorioMetas = JasperCompileManager.compileReport(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlMetas));
		
		// Compilation errors in any template surface as JRException from onActivate.
		JasperReport relatorioAcaoOrcamentaria = JasperCompileManager.compileReport(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlAcaoOrcamentaria));
		
		JasperReport relatorioPlanoOrcamentario = JasperCompileManager.compileReport(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlPlanoOrcamentario));
		
		JasperReport relatorioTarefas = JasperCompileManager.compileReport(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlTarefas));

		JasperReport relatorioTarefasSemCusto = JasperCompileManager.compileReport(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlTarefasSemCusto));
		
		JasperReport relatorioTarefasComCusto = JasperCompileManager.compileReport(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlTarefasComCusto));
		
		JasperReport relatorioTarefasComCustoItem = JasperCompileManager.compileReport(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlTarefasComCustoItem));
		
		
		// The keys are Jasper parameter names, so renaming one means renaming the matching
		// parameter in the main template, or that subreport gets null.
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("relatorioMetas", relatorioMetas);
		parametros.put("relatorioAcaoOrcamentaria", relatorioAcaoOrcamentaria);
		parametros.put("relatorioPlanoOrcamentario", relatorioPlanoOrcamentario);
		parametros.put("relatorioTarefas", relatorioTarefas);
		parametros.put("relatorioTarefasSemCusto", relatorioTarefasSemCusto);
		parametros.put("relatorioTarefasComCusto", relatorioTarefasComCusto);
		parametros.put("relatorioTarefasComCustoItem", relatorioTarefasComCustoItem);
		
		//chamar o PDFGenerator com os Jasper para gerar o PDF e retornar um StreamResponse
		
		Object resultado = new PDFGenerator("PTA_"+filtro.getPlanoTrabalhoAnual().getAno()).generatePDF(
				RelatorioPlanoTrabalhoAnual.class.getResourceAsStream(jrxmlFileName),
				parametros, 
				Arrays.asList(ptaVO));
		
		// Returning a non-null value from onActivate makes Tapestry send it as the response
		// instead of rendering a page. The file name is "PTA_" plus the plan's getAno(); a year of
		// 2015 gives "PTA_2015". Because the data source lists only ptaVO, the main report has
		// exactly one record.
		return resultado;
	}

}
