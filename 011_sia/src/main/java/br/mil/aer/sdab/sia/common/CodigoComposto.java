package br.mil.aer.sdab.sia.common;

public class CodigoComposto implements Comparable<CodigoComposto> {
    private String valor;
    
    public CodigoComposto(String valor) {
        this.valor = valor;
    }
    
    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
    
    public String toString(){
        return valor;
    }

    /**
     * Expects exactly three "/"-separated levels, and the first and last must be decimal integers.
     * Ordering is last level as a number, then middle level as text, then first level as a number.
     * So "9/AB/2019" sorts before "1/AB/2020".
     */
    public int compareTo(CodigoComposto o) {
        String[] niveisA = valor.split("/");
        String[] niveisB = o.valor.split("/");
        
        if (niveisA[2].compareTo(niveisB[2]) != 0) {
            //Compara o ultimo nivel como numero
            return Integer.valueOf(niveisA[2], 10) - Integer.valueOf(niveisB[2], 10);
        }
        else if (niveisA[1].compareTo(niveisB[1]) != 0) {
            //compara o campo intermediario apenas se ocorrer uma inequalidade
            return niveisA[1].compareTo(niveisB[1]);
        }
        else {
            //Compara o primeiro nivel como numero
            return Integer.valueOf(niveisA[0], 10) - Integer.valueOf(niveisB[0], 10);
        }
    }
}
