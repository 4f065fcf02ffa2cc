/*
 * Wraps each intercepted call and logs success at info level, or logs the error and rethrows the
 * same exception. For a PersistenceException whose cause is a Hibernate DataException wrapping an
 * SQLException, it also logs the driver's chained exceptions.
 */
package br.mil.aer.sdab.sia.dao;

import java.sql.SQLException;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.persistence.PersistenceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.exception.DataException;

public class LoggerInterceptor {

	@AroundInvoke
	public Object log(InvocationContext ctx) throws Exception {

		Object ret = null;
		try {
			ret = ctx.proceed();
		} catch (Exception e) {
			LOG.error("Error on call: " + ctx.getMethod(), e);
			if (e instanceof PersistenceException) {
				Throwable exp = e.getCause();
				if (exp instanceof DataException) {

					exp = exp.getCause();
					if (exp instanceof SQLException) {
						SQLException sqlException = (SQLException) exp;
						// The first SQLException is already in e's cause chain logged above, so
						// the loop logs only those reached through getNextException and stops at
						// null.
						while (sqlException != null) {
							sqlException = sqlException.getNextException();
							if (sqlException != null)
								LOG.error("SQL Next Exception", sqlException);
						}

					}
				}
			}

			// Rethrowing here means the success log below runs only when proceed returned
			// normally.
			throw e;

		}

		LOG.info("Success on call: " + ctx.getMethod());
		return ret;
	}

	private static final Log LOG = LogFactory.getLog(LoggerInterceptor.class);

}
