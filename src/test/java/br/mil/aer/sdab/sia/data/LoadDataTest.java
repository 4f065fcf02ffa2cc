/*
 * Runs the two data-loading mains against the test server, then counts rows directly in the
 * PostgreSQL database to check what they wrote. Running LoadDataRemote a second time checks that a
 * repeated load leaves one row per code.
 */
package br.mil.aer.sdab.sia.data;

import static org.junit.Assert.assertEquals;

import br.mil.aer.sdab.sia.server.SiaServer;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/** The data loading mains, through JBoss's naming client (stand-in) and "EntityManagerWrapperBean/remote". */
public class LoadDataTest extends SiaTestCase {

	/**
	 * Opens a new connection for each call and reads the first column of the first row, so sql
	 * must return at least one row, as count(*) always does.
	 */
	private int count(String sql) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + SiaServer.DATABASE, "postgres", "");
				ResultSet rows = connection.createStatement().executeQuery(sql)) {
			rows.next();
			return rows.getInt(1);
		}
	}

	@Test
	public void theMainsSendTheirScriptsToTheRemoteBean() throws Exception {
		LoadDataRemote.main(new String[0]);
		LoadData.main(new String[0]);
		// Again: the scripts only add what is missing.
		LoadDataRemote.main(new String[0]);

		// Exactly two rows after three loads means none of these codes was inserted twice.
		assertEquals(2, count("select count(*) from bank where code in ('001', '104')"));
		assertEquals(2, count("select count(*) from expenditure_purpose where code in ('1', '2')"));
	}
}
