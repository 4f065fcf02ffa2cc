/*
 * Imports a fixed series of SQL load scripts from the classpath into java:/DefaultDS through a
 * remote EntityManagerWrapper bean obtained by JNDI lookup. A constructor binds the bean.
 * importSQL walks the script list and reads each resource fully into memory with the static read
 * helpers. It then sends the bytes to the bean in one call per script. main targets a naming
 * server on localhost port 1099, and importAll relies on the default JNDI settings.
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
public class LoadDataRemote {

	private static final Log LOG = LogFactory.getLog(LoadDataRemote.class);

	/**
	 * Bound once during construction and shared by all nine imports.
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
	public LoadDataRemote (Properties props) {
	
		try {

			InitialContext ic = new InitialContext(props);
			
			emWrapper = (EntityManagerWrapper) ic.lookup("EntityManagerWrapperBean/remote");
			
		} catch (NamingException e) {
			// Wraps the checked naming failure, so a missing bean or server surfaces as an
			// unchecked exception from the constructor.
			throw new RuntimeException(e);
		}		
	}

	public LoadDataRemote () {
		
		try {
			// The no-argument form depends on system properties or a jndi.properties resource for
			// the naming factory and provider address.
			InitialContext ic = new InitialContext();

			emWrapper = (EntityManagerWrapper) ic.lookup("EntityManagerWrapperBean/remote");
			
		} catch (NamingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void importSQL () {
		// Scripts run strictly in this order, each as its own remote call. An exception from any
		// one stops the scripts after it.
		importSQL("/br/mil/aer/sdab/sia/data/user-load-data.sql");
		importSQL("/br/mil/aer/sdab/sia/data/pu-load-data.sql");
		importSQL("/br/mil/aer/sdab/sia/data/supplier-load-data.sql");
        importSQL("/br/mil/aer/sdab/sia/data/tender-load-data.sql");
        importSQL("/br/mil/aer/sdab/sia/data/noteorder-load-data.sql");
        importSQL("/br/mil/aer/sdab/sia/data/accounting-load-data.sql");
		importSQL("/br/mil/aer/sdab/sia/data/purchaserequest-load-data.sql");
        importSQL("/br/mil/aer/sdab/sia/data/task-load-data.sql");
        importSQL("/br/mil/aer/sdab/sia/data/objetoaquisicao-load-data.sql");
	}
	
	private void importSQL (String resource) {
		
		LOG.info("Importing: " + resource);

		// A path starting with a slash is looked up from the classpath root.
		URL url = this.getClass().getResource(resource);
		
		byte[] data = read(url);
		
		// The data source is passed by its JNDI name, and the bean executes the script against it.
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
			// The finally block closes the stream whether reading succeeded or not. A close error
			// is logged rather than thrown, keeping the result.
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

			// Copies in chunks of up to 1024 bytes until end of stream (-1). For example, a
			// 1500-byte script arrives as 1024 plus 476 bytes.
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
		
		LoadDataRemote remote = new LoadDataRemote();
		
		remote.importSQL();		
	}

	
	/**
	 * Loads data from SQL
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Builds a JNDI environment for a local naming server on port 1099 and runs every import
		// once.
		Properties props = new Properties();
		props.setProperty("java.security.policy", "client.policy");
		props.setProperty(Context.INITIAL_CONTEXT_FACTORY,
				"org.jnp.interfaces.NamingContextFactory");
		props.setProperty(Context.PROVIDER_URL, "localhost:1099");

		LOG.info("Lookup: " + props);

		LoadDataRemote remote = new LoadDataRemote(props);

		remote.importSQL();
	}


	

}
