/*
 * Loads a tender process by id without resolving lazy data, has the manager build an OficioVO from
 * it, and hands that object to the template as the single parameter named oficio.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.relatorios;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
import br.mil.aer.sdab.sia.tender.LicitacaoManager;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.wrappers.OficioVO;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Resposável por imprimir o relatório em PDF do Ofício da Licitação
 * 
 * @see TenderProcess
 */
public class RelatorioOficioLicitacao {
	
	/**Nome do arquivo jrxml*/
	private static final String jrxmlFileName = "licitacao_oficio.jrxml";
	
	@Inject
	@Naming
	private LicitacaoManager licitacaoManager;
	
	@SuppressWarnings("unchecked")
	public Object onActivate(Long id) throws JRException,
	IOException {
		
		// The lookup result is cast to TenderProcess; any other type throws ClassCastException.
		OficioVO oficio = licitacaoManager.criarOficioVO((TenderProcess) licitacaoManager.buscarLicitacaoPorIdSemResolverLazy(id));
					
		/*Inclui os parâmetros da página pai*/
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("oficio", oficio);
		
		// The data source is one blank OficioVO, so the template must read its values from the
		// oficio parameter.
		return new PDFGenerator("oficio_licitacao")
							.generatePDF(
									RelatorioOficioLicitacao.class
									.getResourceAsStream(jrxmlFileName),
									parametros,
									Arrays.asList(new OficioVO()));
	}
}
