package br.mil.aer.sdab.sia.sifare.rfid;

/**
 * GS1 check digit (modulo 10): from the rightmost digit, digits are weighted 3, 1, 3, 1...; the
 * check digit brings the weighted sum up to the next multiple of ten.
 */
public final class CalculadorDigitoVerificadorGs1 {

 private CalculadorDigitoVerificadorGs1() {
 }

 public static int calcularDigitoVerificadorGs1(String digitos) {
  int soma = 0;
  boolean pesoTres = true;
  for (int i = digitos.length() - 1; i >= 0; i--) {
   int digito = Character.digit(digitos.charAt(i), 10);
   if (digito < 0) {
    throw new IllegalArgumentException("Codigo GS1 com caractere nao numerico: " + digitos);
   }
   soma += pesoTres ? digito * 3 : digito;
   pesoTres = !pesoTres;
  }
  return (10 - soma % 10) % 10;
 }

}
