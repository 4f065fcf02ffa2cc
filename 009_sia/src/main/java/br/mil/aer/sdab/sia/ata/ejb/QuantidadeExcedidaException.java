/*
 * Checked exception whose four constructors pass the message and cause straight to Exception, so
 * callers must declare or catch it.
 */
package br.mil.aer.sdab.sia.ata.ejb;

public class QuantidadeExcedidaException extends Exception
{
	private static final long serialVersionUID = -3260464545809621366L;

	public QuantidadeExcedidaException()
	{
		
	}
	
	public QuantidadeExcedidaException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public QuantidadeExcedidaException(String message)
	{
		super(message);
	}

	public QuantidadeExcedidaException(Throwable cause)
	{
		super(cause);
	}
	
}
