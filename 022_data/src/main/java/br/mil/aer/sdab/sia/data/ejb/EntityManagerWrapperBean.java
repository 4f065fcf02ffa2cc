package br.mil.aer.sdab.sia.data.ejb;

import br.mil.aer.sdab.sia.data.LoadData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.annotation.ejb.LocalBinding;
import org.jboss.annotation.ejb.RemoteBinding;

/**
 * Gives the data loading tools (LoadData, LoadDataRemote) the sia persistence unit and a way to run
 * SQL scripts against a data source, each call in its own transaction.
 */
@Stateless
@Local(EntityManagerWrapperLocal.class)
@Remote(EntityManagerWrapper.class)
@LocalBinding(jndiBinding = "EntityManagerWrapperBean/local")
@RemoteBinding(jndiBinding = "EntityManagerWrapperBean/remote")
public class EntityManagerWrapperBean implements EntityManagerWrapperLocal {

	private static final Log LOG = LogFactory.getLog(EntityManagerWrapperBean.class);

	@PersistenceContext(unitName = "sia")
	private EntityManager em;

	public void persist(Object entity) {
		em.persist(entity);
	}

	/**
	 * The entity may come detached from a remote caller, so it is merged before removal.
	 */
	public void remove(Object entity) {
		em.remove(em.merge(entity));
	}

	public <T> T find(Class<T> type, long id) {
		return em.find(type, id);
	}

	/**
	 * The resolver runs while the persistence context is open, so it can load lazy collections.
	 */
	public <T> T find(Class<T> type, long id, ResolveLazy<T> resolver) {
		T entity = em.find(type, id);
		if (entity != null && resolver != null) {
			resolver.resolveLazy(entity);
		}
		return entity;
	}

	public <T> T merge(T entity) {
		return em.merge(entity);
	}

	public void importSQL(URL url, String dataSource) {
		importSQL(LoadData.read(url), dataSource);
	}

	/**
	 * Runs a UTF-8 script statement by statement. A statement ends with a line ending in ";";
	 * blank lines and lines starting with "--" are skipped.
	 */
	public void importSQL(byte[] data, String dataSource) {
		Connection conn = null;
		try {
			DataSource ds = (DataSource) new InitialContext().lookup(dataSource);
			conn = ds.getConnection();
			Statement st = conn.createStatement();
			BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.length() == 0 || trimmed.startsWith("--")) {
					continue;
				}
				sql.append(line).append('\n');
				if (trimmed.endsWith(";")) {
					String statement = sql.toString().trim();
					st.execute(statement.substring(0, statement.length() - 1));
					sql.setLength(0);
				}
			}
			if (sql.toString().trim().length() > 0) {
				st.execute(sql.toString());
			}
			st.close();
		} catch (NamingException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					LOG.error(e);
				}
			}
		}
	}

}
