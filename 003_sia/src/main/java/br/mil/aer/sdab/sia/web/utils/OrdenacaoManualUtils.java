package br.mil.aer.sdab.sia.web.utils;

import br.mil.aer.sdab.sia.common.ChaveOrdenacaoManual;
import br.mil.aer.sdab.sia.common.EntidadeComOrdenacaoManual;

import java.util.Collections;
import java.util.List;

import org.apache.tapestry.services.Request;

public class OrdenacaoManualUtils {
	/**
	 * The sort direction alternates per call and is kept in the session under nomeChave.name().
	 * The first call is ascending, the next descending, and so on.
	 */
	public static void ordenar(List<? extends EntidadeComOrdenacaoManual> lista, ChaveOrdenacaoManual nomeChave, Request request) {
		Boolean ordemCrescente = (Boolean) request.getSession(true).getAttribute(nomeChave.name());
		if (ordemCrescente == null) {
			ordemCrescente = true;
		}

		//Realiza a ordenação das linhas de acordo com o comparador de ordenação manual.
		if (!lista.isEmpty()) {
			Collections.sort(lista, lista.get(0).getComparador(nomeChave, ordemCrescente));
		}

		//Salva a ordem da ordenação manual em uma chave da sessão para o link das colunas e coloca a ordem na forma
		// inversa para a 2ª ordenação. Se for a 1ª ordenação será ascendente e na 2ª (ao clicar no link da coluna) será descendente.
		request.getSession(true).setAttribute(nomeChave.name(), !ordemCrescente);
	}
}
