/*
 * Contract of a bean for persisting, finding, merging and removing entities, and for importing SQL
 * into a named data source.
 */
package br.mil.aer.sdab.sia.data.ejb;

import java.net.URL;

public interface EntityManagerWrapper {

	void persist(Object entity);

	void remove(Object entity);

	<T> T find(Class<T> type, long id);

	<T> T find(Class<T> type, long id, ResolveLazy<T> resolver);

	<T> T merge(T entity);

	void importSQL(byte[] data, String dataSource);

	void importSQL(URL url, String dataSource);

	interface ResolveLazy<T> {
		void resolveLazy(T entity);
	}

}
