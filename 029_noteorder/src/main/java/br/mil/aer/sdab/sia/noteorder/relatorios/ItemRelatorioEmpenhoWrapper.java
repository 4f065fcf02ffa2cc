/*
 * Adapts one NoteOrder into flat values ready for cells. Each getter reads the wrapped order when
 * it is called and returns a String or a Double. The three amounts first pass through
 * ConfigUtil.scale and are then converted with doubleValue. Nothing is cached, so the values
 * reflect the order's state at the moment they are read.
 */
package br.mil.aer.sdab.sia.noteorder.relatorios;

import br.mil.aer.sdab.sia.accounting.CreditAccount;
import br.mil.aer.sdab.sia.common.ConfigUtil;
import br.mil.aer.sdab.sia.noteorder.NoteOrder;

import java.io.Serializable;

public class ItemRelatorioEmpenhoWrapper implements Serializable {

  private static final long serialVersionUID = -3748443722186015468L;

  private NoteOrder empenho;

  public ItemRelatorioEmpenhoWrapper(NoteOrder empenho) {
    this.empenho = empenho;
  }

  public String getNumeroEmpenho() {
    return empenho.getNumber();
  }

  public String getData() {
    return empenho.getDataCriacaoFormatada();
  }

  public String getND() {
    // Assumes the order's credit container is a CreditAccount; any other type throws
    // ClassCastException.
    return ((CreditAccount) empenho.getCreditContainer()).getExpenditureNature().getCode();
  }

  public String getNumeroContrato() {
    return empenho.getNumeroContrato();
  }

  public String getNUP() {
    return empenho.getTender().getUniqueProcessNumber();
  }

  public String getDescricaoNUP() {
    return empenho.getTender().getDescription();
  }

  public Double getValorEmpenhado() {
    return ConfigUtil.scale(empenho.getValorAtualEmpenhado()).doubleValue();
  }

  public Double getSaldoReceber() {
    return ConfigUtil.scale(empenho.getAvailableTotal()).doubleValue();
  }

  public Double getSaldoLiquidar() {
    return ConfigUtil.scale(empenho.getSaldoALiquidar()).doubleValue();
  }

}
