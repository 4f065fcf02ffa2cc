package br.mil.aer.sdab.sia.web.pages;

/**
 * Page "InvoiceItemsReport": the PDF of the items (RMA) of the invoice whose id is the context.
 */
public class InvoiceItemsReport extends br.mil.aer.sdab.sia.receiving.web.components.InvoiceItemsReport {
}
