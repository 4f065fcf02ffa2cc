package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Reads and records monthly inflation. calcularInflacaoAcumuladaDesde takes its list in ascending
 * order, as buscarTodasInflacoesEmOrdemCrescente returns it.
 */
public interface InflacaoMensalManager {

	public InflacaoMensal criarNovaInflacaoMensal();
	
	/**
	 * Busca todas as inflacoes registradas e retorna ordenado da mais antiga pra mais recente
	 */
	List<InflacaoMensal> buscarTodasInflacoesEmOrdemCrescente();
	
	/**
	 * Calcula e retorna a inflacao acumulada desde a dataReferencia.
	 * 
	 * @param inflacoesEmOrdemCrescente
	 * @param dataReferencia
	 */
	BigDecimal calcularInflacaoAcumuladaDesde(List<InflacaoMensal> inflacoesEmOrdemCrescente, Date dataReferencia);

	InflacaoMensal buscarUltimaInflacaoMensal();
	
	void inserirNovaInflacaoMensal(InflacaoMensal novaInflacaoMensal, Integer ano);
}
