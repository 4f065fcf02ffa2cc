package br.mil.aer.sdab.sia.siaweb.web.components.relatorios;

import br.com.dextra.tapestry.util.Naming;
import br.com.dextra.tapestry.util.pdf.PDFGenerator;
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

/**
 * Classe responsavel por gerar o relatorio de ordem de servico de um contrato
 * especificado. Utiliza-se a biblioteca Jasper Reports para geracao do PDF.
 * 
 */
public class RelatorioOrdemServico {

    // caminho do arquivo .jrxml que define o layout do relatorio principal
    private static final String jrxmlFileName = "ordem_servico_report.jrxml";

    // caminho do arquivo .jrxml que define o layout do relatorio de etapa
    private static final String jrxmlOrdemServicoEtapa = "ordem_servico_report_etapa.jrxml";

    // caminho do arquivo .jrxml que define o layout do relatorio de item
    // empenho
    private static final String jrxmlOrdemServicoItemEmpenho = "ordem_servico_report_item_empenho.jrxml";

    @Inject
    @Naming
    private ContratoManager contratoManager;

    @Inject
    @Naming
    private OrdemServicoManager ordemServico;

    /**
     * Metodo executado ao ativar o componente. Baseando-se no id do Contrato
     * fornecido, coleta os dados necessarios para gerar o relatorio e produz o
     * PDF.
     * 
     * @param idContrato - id do Contrato a ser utilizado
     * @throws JRException - erro de compilacao ou geracao do relatorio
     * @throws IOException - erro de IO na geracao do relatorio
     * @return Object - o PDF gerado
     */
    public Object onActivate(Long idContrato) throws JRException, IOException {
        OrdemServicoVO item = ordemServico
                .criarVO(contratoManager.buscaContratoResolvendoLazy(idContrato));

        // The file names carry no leading slash, so getResourceAsStream looks for them in this
        // class's package. Both subreport layouts are compiled again on every activation.
        JasperReport relatorioEtapa = JasperCompileManager
                .compileReport(RelatorioOrdemServico.class
                        .getResourceAsStream(jrxmlOrdemServicoEtapa));

        JasperReport relatorioItemEmpenho = JasperCompileManager
                .compileReport(RelatorioOrdemServico.class
                        .getResourceAsStream(jrxmlOrdemServicoItemEmpenho));

        // These keys must match the parameter names the main layout declares, since Jasper
        // receives the compiled subreports through parameters.
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("relatorioEtapa", relatorioEtapa);
        parametros.put("relatorioItemEmpenho", relatorioItemEmpenho);

        // The main layout goes to PDFGenerator as a raw stream and is not compiled here. The data
        // source holds exactly one VO, so the report always renders a single contract.
        return new PDFGenerator("OS")
                .generatePDF(
                        RelatorioOrdemServico.class
                                .getResourceAsStream(jrxmlFileName),
                        parametros, Arrays.asList(new OrdemServicoVO[] { item }));
    }

}
