/*
 * Compiles each contract report and subreport and checks that every field it declares is a
 * readable property of the bean class it is meant for. It then fills the main reports with one Map
 * record and exports them to PDF. compilar, pdf and mapa are the shared steps, and mapa builds
 * both the parameter maps and the records. Compiled subreports are passed as JasperReport
 * parameters, next to the record lists their sections iterate.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.relatorios;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.contrato.AcompanhamentoFiscal;
import br.mil.aer.sdab.sia.contrato.relatorios.EtapasVO;
import br.mil.aer.sdab.sia.contrato.relatorios.ItemEmpenhoVO;
import br.mil.aer.sdab.sia.contrato.relatorios.OrdemServicoVO;
import br.mil.aer.sdab.sia.contrato.relatorios.RelatorioAcompanhamentoContratoVO;
import br.mil.aer.sdab.sia.contrato.relatorios.RelatorioItemFornecimentoMateriaPrimaWrapper;
import br.mil.aer.sdab.sia.receiving.Invoice;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.Test;

/**
 * The contract reports: each jrxml compiles, reads only properties its bean has, and the main
 * reports fill with their subreports under the parameter names the components pass.
 */
public class RelatoriosContratoTest {

	/**
	 * Reads nome plus ".jrxml" relative to origem's package. Fails the test at the first field
	 * with no matching getter, and otherwise returns the compiled report for use as a main report
	 * or as a subreport parameter.
	 */
	public static JasperReport compilar(Class<?> origem, String nome, Class<?> bean) throws Exception {
		JasperReport r = JasperCompileManager.compileReport(origem.getResourceAsStream(nome + ".jrxml"));
		// A report with no fields gives null here, which is treated as an empty array.
		for (JRField f : r.getFields() == null ? new JRField[0] : r.getFields()) {
			boolean achou = false;
			for (PropertyDescriptor p : Introspector.getBeanInfo(bean).getPropertyDescriptors()) {
				// A property that has only a setter does not count, because filling needs to read
				// the value.
				achou |= p.getName().equals(f.getName()) && p.getReadMethod() != null;
			}
			assertTrue(nome + ": " + bean.getSimpleName() + " has no property " + f.getName(), achou);
		}
		return r;
	}

	/**
	 * Fills r from a data source of exactly one record, so the detail band, and any subreport
	 * bound to that record's lists, runs once before the PDF export.
	 */
	public static byte[] pdf(JasperReport r, Map<String, Object> parametros, Map<String, Object> registro) throws Exception {
		byte[] pdf = JasperExportManager.exportReportToPdf(JasperFillManager.fillReport(r, parametros,
				new JRBeanCollectionDataSource(Arrays.asList(registro))));
		assertTrue(pdf.length > 1000);
		return pdf;
	}

	/**
	 * Arguments alternate key and value, e.g. mapa("a", 1, "b", 2) gives {a=1, b=2}. An odd count
	 * throws ArrayIndexOutOfBoundsException on the missing value, a non-String key throws
	 * ClassCastException, and a repeated key keeps its last value.
	 */
	public static Map<String, Object> mapa(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * One row for the etapa subreports and one for the item subreports. Each is put twice into its
	 * list, so those subreports fill two rows.
	 */
	private static final Map<String, Object> ETAPA = mapa("numero", 1, "descricao", "Primeira etapa", "valor", "R$ 10,00");

	private static final Map<String, Object> ITEM = mapa("descricao", "Macacão", "quantidadeTotal", "3", "total", "R$ 3,00");

	@Test
	public void ordemDeServicoECronogramaComEtapasEItens() throws Exception {
		// Both bases follow one pattern: subreports named base plus _etapa and base plus
		// _item_empenho, passed under the same parameter names.
		for (String base : new String[] { "ordem_servico_report", "cronograma_fisico_financeiro" }) {
			// parametrosSubRelatorioItens is itself a Map, passed as a single parameter value.
			Map<String, Object> p = mapa("relatorioEtapa", compilar(getClass(), base + "_etapa", EtapasVO.class),
					"relatorioItemEmpenho", compilar(getClass(), base + "_item_empenho", ItemEmpenhoVO.class),
					"parametrosSubRelatorioItens", mapa("valorTotalItens", "R$ 6,00"));
			pdf(compilar(getClass(), base, OrdemServicoVO.class), p, mapa("numeroContrato", "12/2024",
					"etapasVO", Arrays.asList(ETAPA, ETAPA), "itensEmpenhoVO", Arrays.asList(ITEM, ITEM)));
		}
	}

	@Test
	public void ordemDeExecucaoSoComParametros() throws Exception {
		// Loaded relative to RelatorioOSComponent's package and checked against Object, whose only
		// readable property is class. The report must therefore declare no other field, so its
		// content comes from parameters alone and the record can be an empty Map.
		JasperReport r = compilar(RelatorioOSComponent.class, "ordem_execucao_servico", Object.class);
		assertNotNull(r.getParameters());
		pdf(r, mapa("numeroOs", "7/2024", "empresaContratada", "Empresa"), mapa());
	}

	@Test
	public void acompanhamentoComAsOitoSecoesNotasEtapasEMateriais() throws Exception {
		JasperReport itens = compilar(getClass(), "relatorio_itens_acompanhamento", AcompanhamentoFiscal.class);
		Map<String, Object> p = mapa("nomeFiscal", "Fiscal",
				"relatorioNotasFiscaisEmitidas", compilar(getClass(), "relatorio_notas_fiscais_emitidas", Invoice.class),
				"relatorioMaterialSDAB", compilar(getClass(), "relatorio_material_sdab", RelatorioItemFornecimentoMateriaPrimaWrapper.class),
				"relatorioEtapa", compilar(getClass(), "cronograma_fisico_financeiro_etapa", EtapasVO.class));
		// materiasPrimasAB3 is an empty list, so a section fed from no rows is filled alongside
		// AB1's single row.
		Map<String, Object> registro = mapa("numeroContrato", "12/2024", "etapasVO", Arrays.asList(ETAPA),
				"notasFiscaisEmitidas", Arrays.asList(mapa("number", "NF 1", "totalFormatado", "R$ 1,00")),
				"materiasPrimasAB1", Arrays.asList(mapa("material", "Tecido", "quantidade", "2")), "materiasPrimasAB3", Arrays.asList());
		// The same compiled itens subreport serves all eight sections.
		for (String secao : new String[] { "DocumentosEmitidos", "Respostas", "Solicitacoes", "Atendimentos",
				"AlteracoesContratuais", "DesempenhoEmpresa", "Punicoes", "InformacoesAdicionais" }) {
			p.put("relatorio" + secao, itens);
			// Each section's parameter is "relatorio" plus its name, and its list key is the name
			// decapitalized. For example, DocumentosEmitidos gives relatorioDocumentosEmitidos and
			// documentosEmitidos.
			registro.put(Introspector.decapitalize(secao), Arrays.asList(mapa("descricao", secao, "nomeFiscal", "Fiscal")));
		}
		pdf(compilar(getClass(), "relatorio_acompanhamento_contrato", RelatorioAcompanhamentoContratoVO.class), p, registro);
	}
}
