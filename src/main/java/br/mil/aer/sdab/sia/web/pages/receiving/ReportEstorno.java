package br.mil.aer.sdab.sia.web.pages.receiving;

/**
 * Page "receiving/ReportEstorno": the PDF of the receipt reversal whose id is the context.
 */
public class ReportEstorno extends br.mil.aer.sdab.sia.receiving.web.components.ReportEstorno {
}
