package br.mil.aer.sdab.sia.web.pages;

import br.mil.aer.sdab.sia.receiving.web.components.ReportNotaFiscal;

/**
 * Page "Report": the PDF of the invoice whose id is the context.
 */
public class Report extends ReportNotaFiscal {
}
