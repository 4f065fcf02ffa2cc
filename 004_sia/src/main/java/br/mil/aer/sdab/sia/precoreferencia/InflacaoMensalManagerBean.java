package br.mil.aer.sdab.sia.precoreferencia;

import br.mil.aer.sdab.sia.dao.InflacaoMensalDao;
import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal;
import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensalBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "InflacaoMensalManagerBean/local")
public class InflacaoMensalManagerBean implements InflacaoMensalManager, Serializable {


	private static final long serialVersionUID = -7889196331792973716L;

	@EJB
	private InflacaoMensalDao inflacaoMensalDao;

	@Override
	public InflacaoMensal criarNovaInflacaoMensal() {
		// Proposes the month after the last one registered. With nothing registered, it proposes
		// the month before the current one.
		InflacaoMensal inflacaoMensal = inflacaoMensalDao.buscarUltimaInflacaoCadastrada();
		int ano;
		int mes;
		if (inflacaoMensal == null) {
			// Entao assume  que esta inserindo o ultimo mes
			Calendar c = Calendar.getInstance();
			// Calendar months run 0 to 11 and mes is kept 1 to 12. For example, a call in January
			// 2024 steps back to December 2023, giving ano 2023 and mes 12.
			c.add(Calendar.MONTH, -1);
			ano = c.get(Calendar.YEAR);
			mes = c.get(Calendar.MONTH) + 1;
		} else {
			Calendar c = Calendar.getInstance();
			// Dia 1 para que o mes informado nao transborde para o seguinte
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.YEAR, inflacaoMensal.getAno());
			c.set(Calendar.MONTH, inflacaoMensal.getMes() - 1);

			// Adding one month rolls the year over, so ano 2023 with mes 12 becomes ano 2024 with
			// mes 1.
			c.add(Calendar.MONTH, 1);

			ano = c.get(Calendar.YEAR);
			mes = c.get(Calendar.MONTH) + 1;
		}

		InflacaoMensal novaInflacaoMensal = new InflacaoMensalBean();
		novaInflacaoMensal.setAno(ano);
		novaInflacaoMensal.setMes(mes);
		return novaInflacaoMensal;
	}

	@Override
	public void inserirNovaInflacaoMensal(InflacaoMensal inflacaoMensal, Integer ano) {
		inflacaoMensalDao.persistInflacaoMensal(inflacaoMensal);
		inflacaoMensalDao.atualizarPrecoConsolidadoDosObjetosLicitacao (inflacaoMensal);
		inflacaoMensalDao.atualizarPrecoHistoricoAnual(inflacaoMensal);
		inflacaoMensalDao.atualizarFipe(inflacaoMensal);
		inflacaoMensalDao.atualizarItensAtas(inflacaoMensal, ano);
		inflacaoMensalDao.atualizarPrecoMercado(inflacaoMensal);
	}

	@Override
	public List<InflacaoMensal> buscarTodasInflacoesEmOrdemCrescente() {
		return inflacaoMensalDao.buscarTodasInflacoesEmOrdemCrescente();
	}

	@Override
	public InflacaoMensal buscarUltimaInflacaoMensal() {
		return inflacaoMensalDao.buscarUltimaInflacaoCadastrada();
	}
	
	/**
	 * Metodo responsavel pela acumulacao da inflacao desde uma determinada data.
	 * Pegar todos as inflacoes que ocorreram desde uma dada data.
	 *
	 * Sendo N a quantidade de inflacoes ocorridas desde a data inicial, multiplica (1 + inflacao) pelo (1 + inflacaoAnterior)
	 * até ele multiplicar o resultado da N-1 inflacao.  Obs.: Os produtos consideram os fatos ocorridos posteriores a data inicial considerada.
	 */
	@Override
	public BigDecimal calcularInflacaoAcumuladaDesde(List<InflacaoMensal> inflacoes, Date dataInicial) {
		// The product starts at 1, so an empty list, or no month on or after dataInicial, gives a
		// factor of 1 and leaves prices unchanged.
		BigDecimal inflacaoAcumulada = BigDecimal.ONE;
		for (InflacaoMensal inflacaoMensal : inflacoes) {
			// Months are selected by creation date, not by ano and mes. A month created exactly at
			// dataInicial is included.
			if(inflacaoMensal.getDataCriacao().compareTo(dataInicial) >= 0){
				// valor is a fraction, not a percentage. For example, 0.01 and 0.02 give 1.01 ×
				// 1.02 = 1.0302. No rounding is applied, so the scale grows with each month.
				inflacaoAcumulada = inflacaoAcumulada.multiply(BigDecimal.ONE.add(inflacaoMensal.getValor()));
			}
		}
		return inflacaoAcumulada;
	}
}
