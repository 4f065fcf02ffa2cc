/*
 * Checked exception holding one final boolean flag, fixed at construction and read back through
 * excecaoOcoreuNoProduto. It passes no message to Exception.
 */
package br.mil.aer.sdab.sia.objetoaquisicao.exceptions;

public class FamiliaComMesmaDescricaoJaExisteException extends Exception
{

	private static final long serialVersionUID = 3480671058654290007L;
	
    private final boolean excecaoOcoreuNoProduto;

    public FamiliaComMesmaDescricaoJaExisteException(boolean excecaoOcoreuNoProduto)
    {
        this.excecaoOcoreuNoProduto = excecaoOcoreuNoProduto;
    }

    public boolean excecaoOcoreuNoProduto()
    {
        return excecaoOcoreuNoProduto;
    }

}
