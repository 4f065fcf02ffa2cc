/*
 * Ata lifecycle statuses, plus a helper that returns every status except CRIADA.
 */
package br.mil.aer.sdab.sia.ata.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum StatusAta
{
	CRIADA,
	EM_VIGOR,
	FINALIZADA,
	VENCIDA;

	public static List<StatusAta> statusConsiderarNoBatchPrecoHistorico()
	{
		// Wrapping in an ArrayList is needed because Arrays.asList is fixed-size and remove would
		// throw UnsupportedOperationException.
		List<StatusAta> status = new ArrayList<StatusAta>(Arrays.asList(StatusAta.values()));
		status.remove(StatusAta.CRIADA);
		
		return  status;
	}
}
