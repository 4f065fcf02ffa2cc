package br.mil.aer.sdab.sia.web.pages.pta;

/**
 * Page pta/selecionarMeta: opened by the task search after realizarBusca.
 */
public class SelecionarMeta extends br.mil.aer.sdab.sia.pta.web.components.SelecionarMeta {
}
