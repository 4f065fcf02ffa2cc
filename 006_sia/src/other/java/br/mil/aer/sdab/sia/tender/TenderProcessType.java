package br.mil.aer.sdab.sia.tender;

/**
 * Enum Tipos de Processo Licitatório
 * 
 */
public enum TenderProcessType {

	/**
	 * The ident values are not in declaration order and skip 1 and 5. Use getIdent, not ordinal(),
	 * for the numeric code.
	 */
	NO_CONCURRENCY(6) {
		@Override
		public String getNomeClass() {
			// The class names are plain strings, so renaming a bean class does not update them
			// here.
			return "NoConcurrencyTenderProcessBean"; 
		}
	},
	INVITE(2) {
		@Override
		public String getNomeClass() {
			return "InviteTenderProcessBean";
		}
	},
	CONCURRENCY(4) {
		@Override
		public String getNomeClass() {
			return "ConcurrencyTenderProcessBean";
		}
	},
	PRICE_TAKING(3) {
		@Override
		public String getNomeClass() {
			return "PriceTakingTenderProcessBean";
		}
	},
	NON_EXIGIBILITY(7) {
		@Override
		public String getNomeClass() {
			return "NonExigibilityTenderProcessBean";
		}
	},
	NOT_APPLYABLE(8) {
		@Override
		public String getNomeClass() {
			return "NotApplyableTenderProcessBean";
		}
	},
	PREGAO(9) {
		@Override
		public String getNomeClass() {
			return "PregaoTenderProcessBean";
		}
	};
	
	private final int ident;

	TenderProcessType(int ident) {
		this.ident = ident;
	}

	/**
	 * Identificador numérico do tipo da licitação.
	 * @return int ident
	 */
	public int getIdent() {
		return ident;
	}
	
	/**
	 * Retorna o nome da classe do bean correspondente ao tipo.
	 * @return nome da classe
	 */
	public abstract String getNomeClass();
}
