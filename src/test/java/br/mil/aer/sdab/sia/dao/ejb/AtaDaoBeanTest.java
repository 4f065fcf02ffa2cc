/*
 * Checks the JPQL that AtaDaoBean.buscarAtasComOFiltro builds by putting proxies in its em field,
 * so no database is needed. Each call on the EntityManager proxy records its first argument as
 * query text in consultas and returns one shared Query proxy. That Query proxy's getResultList
 * answers with the list whose position matches the latest recorded query, so the n-th query gets
 * the n-th list passed to dao. The tests then compare the merged atas, the number of queries and
 * their text.
 */
package br.mil.aer.sdab.sia.dao.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.mil.aer.sdab.sia.ata.ejb.AtaBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaRegistroPrecoBean;
import br.mil.aer.sdab.sia.ata.ejb.AtaSimplificadaBean;
import br.mil.aer.sdab.sia.ata.enums.TipoAta;
import br.mil.aer.sdab.sia.ata.filtro.FiltroConsultaAtas;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoLicitacaoBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;

/**
 * The JPQL of the ata search: a search over the items with no type runs once per type of ata,
 * since only the subclasses map their items.
 */
public class AtaDaoBeanTest {

	/**
	 * Query strings in the order the DAO created them. Its size also picks the list that the next
	 * getResultList returns, so only the EntityManager proxy may add to it.
	 */
	private final List<String> consultas = new ArrayList<String>();

	private AtaDaoBean dao(final List<?>... resultados) throws Exception {
		AtaDaoBean dao = new AtaDaoBean();
		InvocationHandler consulta = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getResultList")) {
					// consultas.size() - 1 is the index of the query just created: the first query
					// gets resultados[0] and the second gets resultados[1]. A query with no
					// matching list throws ArrayIndexOutOfBoundsException. A fresh ArrayList is
					// returned, so the DAO can sort or add to it without changing the test's
					// lists.
					return new ArrayList<Object>(resultados[consultas.size() - 1]);
				}
				// Every other Query method, such as setParameter, answers with the proxy itself,
				// so chained calls keep working.
				return proxy;
			}
		};
		final Query query = (Query) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Query.class }, consulta);
		EntityManager em = (EntityManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EntityManager.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Every EntityManager call is treated as a query creation: the first
						// argument is cast to String, which fails for a call whose first argument
						// is not a string.
						consultas.add((String) args[0]);
						return query;
					}
				});
		// The DAO's EntityManager lives in the private field em, so reflection sets it without a
		// container.
		Field campo = AtaDaoBean.class.getDeclaredField("em");
		campo.setAccessible(true);
		campo.set(dao, em);
		return dao;
	}

	private static AtaBean ata(AtaBean ata, String numero) {
		ata.setNumeroAta(numero);
		return ata;
	}

	@Test
	public void buscaPorItemSemTipoConsultaCadaTipoEJuntaPorNumero() throws Exception {
		FiltroConsultaAtas filtro = new FiltroConsultaAtas();
		filtro.setObjetoLicitacao(new ObjetoLicitacaoBean());
		AtaBean registro = ata(new AtaRegistroPrecoBean(), "2");
		AtaBean simplificada1 = ata(new AtaSimplificadaBean(), "1");
		AtaBean simplificada3 = ata(new AtaSimplificadaBean(), "3");

		// The first query, over registro de preco, gets [registro]; the second, over simplificada,
		// gets [simplificada3, simplificada1].
		List<AtaBean> atas = dao(Arrays.asList(registro), Arrays.asList(simplificada3, simplificada1)).buscarAtasComOFiltro(filtro);

		// The merged result is ordered by numeroAta (1, 2, 3), whichever query returned each ata.
		assertEquals(Arrays.asList(simplificada1, registro, simplificada3), atas);
		// One query per TipoAta value, so a new enum value needs one more result list in dao.
		assertEquals(TipoAta.values().length, consultas.size());
		assertTrue(consultas.get(0).startsWith("SELECT distinct ata FROM AtaRegistroPrecoBean ata  JOIN ata.itensAta item WHERE item.objetoLicitacao = :objetoLicitacao"));
		assertTrue(consultas.get(1).contains("FROM AtaSimplificadaBean ata "));
		// The per-type search must leave the caller's filter with no tipoAta afterwards.
		assertNull(filtro.getTipoAta());
	}

	@Test
	public void buscaSemItemConsultaTodasAsAtasDeUmaVez() throws Exception {
		FiltroConsultaAtas filtro = new FiltroConsultaAtas();
		filtro.setNumeroAta("12");
		// With no objetoLicitacao a single query over AtaBean runs, so one empty list is enough.
		dao(new ArrayList<AtaBean>()).buscarAtasComOFiltro(filtro);
		assertEquals(Arrays.asList("SELECT distinct ata FROM AtaBean ata  WHERE 1 = 1 AND ata.numeroAta LIKE :numeroAta ORDER BY ata.numeroAta"), consultas);
	}
}
