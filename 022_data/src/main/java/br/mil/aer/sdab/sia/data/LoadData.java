/*
 * Reads a SQL script from the classpath and passes its bytes to an EntityManagerWrapper bean found
 * through JNDI, which imports it into the java:/DefaultDS data source. A constructor does the
 * lookup and keeps the bean. importSQL then reads the resource with the static read helpers and
 * makes one remote call. main points JNDI at a naming server on localhost port 1099, while
 * importAll uses the default JNDI environment.
 */
package br.mil.aer.sdab.sia.data;

import br.mil.aer.sdab.sia.data.ejb.EntityManagerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads data for special testing purposes
 * 
 * 
 */
public class LoadData {

	private static final Log LOG = LogFactory.getLog(LoadData.class);

	/**
	 * Set once by a constructor; every import goes through this bean.
	 */
	protected EntityManagerWrapper emWrapper;

	/**
	 * Import EJB as Remote with InitialContext properties passed as param.
	 * 
	 * <pre>
	 * java.naming.factory.initial org.jnp.interfaces.NamingContextFactory
	 * java.naming.provider.url &lt;ServerIP&gt;:1099
	 * </pre>
	 * 
	 * 
	 * @param props
	 */
	public LoadData (Properties props) {
	
		try {

			InitialContext ic = new InitialContext(props);
			
			emWrapper = (EntityManagerWrapper) ic.lookup("EntityManagerWrapperBean/remote");
			
		} catch (NamingException e) {
			// A lookup failure, such as an unreachable server or an unbound name, is rethrown
			// unchecked, so construction fails outright.
			throw new RuntimeException(e);
		}		
	}

	public LoadData () {
		
		try {
			// With no environment given, JNDI reads its settings from system properties and any
			// jndi.properties file on the classpath.
			InitialContext ic = new InitialContext();

			emWrapper = (EntityManagerWrapper) ic.lookup("EntityManagerWrapperBean/remote");
			
		} catch (NamingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void importSQL () {
		importSQL("/br/mil/aer/sdab/sia/data/carga-dados-sia.sql");		
	}
	
	private void importSQL (String resource) {
		
		LOG.info("Importing: " + resource);

		// The leading slash makes the path absolute from the classpath root, not relative to this
		// class's package.
		URL url = this.getClass().getResource(resource);
		
		byte[] data = read(url);
		
		// Only the bytes cross the call, so the script is resolved on the caller's classpath.
		emWrapper.importSQL(data, "java:/DefaultDS");
	}
	
	
	/**
	 * Read RESOURCE to BYTE[] 
	 * 
	 * @param url
	 * @return
	 */
	public static byte[] read (URL url) {

		InputStream in = null;

		try {

			in = url.openStream();
			// The stream is closed in the finally block below. A failed close is only logged, so
			// bytes already read are still returned.
			return read (in);

		} catch (IOException e) {
			throw new RuntimeException (e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LOG.error(e);
				}

			}
		}
	}

	/**
	 * Read IN to BYTE[] without CLOSE it
	 * 
	 * @param in
	 * @return
	 */
	public static byte[] read (InputStream in ) {
		try {

			byte[] buffer = new byte[1024];
			int read = 0;

			ByteArrayOutputStream out = new ByteArrayOutputStream ();

			// Loops until read returns -1, and a read of 0 writes nothing but keeps looping. A
			// 2500-byte stream gives 1024, 1024, 452, then -1, for 2500 bytes in all.
			do {

				read = in.read(buffer);

				if (read > 0) {
					out.write (buffer, 0, read);
				}

			} while (read >= 0);

			return out.toByteArray();

		} catch (IOException e) {
			throw new RuntimeException (e);
		}
	}	
	
	
	public static void importAll () {
		
		LoadData remote = new LoadData();
		
		remote.importSQL();		
	}

	
	/**
	 * Loads data from SQL
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		Properties props = new Properties();
		props.setProperty("java.security.policy", "client.policy");
		props.setProperty(Context.INITIAL_CONTEXT_FACTORY,
				"org.jnp.interfaces.NamingContextFactory");
		props.setProperty(Context.PROVIDER_URL, "localhost:1099");

		LOG.info("Lookup: " + props);

		LoadData remote = new LoadData(props);

		remote.importSQL();
	}


	

}
