/*
 * Compiles the licitação ofício report from its jrxml, fills it with an OficioVO built over two
 * dynamic proxies and passed under the parameter name "oficio", and checks that the result exports
 * to a non-empty PDF of exactly one page.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.relatorios;

import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.common.sistema.PropriedadesOrganizacaoMilitar;
import br.mil.aer.sdab.sia.tender.Tender;
import br.mil.aer.sdab.sia.tender.TenderProcess;
import br.mil.aer.sdab.sia.tender.wrappers.OficioVO;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.Test;

/**
 * The CJU ofício report compiles and fills from the one parameter RelatorioOficioLicitacao passes.
 */
public class LicitacaoOficioReportTest {

	/** Answers every String getter with its property name, and getTender with another such object. */
	private static Object valores(Class<?> type) {
		// Each String getter answers its own name minus the first three characters, so getNumber
		// gives "Number", and a getter returning Tender answers another such proxy. Every other
		// method answers null, so a primitive-returning call on these proxies would throw when
		// that null is unboxed.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (o, m, a) ->
				m.getReturnType() == String.class ? m.getName().substring(3)
						: m.getReturnType() == Tender.class ? valores(Tender.class) : null);
	}

	@Test
	public void geraPdfDoOficio() throws Exception {
		OficioVO oficio = new OficioVO((TenderProcess) valores(TenderProcess.class),
				(PropriedadesOrganizacaoMilitar) valores(PropriedadesOrganizacaoMilitar.class));
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("oficio", oficio);
		// The data source holds one empty OficioVO, so the report has exactly one record, and the
		// populated OficioVO reaches it only through the parameter.
		JasperPrint print = JasperFillManager.fillReport(JasperCompileManager.compileReport(
				RelatorioOficioLicitacao.class.getResourceAsStream("licitacao_oficio.jrxml")),
				parametros, new JRBeanCollectionDataSource(Arrays.asList(new OficioVO())));
		assertTrue(JasperExportManager.exportReportToPdf(print).length > 0);
		assertTrue(print.getPages().size() == 1);
	}
}
