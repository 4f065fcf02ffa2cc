/*
 * Displays a list of commitment histories, which the page must bind as a required parameter. The
 * historicoEmpenhoAtual and grupoItensHistoricoAtual fields are not persisted, and they are read
 * and written only through their getters and setters. They hold the current history and item group
 * for whoever sets them. isHistoricoSemElementos reports an empty list. The JavaScript and
 * stylesheet assets are exposed for the template to include.
 */
package br.mil.aer.sdab.sia.siaweb.web.components.tender;

import br.mil.aer.sdab.sia.receiving.wrapper.GrupoItensHistorico;
import br.mil.aer.sdab.sia.receiving.wrapper.HistoricoEmpenho;

import java.util.List;

import org.apache.tapestry.Asset;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Path;
import org.apache.tapestry.ioc.annotations.Inject;

/**
 * Componente para exibição dos históricos de empenhos incluíndo o recebimento, se houver.
 * O componente espera um parâmetro do tipo "List&lt;HistoricoEmpenho&gt;".<br>
 */
public class ExibicaoHistoricosEmpenhosComRecebimentos {
	
	@Parameter(name="historicosEmpenhos", required=true)
	private List<HistoricoEmpenho> historicosEmpenhos;
	

		
	@Inject
	@Path("classpath:js/exibicaohistoricosempenhoscomrecebimentos.js")
	private Asset javaScript;
	
	@Inject
	@Path("classpath:styles/exibicaohistoricosempenhoscomrecebimentos.css")
	private Asset css;
	
	private HistoricoEmpenho historicoEmpenhoAtual;
	
	private GrupoItensHistorico grupoItensHistoricoAtual; 
	
	public boolean isHistoricoSemElementos(){
		// Calls isEmpty directly, so it expects the bound list to be non-null.
		return historicosEmpenhos.isEmpty(); 
	}
	
	public HistoricoEmpenho getHistoricoEmpenhoAtual() {	 
		return historicoEmpenhoAtual;
	}
	
	public void setHistoricoEmpenhoAtual(HistoricoEmpenho historicoEmpenhoAtual) {
		this.historicoEmpenhoAtual = historicoEmpenhoAtual;
	}
	
	public void setGrupoItensHistoricoAtual(
			GrupoItensHistorico grupoItensHistoricoAtual) {
		this.grupoItensHistoricoAtual = grupoItensHistoricoAtual;
	}
	
	public GrupoItensHistorico getGrupoItensHistoricoAtual() {				 		
		return grupoItensHistoricoAtual;
	} 
	
	public List<HistoricoEmpenho> getHistoricosEmpenhos() {
		return historicosEmpenhos;
	}
	
	public Asset getJavaScript() {
		return javaScript;
	}
	
	public Asset getCss() {
		return css;
	}
}
