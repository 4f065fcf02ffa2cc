/*
 * Checked exception with no message or cause, declared by
 * TenderManager.saveTenderECriaProcessoLicitatorioSimplificado.
 */
package br.mil.aer.sdab.sia.tender;

public class NumeroNUPJahCadastradoException extends Exception {

  private static final long serialVersionUID = 517490212702222732L;

  public NumeroNUPJahCadastradoException() {
    super();
  }

}
