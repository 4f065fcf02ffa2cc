package br.mil.aer.sdab.sia.web.pages;

/**
 * Page "ReportEstorno": the PDF of the annulment (reversal order) whose id is the context.
 */
public class ReportEstorno extends br.mil.aer.sdab.sia.siaweb.web.components.noteorder.components.ReportEstorno {
}
