/*
 * Lists the tender process statuses, each with an ordem number used to compare progress, and
 * builds filtered arrays of statuses.
 */
package br.mil.aer.sdab.sia.tender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum StatusLicitacao {
	AGUARDANDO_ESPECIFICACAO(0),
	AGUARDANDO_PRECO_REFERENCIA(1),
	EDITAL_ELABORACAO(2),
	EM_ANALISE_CJU(3),
	EDITAL_REVISAO(4),
	LICITACAO_AGENDADA(5),
	FASE_ACEITACAO_PROPOSTA(6),	
	INFORMANDO_VENCEDORES(7),
	FINALIZADA(8), 
	CANCELADA(-1);
	
	/**
	 * Workflow position from 0 through 8; CANCELADA holds -1, so it ranks below every other status
	 * in comparisons.
	 */
	int ordem;
	
	StatusLicitacao(int ordem) {
		this.ordem = ordem;
	}
	
	/** Verifica se a ordem do status e maior que a ordem de AGUARDANDO_PRECO_REFERENCIA. */
	public static boolean jahInformouPrecoDeReferencia(StatusLicitacao statusLicitacao) {
		// The comparison is strict: AGUARDANDO_PRECO_REFERENCIA (1) gives false, EDITAL_ELABORACAO
		// (2) gives true and CANCELADA (-1) gives false. A null argument throws
		// NullPointerException.
		return statusLicitacao.ordem > AGUARDANDO_PRECO_REFERENCIA.ordem;
	}
	
	public static StatusLicitacao[] statusMenosCancelado() {
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
		// reject remove.
		List<StatusLicitacao> elementos = new ArrayList<StatusLicitacao>(Arrays.asList(StatusLicitacao.values()));
		elementos.remove(CANCELADA);
		// The result keeps declaration order and holds nine of the ten values.
		return elementos.toArray(new StatusLicitacao[0]);
	}
	
	/**
	 * Status exibidos na consulta, sem LICITACAO_AGENDADA e CANCELADA.
	 */
	public static StatusLicitacao[] statusParaExibirConsulta() {
		List<StatusLicitacao> elementos = new ArrayList<StatusLicitacao>();

		elementos.add(AGUARDANDO_ESPECIFICACAO);
		elementos.add(AGUARDANDO_PRECO_REFERENCIA);
		elementos.add(EDITAL_ELABORACAO);
		elementos.add(EM_ANALISE_CJU);
		elementos.add(EDITAL_REVISAO);
		elementos.add(FASE_ACEITACAO_PROPOSTA);
		elementos.add(INFORMANDO_VENCEDORES);
		elementos.add(FINALIZADA);
		return elementos.toArray(new StatusLicitacao[0]);
	}

}
