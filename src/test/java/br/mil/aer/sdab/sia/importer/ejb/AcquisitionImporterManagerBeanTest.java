/*
 * Feeds each importer a temporary fixed-width file built with row, imports them all through
 * AcquisitionImporterManager in one logged-in call, then reads the tables back over plain JDBC.
 * Most codes carry digits of nanoTime, so repeated runs add new rows instead of meeting old ones.
 * A second import call, in which the city file must fail, checks that the rows from the file
 * listed before it are not kept either.
 */
package br.mil.aer.sdab.sia.importer.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.importer.AcquisitionFile;
import br.mil.aer.sdab.sia.importer.AcquisitionFileDesc;
import br.mil.aer.sdab.sia.importer.AcquisitionImporterManager;
import br.mil.aer.sdab.sia.server.SiaServer;
import br.mil.aer.sdab.sia.server.SiaTestCase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import org.junit.Test;

/** The SIAFI reference files through AcquisitionImporterManagerBean/local: fixed-width files made here, the rows read back. */
public class AcquisitionImporterManagerBeanTest extends SiaTestCase {

	/**
	 * file() puts this prefix before each importer's simple name to form a fully qualified class
	 * name.
	 */
	private static final String PACKAGE = "br.mil.aer.sdab.sia.importer.ejb.";

	@Test
	public void importsEachKindOfFileAndKeepsOnlyTheAirForceRows() throws Exception {
		// n has at most five digits, so the nature and event codes have six characters: n = 42
		// gives nature 900042 and event 800042.
		String n = String.valueOf(System.nanoTime() % 100000);
		String nature = "9" + pad(n, 5, '0');
		String event = "8" + pad(n, 5, '0');
		// Bank codes have three digits: a remainder of 7 becomes 007.
		String bank = pad(String.valueOf(System.nanoTime() % 1000), 3, '0');
		importFiles(
				file("AccountPlanFileImporter", row(6854, 39, nature, 45, "00", 47, "Natureza " + n, 5454, "Detalhes"),
						row(6854, 39, nature, 45, "07", 47, "Item um " + n), "", row(6854, 39, nature, 45, "08", 47, "Item dois " + n)),
				file("BankFileImporter", row(80, 27, bank, 30, "Banco " + n), row(80, 27, bank, 30, "Banco renomeado " + n)),
				file("CityFileImporter", row(140, 38, "C" + n.substring(0, Math.min(3, n.length())), 79, "Cidade " + n, 124, "RJ", 127, "17")),
				file("CostCenterFileImporter", row(100, 38, "52111", 43, "Centro " + n, 88, "CC" + n),
						row(100, 38, "99999", 43, "Centro de fora " + n, 88, "CX" + n)),
				file("InternalPlanFileImporter", row(90, 20, "52111", 25, "PI" + n, 36, "Plano " + n)),
				file("ResourceSourceFileImporter", row(80, 20, "F" + n, 28, "Fonte " + n)),
				file("MilitaryOrganizationFileImporter", row(575, 62, "M" + n, 68, "Organizacao " + n, 113, "OM" + n, 133, "11222333000181",
						150, "RJ", 152, "52111", 157, "Rio de Janeiro", 232, "Rua " + n, 477, "21000000", 485, "2100000000")),
				file("EventFileImporter", row(71, 20, event, 26, "Evento " + n)),
				file("ExpenditurePurposeFileImporter", row(66, 20, "9", 21, "Finalidade " + n)));

		// A single description for the code shows that the 00 row became the nature, while the 07
		// and 08 rows became its items despite the blank line between them.
		assertEquals(Arrays.asList("Natureza " + n), column("select description from expenditure_nature where code = ?", nature));
		assertEquals(Arrays.asList("Item dois " + n, "Item um " + n), column(
				"select i.description from expenditurenatureitembean i join expenditure_nature n on n.id = i.naturezadespesa_id where n.code = ? order by 1", nature));
		// Two bank rows with one code leave one row, carrying the later description.
		assertEquals(Arrays.asList("Banco renomeado " + n), column("select description from bank where code = ?", bank));
		// The city is joined to an existing state through the acronym RJ given in the file.
		assertEquals(Arrays.asList("RJ"), column("select s.acronym from city c join state s on s.id = c.id_state where c.description = ?", "Cidade " + n));
		// "C_" + n matches both CC and CX codes, so a single result shows that the 99999 cost
		// center row was skipped.
		assertEquals(Arrays.asList("Centro " + n), column("select description from costcenterbean where code like ?", "C_" + n));
		assertEquals(Arrays.asList("Plano " + n), column("select name from internalplanbean where code = ?", "PI" + n));
		assertEquals(Arrays.asList("Fonte " + n), column("select description from resourcesourcebean where code = ?", "F" + n));
		assertEquals(Arrays.asList("Evento " + n), column("select description from eventbean where code = ?", event));
		// Code 9 is the same on every run, so the single row expected must carry this run's
		// description.
		assertEquals(Arrays.asList("Finalidade " + n), column("select description from expenditure_purpose where code = ?", "9"));
		assertEquals(Arrays.asList("OM" + n), column("select acronym from militaryorganizationbean where code = ?", "M" + n));

		// A city of an unknown state fails the call, and nothing of that call stays.
		try {
			// The resource source file comes first and would import on its own; the city file
			// names the state XX.
			importFiles(file("ResourceSourceFileImporter", row(80, 20, "G" + n, 28, "Fonte " + n)),
					file("CityFileImporter", row(140, 38, "X" + n.substring(0, Math.min(3, n.length())), 79, "Cidade X " + n, 124, "XX", 127, "17")));
			fail();
		} catch (EJBException expected) {
		}
		// No G-code row means the resource source import of the failed call was undone too.
		assertEquals(0, column("select description from resourcesourcebean where code = ?", "G" + n).size());
	}

	/** Imports the files through the bean, signed in as the test user. */
	static void importFiles(AcquisitionFileDesc... files) throws Exception {
		InitialContext context = login(USER, PASSWORD);
		try {
			((AcquisitionImporterManager) context.lookup("AcquisitionImporterManagerBean/local")).importFile(Arrays.asList(files));
		} finally {
			context.close();
			// The temp files are deleted whether the import passed or failed.
			for (AcquisitionFileDesc file : files) {
				file.delete();
			}
		}
	}

	static AcquisitionFileDesc file(String importer, String... rows) throws Exception {
		// The rows are written one per line in UTF-8 to a new temp file.
		File file = File.createTempFile("siafi", ".txt");
		Files.write(file.toPath(), Arrays.asList(rows), StandardCharsets.UTF_8);
		return new AcquisitionFile(file, PACKAGE + importer);
	}

	/** A fixed-width row of length spaces with each value written at its position. */
	static String row(int length, Object... positionsAndValues) {
		// Positions are 0-based and the arguments alternate Integer position and String value:
		// row(10, 2, "ab") gives two spaces, ab, then six spaces. Later values overwrite earlier
		// ones where they overlap, and a value running past length throws
		// IndexOutOfBoundsException.
		char[] row = new char[length];
		Arrays.fill(row, ' ');
		for (int i = 0; i < positionsAndValues.length; i += 2) {
			String value = (String) positionsAndValues[i + 1];
			value.getChars(0, value.length(), row, (Integer) positionsAndValues[i]);
		}
		return new String(row);
	}

	/**
	 * Left-pads with c up to size and leaves longer values as they are: pad("42", 5, '0') is
	 * "00042".
	 */
	private static String pad(String value, int size, char c) {
		StringBuilder ret = new StringBuilder(value);
		while (ret.length() < size) {
			ret.insert(0, c);
		}
		return ret.toString();
	}

	/**
	 * Binds parameter as the single string parameter and returns the first column of every row in
	 * the database's order, or an empty list when nothing matches.
	 */
	static List<String> column(String sql, String parameter) throws Exception {
		List<String> ret = new ArrayList<String>();
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/" + SiaServer.DATABASE, "postgres", "");
				PreparedStatement query = connection.prepareStatement(sql)) {
			query.setString(1, parameter);
			try (ResultSet rows = query.executeQuery()) {
				while (rows.next()) {
					ret.add(rows.getString(1));
				}
			}
		}
		return ret;
	}
}
