/*
 * Stand-in for the dextra Tapestry utility library (not served by any registry here). Compiles a
 * JasperReports jrxml, fills it with the parameters and a bean collection, and answers the PDF
 * as a StreamResponse under the given name.
 */
package br.com.dextra.tapestry.util.pdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class PDFGenerator<T> {

	private final String name;

	public PDFGenerator(String name) {
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	public PDFStreamResponse generatePDF(InputStream jrxml, Map parameters, Collection<T> beans)
			throws JRException, IOException {
		if (jrxml == null) {
			throw new IOException("report " + name + ": jrxml not found");
		}
		JasperReport report = JasperCompileManager.compileReport(jrxml);
		JasperPrint print = JasperFillManager.fillReport(report, parameters, new JRBeanCollectionDataSource(beans));
		byte[] pdf = JasperExportManager.exportReportToPdf(print);
		return new PDFStreamResponse(new ByteArrayInputStream(pdf), new String[] { name });
	}
}
