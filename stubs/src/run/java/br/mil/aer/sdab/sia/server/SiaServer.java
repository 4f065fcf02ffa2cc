/*
 * Stand-in for the JBoss 4.2 server the application was written for: makes the PostgreSQL
 * databases if missing, starts the LDAP and SMTP stand-ins, runs TomEE embedded with the
 * application (its classes and src/main/webapp) at http://localhost:<sia.http.port>/sia/, then
 * loads the seed scripts sia-seed.sql and sifare-seed.sql into the schema Hibernate made.
 * Started once per JVM: by main (run.sh) or by the tests' base class.
 *
 * System properties: sia.http.port (8080), sia.ldap.port (10389), sia.smtp.port (2525, the port
 * of java:/Mail), sia.database (sia; the SIFARE stand-in is <sia.database>_sifare), sia.login
 * (sia = SiaLoginModule against LDAP; sia-mock = MockSiaLoginModule, any password).
 */
package br.mil.aer.sdab.sia.server;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

public final class SiaServer {

	public static final String CONTEXT = "/sia";

	public static final String DATABASE = System.getProperty("sia.database", "sia");

	public static final String[] DATABASES = { DATABASE, DATABASE + "_sifare" };

	private static SiaServer running;

	private final int httpPort = Integer.getInteger("sia.http.port", 8080);

	private final LdapStandIn ldap = new LdapStandIn();

	private final SmtpStandIn smtp = new SmtpStandIn();

	private Container container;

	private SiaServer() {
	}

	public static synchronized SiaServer start() throws Exception {
		if (running == null) {
			SiaServer server = new SiaServer();
			try {
				server.boot();
			} catch (Exception | Error e) {
				server.stop();
				throw e;
			}
			running = server;
			Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		SiaServer server;
		try {
			server = start();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
			return;
		}
		System.out.println("SIA: http://localhost:" + server.httpPort + CONTEXT + "/ (user teste, password teste)");
		server.container.await();
	}

	private void boot() throws Exception {
		int ldapPort = Integer.getInteger("sia.ldap.port", 10389);
		System.setProperty("sia.ldap.port", String.valueOf(ldapPort));
		System.setProperty("java.naming.factory.initial", "org.apache.openejb.core.LocalInitialContextFactory");
		System.setProperty("openejb.jndiname.format", "{ejbName}/{interfaceType.annotationNameLC}");
		int smtpPort = Integer.getInteger("sia.smtp.port", 2525);
		System.setProperty("sia.smtp.port", String.valueOf(smtpPort));
		System.setProperty("sia.database", DATABASE);

		createDatabases();
		ldap.start(ldapPort);
		smtp.start(smtpPort);

		Configuration configuration = new Configuration();
		configuration.setHttpPort(httpPort);
		configuration.setStopPort(-1);
		configuration.setDir(new File("target/tomee").getAbsolutePath());
		configuration.setRealm(new SiaJaasRealm(System.getProperty("sia.login", "sia")));
		// Remote EJBs at /tomee/ejb, for the data loading mains (org.jnp.interfaces.NamingContextFactory).
		configuration.setWithEjbRemote(true);
		container = new Container(configuration);
		container.deployClasspathAsWebApp(CONTEXT, new File("src/main/webapp"));
		bindJBossNames();
		runScript(DATABASES[0], "/sia-seed.sql");
		runScript(DATABASES[1], "/sifare-seed.sql");
	}

	/**
	 * Binds what JBoss bound under java:/ and the code looks up by name: the factory of unit sia
	 * (persistence.xml's jboss.entity.manager.factory.jndi.name), which the history listeners look
	 * up inside the beans' transactions, and the data source java:/DefaultDS of the data loader
	 * (EntityManagerWrapperBean.importSQL).
	 */
	private static void bindJBossNames() throws NamingException {
		Context openejb = SystemInstance.get().getComponent(ContainerSystem.class).getJNDIContext();
		openejb.bind("openejb/Resource/java:/DefaultDS", openejb.lookup("openejb/Resource/sia/siaDS"));
		NamingEnumeration<NameClassPair> units = openejb.list("openejb/PersistenceUnit");
		while (units.hasMore()) {
			String unit = units.next().getName();
			if (unit.startsWith("sia ")) {
				openejb.bind("openejb/Resource/java:/EntityManagerFactory/sia-pu", openejb.lookup("openejb/PersistenceUnit/" + unit));
			}
		}
	}

	/**
	 * Runs a seed script of the main resources (reference rows, sequences, views; each safe to run
	 * again) once Hibernate has made the schema at deployment.
	 */
	static void runScript(String database, String resource) throws Exception {
		try (InputStream in = SiaServer.class.getResourceAsStream(resource)) {
			if (in == null) {
				return;
			}
			String sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + database, "postgres", "");
					Statement statement = connection.createStatement()) {
				statement.execute(sql);
			}
		}
	}

	/** Makes the databases of persistence.xml's data sources (resources.xml) if they are missing. */
	static void createDatabases() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "postgres", "")) {
			for (String database : DATABASES) {
				try (PreparedStatement query = connection.prepareStatement("select 1 from pg_database where datname = ?")) {
					query.setString(1, database);
					try (ResultSet found = query.executeQuery()) {
						if (!found.next()) {
							try (Statement create = connection.createStatement()) {
								create.execute("create database " + database);
							}
						}
					}
				}
			}
		}
	}

	public int getHttpPort() {
		return httpPort;
	}

	public SmtpStandIn getSmtp() {
		return smtp;
	}

	public void stop() {
		try {
			if (container != null) {
				container.close();
			}
		} finally {
			smtp.stop();
			ldap.stop();
		}
	}
}
