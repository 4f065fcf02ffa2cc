package br.mil.aer.sdab.sia.server;

import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.BeforeClass;

/**
 * Base of the tests that need the running application: the first test class to start boots it
 * (SiaServer, once for the whole test run, on PostgreSQL at localhost:5432) and the others reuse
 * it. The test user of the LDAP stand-in is teste/teste.
 */
public abstract class SiaTestCase {

	protected static final String USER = "teste";

	protected static final String PASSWORD = "teste";

	protected static SiaServer server;

	@BeforeClass
	public static void startApplication() throws Exception {
		server = SiaServer.start();
	}

	/** Answer of a GET of path (below the application's context) with BASIC credentials. */
	protected static Response get(String path, String user, String password) throws Exception {
		URL url = new URL("http://localhost:" + server.getHttpPort() + SiaServer.CONTEXT + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		String credentials = user + ":" + password;
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		Response response = new Response();
		response.status = connection.getResponseCode();
		InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(body);
			in.close();
		}
		response.body = body.toString(StandardCharsets.UTF_8);
		return response;
	}

	/**
	 * A naming context whose bean calls run as user, signed in through the application's realm as
	 * on the web (the caller the beans' findAuthUser sees). Close it to sign out.
	 */
	protected static InitialContext login(String user, String password) throws NamingException {
		Properties properties = new Properties();
		properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		properties.put(Context.SECURITY_PRINCIPAL, user);
		properties.put(Context.SECURITY_CREDENTIALS, password);
		return new InitialContext(properties);
	}

	/**
	 * The first mail that reached the SMTP stand-in with subjectPart in its subject, waiting up to
	 * ten seconds for it (offline mail goes through the queue); null if none came.
	 */
	protected static MimeMessage awaitMail(String subjectPart) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (MimeMessage message : server.getSmtp().getGreenMail().getReceivedMessages()) {
				if (message.getSubject() != null && message.getSubject().contains(subjectPart)) {
					return message;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	protected static class Response {
		public int status;
		public String body;
	}
}
