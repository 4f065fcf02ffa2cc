/*
 * Lists three contract types, each with a fixed numeric ident and a class-name string returned by
 * its own getNomeClass override.
 */
package br.mil.aer.sdab.sia.contrato;

public enum TipoContrato {
	MATERIAL(1) {
		@Override
		public String getNomeClass() {
			return "ContratoMaterialBean";
		}
	},
	SERVICO(2) {
		@Override
		public String getNomeClass() {
			return "ContratoServicoBean";
		}
	},
	SERVICO_CONTINUADO(3) {
		@Override
		public String getNomeClass() {
			return "ContratoServicoContinuadoBean";
		}
	};

	/**
	 * Set once by the constructor. It differs from ordinal(): MATERIAL has ordinal 0 but ident 1.
	 */
	private final int ident;

	TipoContrato(int ident) {
		this.ident = ident;
	}

	public int getIdent() {
		return ident;
	}

	public abstract String getNomeClass();
}
