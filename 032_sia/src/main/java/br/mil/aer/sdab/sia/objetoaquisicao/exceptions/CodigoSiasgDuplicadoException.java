/*
 * Checked exception carrying one boolean flag, set at construction and read back through
 * excecaoOcorreuNoProduto. No message is passed to Exception.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class CodigoSiasgDuplicadoException extends Exception {

	private static final long serialVersionUID = 526590366681056859L;

    private boolean excecaoOcorreuNoProduto;

    public CodigoSiasgDuplicadoException(boolean excecaoOcorreuNoProduto){
        this.excecaoOcorreuNoProduto = excecaoOcorreuNoProduto;
    }

    public boolean excecaoOcorreuNoProduto() {
        return excecaoOcorreuNoProduto;
    }
}
