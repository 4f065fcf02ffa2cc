/*
 * Runs SiaExportSchema.main with its output directory and Hibernate dialect given as system
 * properties, then reads create-pu.sql from that directory and looks for two create table
 * statements.
 */
package br.mil.aer.sdab.sia.data;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The schema export main, outside the container: the create script of unit sia for PostgreSQL. */
public class SiaExportSchemaTest {

	@Test
	public void writesTheCreateScriptOfUnitSia() throws Exception {
		File out = new File("target/schema");
		System.setProperty("sia.database.out", out.getPath());
		System.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect");
		// The properties are cleared in finally, so a failed export does not leave them set for
		// later tests in the same JVM.
		try {
			SiaExportSchema.main(new String[0]);
		} finally {
			System.clearProperty("sia.database.out");
			System.clearProperty("hibernate.dialect");
		}

		String script = new String(Files.readAllBytes(new File(out, "create-pu.sql").toPath()), StandardCharsets.UTF_8);
		assertTrue(script.contains("create table supplier (supplier_type varchar(31) not null"));
		assertTrue(script.contains("create table divisao ("));
	}
}
