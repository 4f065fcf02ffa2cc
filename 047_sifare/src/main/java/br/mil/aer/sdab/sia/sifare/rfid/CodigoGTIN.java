/*
 * Builds an immutable GTIN value from a company prefix and an item reference. The check digit is
 * computed once in the constructor, and the value is rendered as GS1 or EPC text.
 */
package br.mil.aer.sdab.sia.sifare.rfid;

public class CodigoGTIN {

 public static final String INDICADOR_PADRAO = "0";

 public static final String FORMATO_GS1_PARCIAL = "%s%s";
 public static final String FORMATO_GS1_COMPLETO = "01%s%s%s%s";
 public static final String FORMATO_EPC = "%s.%s%s";

 private final String indicador;
 private final String companyPrefix;
 private final String itemReference;
 private final int checkDigit;

 public CodigoGTIN(String companyPrefix, String itemReference) {
  this.indicador = INDICADOR_PADRAO;

  this.companyPrefix = companyPrefix;
  this.itemReference = itemReference;

  final String gs1Parcial = String.format(FORMATO_GS1_PARCIAL, companyPrefix,
    itemReference);

  // The check digit covers only the prefix and item reference; the indicator is left out.
  this.checkDigit = CalculadorDigitoVerificadorGs1
    .calcularDigitoVerificadorGs1(gs1Parcial);

 }

 public String getIndicador() {
  return indicador;
 }

 public String getCompanyPrefix() {
  return companyPrefix;
 }

 public String getItemReference() {
  return itemReference;
 }

 public int getCheckDigit() {
  return checkDigit;
 }

 public String emFormatoGs1() {
  // For example, prefix "123456" and reference "0007" give "01", "0", "123456", "0007", followed
  // by the digit.
  return String
    .format(FORMATO_GS1_COMPLETO, indicador, companyPrefix,
      itemReference, checkDigit);
 }

 public String emFormatoEpc() {
  // EPC text has no check digit, so the same inputs give "123456.00007".
  return String.format(FORMATO_EPC, companyPrefix,
    indicador, itemReference);
 }

}
