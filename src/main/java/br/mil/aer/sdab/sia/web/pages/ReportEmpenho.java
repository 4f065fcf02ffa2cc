package br.mil.aer.sdab.sia.web.pages;

/**
 * Page "ReportEmpenho": the PDF of the note order whose id is the context.
 */
public class ReportEmpenho extends br.mil.aer.sdab.sia.siaweb.web.components.noteorder.components.ReportEmpenho {
}
