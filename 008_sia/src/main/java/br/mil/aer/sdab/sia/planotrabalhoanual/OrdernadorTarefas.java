/*
 * Sorts lists of Tarefa in place with two fixed comparators: by priority alone, or by deadline,
 * then Divisao code, then priority. Both methods return the same list object they were given, so
 * callers can chain the call. The class holds no instance state and cannot be instantiated.
 */
package br.mil.aer.sdab.sia.planotrabalhoanual;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrdernadorTarefas {
	
	/**
	 * Ascending priority with null priorities last, so priorities 2, null, 1 sort to 1, 2, null.
	 */
	private static final Comparator<Tarefa> COMPARADOR_PRIORIDADE = new Comparator<Tarefa>() {
		public int compare(Tarefa o1, Tarefa o2) {
			Integer prioridadeT1 = o1.getPrioridade();
			Integer prioridadeT2 = o2.getPrioridade();
			
	        if (prioridadeT1 == null && prioridadeT2 == null) return 0;
	        if (prioridadeT1 == null) return 1;
	        if (prioridadeT2 == null) return -1;
	        
	        return prioridadeT1.compareTo(prioridadeT2);
		}
	};
	
	private static final Comparator<Tarefa> COMPARADOR_PRAZO_DIVISAO_PRIORIDADE = new Comparator<Tarefa>() {
		public int compare(Tarefa o1, Tarefa o2) {
			// A null deadline or Divisao on either task throws NullPointerException here or at the
			// next comparison.
			int comparacaoPorPrazo = o1.getPrazoCumprimento().compareTo(o2.getPrazoCumprimento());
	        if (comparacaoPorPrazo != 0) return comparacaoPorPrazo;
	        
	        int comparacaoPorDivisao = o1.getDivisao().getCode().compareTo(o2.getDivisao().getCode());
	        if (comparacaoPorDivisao != 0) return comparacaoPorDivisao;
	        
	        return COMPARADOR_PRIORIDADE.compare(o1, o2);
		}
	};
	
	private OrdernadorTarefas() {}
	
	public static List<Tarefa> ordenarPorPrioridade(List<Tarefa> tarefas) {
		Collections.sort(tarefas, COMPARADOR_PRIORIDADE);
		return tarefas;
	}
	
	public static List<Tarefa> ordenarParaPrazoDivisaoPrioridade(List<Tarefa> tarefas) {
		Collections.sort(tarefas, COMPARADOR_PRAZO_DIVISAO_PRIORIDADE);
		return tarefas;
	}

}
