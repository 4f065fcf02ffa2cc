package br.mil.aer.sdab.sia.web.pages.pta;

/**
 * Page pta/selecionarPlanoOrcamentario: opened by the task search after realizarConsulta.
 */
public class SelecionarPlanoOrcamentario extends br.mil.aer.sdab.sia.pta.web.components.SelecionarPlanoOrcamentario {
}
