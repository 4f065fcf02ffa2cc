/*
 * Tests InflacaoMensalManagerBean outside any container. beanComUltima sets the bean's private
 * field inflacaoMensalDao by reflection to a dynamic proxy of InflacaoMensalDao. The proxy answers
 * buscarUltimaInflacaoCadastrada with the given rate and returns null for every other method.
 * inflacao builds a rate with a chosen creation date, and data builds a date at midnight.
 */
package br.mil.aer.sdab.sia.precoreferencia;

import static org.junit.Assert.assertEquals;

import br.mil.aer.sdab.sia.dao.InflacaoMensalDao;
import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensal;
import br.mil.aer.sdab.sia.precoreferencia.inflacao.InflacaoMensalBean;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The month proposed for the next inflation rate and the inflation accumulated since a date.
 */
public class InflacaoMensalManagerBeanTest {

	private static InflacaoMensalManagerBean beanComUltima(final InflacaoMensal ultima) throws Exception {
		InflacaoMensalManagerBean bean = new InflacaoMensalManagerBean();
		Object dao = Proxy.newProxyInstance(InflacaoMensalDao.class.getClassLoader(), new Class<?>[] { InflacaoMensalDao.class },
				(proxy, method, args) -> method.getName().equals("buscarUltimaInflacaoCadastrada") ? ultima : null);
		Field f = InflacaoMensalManagerBean.class.getDeclaredField("inflacaoMensalDao");
		f.setAccessible(true);
		f.set(bean, dao);
		return bean;
	}

	private static InflacaoMensal inflacao(int ano, int mes, String valor, final Date criacao) {
		InflacaoMensal i = new InflacaoMensalBean() {
			{
				setDataCriacao(criacao);
			}
		};
		i.setAno(ano);
		i.setMes(mes);
		i.setValor(new BigDecimal(valor));
		return i;
	}

	/**
	 * clear() zeroes the time fields, so dates built from the same day compare equal. The month is
	 * given 1-based and moved to Calendar's 0-based.
	 */
	private static Date data(int ano, int mes, int dia) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(ano, mes - 1, dia);
		return c.getTime();
	}

	@Test
	public void propoeOMesSeguinteAoUltimoCadastrado() throws Exception {
		InflacaoMensal nova = beanComUltima(inflacao(2023, 5, "0.01", new Date())).criarNovaInflacaoMensal();
		assertEquals(Integer.valueOf(2023), nova.getAno());
		assertEquals(Integer.valueOf(6), nova.getMes());
	}

	@Test
	public void dezembroPassaParaJaneiroDoAnoSeguinte() throws Exception {
		InflacaoMensal nova = beanComUltima(inflacao(2023, 12, "0.01", new Date())).criarNovaInflacaoMensal();
		assertEquals(Integer.valueOf(2024), nova.getAno());
		assertEquals(Integer.valueOf(1), nova.getMes());
	}

	@Test
	public void semInflacaoCadastradaPropoeOMesAnterior() throws Exception {
		// With nothing stored, the bean proposes the month before the current one. The expected
		// value is computed the same way and shifted to 1-based.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		InflacaoMensal nova = beanComUltima(null).criarNovaInflacaoMensal();
		assertEquals(Integer.valueOf(c.get(Calendar.YEAR)), nova.getAno());
		assertEquals(Integer.valueOf(c.get(Calendar.MONTH) + 1), nova.getMes());
	}

	@Test
	public void acumulaSoAsInflacoesCriadasDesdeAData() throws Exception {
		// Since 2023-03-01, the rates created on 03-01 and 04-01 count, so a creation date equal
		// to the start counts, and the one created 02-01 does not: 1.01 × 1.02 = 1.0302.
		BigDecimal acumulada = beanComUltima(null).calcularInflacaoAcumuladaDesde(Arrays.asList(
				inflacao(2023, 1, "0.50", data(2023, 2, 1)), inflacao(2023, 2, "0.01", data(2023, 3, 1)),
				inflacao(2023, 3, "0.02", data(2023, 4, 1))), data(2023, 3, 1));
		assertEquals(0, new BigDecimal("1.0302").compareTo(acumulada));
	}

	@Test
	public void semInflacaoDesdeADataOFatorEhUm() throws Exception {
		// No rate was created on or after the date, so the factor stays at 1.
		BigDecimal acumulada = beanComUltima(null).calcularInflacaoAcumuladaDesde(
				Arrays.asList(inflacao(2023, 1, "0.50", data(2023, 2, 1))), data(2024, 1, 1));
		assertEquals(0, BigDecimal.ONE.compareTo(acumulada));
	}
}
