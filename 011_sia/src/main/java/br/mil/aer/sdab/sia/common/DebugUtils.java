/*
 * Prints indented start and end markers for keyed sections, with the elapsed whole seconds. One
 * shared instance keeps the start time of each open key.
 */
package br.mil.aer.sdab.sia.common;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DebugUtils {

	private static final DebugUtils instance = new DebugUtils();
	private Map<String, Long> mapLogs = new HashMap<String, Long>();
	
	private DebugUtils() {}

	public static DebugUtils getInstance() {
		return instance;
	}

	public void iniciar(String chave) {
		// Indentation is taken before the key is added here and after it is removed in finalizar,
		// so each section's two lines align.
		String identacao = criarPontosParaIdentar();
		System.out.println("\n" + identacao + " " + chave + " - Inicio" + "\n");
		mapLogs.put(chave, new Date().getTime());
	}

	public Long finalizar(String chave) {
		Long diff = (new Date().getTime() - mapLogs.get(chave));
		mapLogs.remove(chave);
		// This is integer division, so 1999 ms reports 1 second.
		diff = (diff / 1000);
		String identacao = criarPontosParaIdentar();
		System.out.println("\n" + identacao + " " + chave + " - Fim => " + diff + " segundos" +"\n");
		return diff;
	}

	private String criarPontosParaIdentar() {
		String result = "";
		for (int i = 0; i < mapLogs.size(); i++) {
			result += " . ";
		}
		return result;
	}

}
