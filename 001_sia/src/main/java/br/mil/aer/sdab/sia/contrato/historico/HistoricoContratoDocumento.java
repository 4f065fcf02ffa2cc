package br.mil.aer.sdab.sia.contrato.historico;

/**
 * Documentos que podem ser vinculados aos itens do historico
 * 
 */
public enum HistoricoContratoDocumento {

	OS {
		@Override
		public String getNomePagina() {
			return "pendencia/relatorioOs";
		}
	},CRONOGRAMA_FISICO_FINANCEIRO {
		@Override
		public String getNomePagina() {
			return "contrato/emitirCronogramaFisicoFinanceiro";
		}
		
	};

	
	/**
	 * Page that displays the document linked to a history item.
	 */
	public abstract String getNomePagina();
		
}
