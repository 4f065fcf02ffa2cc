/*
 * Generates DDL from the JPA persistence unit: either a full create script, or an update script
 * that compares the mapping with a live database reached through JDBC. Both paths first start the
 * named persistence unit with standalone settings. They read the mapped entity names from its
 * metadata, close it, and then feed those classes into a fresh Hibernate configuration that emits
 * the statements. The file-based overloads own the output stream, plus the JDBC connection for
 * updates, and close them when done. main writes a create script using system properties for the
 * output folder and the dialect.
 */
package br.mil.aer.sdab.sia.data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.persistence.Persistence;

import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.DialectFactory;
import org.hibernate.ejb.Ejb3Configuration;
import org.hibernate.ejb.EntityManagerFactoryImpl;
import org.hibernate.tool.hbm2ddl.DatabaseMetadata;

/**
 * Exports the JPA Schema to a SQL file
 * 
 * 
 */
public class SiaExportSchema {

	/**
	 * Opens the target file, delegates, and always closes the stream. PrintStream reports write
	 * errors only through checkError, so they raise no exception here.
	 */
	public static void exportCreateScript (String file, String dialectName, String persistenceXml) {
		
		PrintStream out = null;
		
		try {
			out = new PrintStream(new FileOutputStream(file));
			
			exportCreateScript(out, dialectName, persistenceXml);
			
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public static void exportCreateScript (PrintStream out, String dialectName, String persistenceXml) {
		try {

			// The factory is built only to discover which classes are mapped; the standalone
			// properties let it start outside a container.
			EntityManagerFactoryImpl emf = (EntityManagerFactoryImpl) Persistence.createEntityManagerFactory(persistenceXml, standaloneProperties(dialectName));
			Map classes = emf.getSessionFactory().getAllClassMetadata();

			// Closed straight away, since only the metadata keys are needed from here on.
			emf.close();
			

			Ejb3Configuration c = new Ejb3Configuration ();

			for (String clazz: (Set<String>) classes.keySet()) {
				// Each metadata key is loaded as a class name. A key that is not a loadable class
				// ends in ClassNotFoundException, rethrown unchecked.
				c.addAnnotatedClass(Class.forName(clazz));
			}

			AnnotationConfiguration config = c.getHibernateConfiguration();

			Dialect dialect = DialectFactory.buildDialect(dialectName);

			// The create script depends only on the mapping and the dialect; no database
			// connection is involved.
			String[] script = config.generateSchemaCreationScript(dialect);

			for (String line: script) {
				// Each statement goes on its own line ending in a semicolon, so the file can be
				// run as a script.
				out.println(line + ";");
			}
		
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Opens the container's JTA unit here, outside the container: no data source, no schema update.
	 */
	private static Properties standaloneProperties(String dialectName) {
		Properties props = new Properties ();
		props.setProperty("hibernate.dialect", dialectName);
		props.setProperty("javax.persistence.transactionType", "RESOURCE_LOCAL");
		props.setProperty("javax.persistence.jtaDataSource", "");
		props.setProperty("hibernate.hbm2ddl.auto", "");
		return props;
	}
	
	
	/**
	 * Export SQL update script from the JPA model and the target database
	 * 
	 * @param file
	 * @param dialectName
	 * @param driver
	 * @param url
	 * @param user
	 * @param pass
	 * @param persistenceXml
	 */
	public static void exportUpdateScript (String file, String dialectName, String driver, String url, String user, String pass, String persistenceXml) {
		
		PrintStream out = null;
		Connection conn = null;
		
		try {
			// Loading the driver class lets DriverManager find it for the URL. The connection is
			// opened before the file, so a failed connection creates no output file.
			Class.forName(driver);
			
			conn = DriverManager.getConnection(url, user, pass);
			
			out = new PrintStream(new FileOutputStream(file));
			
			exportUpdateScript(out, dialectName, conn, persistenceXml);
			
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			if (out != null) {
				out.close();
			}
			
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					// A close failure is printed rather than thrown, so it cannot hide an earlier
					// exception.
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Export SQL update script from the JPA model and the target database
	 * 
	 * @param out
	 * @param dialectName
	 * @param conn
	 * @param persistenceXml
	 */
	public static void exportUpdateScript (PrintStream out, String dialectName, Connection conn, String persistenceXml) {
		try {

			// The caller keeps ownership of conn.
			EntityManagerFactoryImpl emf = (EntityManagerFactoryImpl) Persistence.createEntityManagerFactory(persistenceXml, standaloneProperties(dialectName));
			Map classes = emf.getSessionFactory().getAllClassMetadata();

			emf.close();
			

			Ejb3Configuration c = new Ejb3Configuration ();

			for (String clazz: (Set<String>) classes.keySet()) {
				c.addAnnotatedClass(Class.forName(clazz));
			}

			AnnotationConfiguration config = c.getHibernateConfiguration();
			config.setProperty("hibernate.dialect", dialectName);

			Dialect dialect = DialectFactory.buildDialect(dialectName);
			
			// Reads the existing schema through the caller's connection, which is what the mapping
			// is compared against.
			DatabaseMetadata databaseMetadata = new DatabaseMetadata(conn, dialect);

			// Yields only the statements needed to bring the database in line with the mapping,
			// using the same one-statement-per-line, semicolon-ended format.
			String[] script = config.generateSchemaUpdateScript(dialect, databaseMetadata);
	

			for (String line: script) {
				out.println(line + ";");
			}
		
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	public static void main(String[] args) throws Exception {
		
		// Both system properties must be set; without sia.database.out, new File(null) throws
		// NullPointerException.
		String out = System.getProperty("sia.database.out");
		String dialect = System.getProperty("hibernate.dialect");
		
		System.out.println("Output: " + out);
		System.out.println("Dialect: " + dialect);

		// Creates the output folder and any missing parents; if it already exists this does
		// nothing.
		new File(out).mkdirs();

		SiaExportSchema.exportCreateScript(out+"/create-pu.sql", dialect, "sia");
	}
}
