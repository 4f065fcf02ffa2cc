/*
 * Lists four contract statuses, each of which maps through getTipoEventoContrato to one
 * TipoEventoContrato constant. Two static methods return subsets of these statuses.
 */
package br.mil.aer.sdab.sia.contrato;

import br.mil.aer.sdab.sia.contrato.historico.TipoEventoContrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum StatusContrato {
	CRIADO {
		@Override
		public TipoEventoContrato getTipoEventoContrato() {
			return TipoEventoContrato.CRIAR;
		}
	},
	EM_VIGOR {
		@Override
		public TipoEventoContrato getTipoEventoContrato() {
			return TipoEventoContrato.FORMALIZAR;
		}
	},
	CANCELADO {
		@Override
		public TipoEventoContrato getTipoEventoContrato() {
			return TipoEventoContrato.CANCELAR;
		}
	},
	FINALIZADO {
		@Override
		public TipoEventoContrato getTipoEventoContrato() {
			return TipoEventoContrato.FINALIZAR;
		}
	};

	public abstract TipoEventoContrato getTipoEventoContrato();
	
	public static List<StatusContrato> getEstadosAtivos() {


		// Arrays.asList returns a fixed-size list, so calling add or remove on the result throws
		// UnsupportedOperationException.
		return Arrays.asList(new StatusContrato[]{CRIADO,EM_VIGOR});

	}

	public static StatusContrato[] getEstadosExcetoCancelado() {
		// The values are copied into an ArrayList so that CANCELADO can be removed. The array
		// keeps declaration order: CRIADO, EM_VIGOR, FINALIZADO.
		List<StatusContrato> elementos = new ArrayList<StatusContrato>(Arrays.asList(StatusContrato.values()));

		elementos.remove(StatusContrato.CANCELADO);

		return elementos.toArray(new StatusContrato[0]);
	}
}
