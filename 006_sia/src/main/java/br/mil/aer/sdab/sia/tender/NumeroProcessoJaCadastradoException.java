/*
 * Checked exception with no message or cause, declared by
 * TenderManager.saveTenderECriaProcessoLicitatorioSimplificado.
 */
package br.mil.aer.sdab.sia.tender;

public class NumeroProcessoJaCadastradoException extends Exception {

  private static final long serialVersionUID = 5202495280913417295L;

  public NumeroProcessoJaCadastradoException() {
    super();
  }

}
