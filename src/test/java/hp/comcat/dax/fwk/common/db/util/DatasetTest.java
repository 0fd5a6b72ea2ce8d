/*
 * Exercises Dataset over an H2 database: selecting rows into elements, running a per-row statement
 * with $COLUMN substitution, and sorting on character and numeric columns. Before each test, setUp
 * rebuilds the FAMILY and PART tables and a Database from a DBInfo that names the URL, login and
 * H2 driver.
 */
package hp.comcat.dax.fwk.common.db.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hp.comcat.dax.fwk.common.TestDb;

import org.junit.Before;
import org.junit.Test;

public class DatasetTest {
	private Database database;

	@Before
	public void setUp() throws Exception {
		// Dropping first gives every test the same three families (ranks 10, 9 and 100) and three
		// parts, two of them for family B.
		TestDb.execute("dataset", "DROP TABLE IF EXISTS FAMILY", "DROP TABLE IF EXISTS PART",
				"CREATE TABLE FAMILY (CODE CHAR(2), NAME VARCHAR2(20), RANK NUMBER(5))",
				"CREATE TABLE PART (FAMILY CHAR(2), PART VARCHAR2(20))",
				"INSERT INTO FAMILY VALUES ('B', 'bolts', 10)", "INSERT INTO FAMILY VALUES ('N', 'nuts', 9)",
				"INSERT INTO FAMILY VALUES ('A', 'anchors', 100)",
				"INSERT INTO PART VALUES ('B', 'M6 bolt')", "INSERT INTO PART VALUES ('B', 'M8 bolt')",
				"INSERT INTO PART VALUES ('N', 'M6 nut')");
		DBInfo info = new DBInfo("test");
		info.setUrl(TestDb.url("dataset"));
		info.setLogin("sa");
		info.setPassword("");
		info.setJDBCDriverName("org.h2.Driver");
		database = new Database(info);
	}

	@Test
	public void selectsRowsIntoADataset() {
		Dataset families = Dataset.executeSelectStatement(database, "SELECT CODE, NAME, RANK FROM FAMILY ORDER BY CODE");
		assertEquals(3, families.size());
		// Ordering by CODE gives A, B, N, so index 0 is anchors and index 2 has code N.
		assertEquals("anchors", families.elementAt(0).getVariableValue("NAME"));
		assertEquals("N", families.elementAt(2).getVariableValue("CODE"));
		// A DBInfo holding a password must not show it in its toString text.
		DBInfo logged = new DBInfo("logged");
		logged.setPassword("tiger");
		assertFalse(logged.toString(), logged.toString().contains("tiger"));
	}

	@Test
	public void handleStatementSubstitutesEachRowsVariables() {
		Dataset families = Dataset.executeSelectStatement(database, "SELECT CODE, NAME FROM FAMILY ORDER BY CODE");
		// ADD_ELEMENTS runs the statement once per row with $CODE replaced by that row's CODE, and
		// keeps each result as the row's child dataset.
		families.handleStatement("SELECT PART FROM PART WHERE FAMILY = '$CODE' ORDER BY PART", database,
				Dataset.ADD_ELEMENTS);
		// Family A has no parts, so its child dataset is empty; B's holds M6 bolt and M8 bolt in
		// PART order.
		assertEquals(0, families.elementAt(0).getDataset(true).size());
		Dataset bolts = families.elementAt(1).getDataset(false);
		assertEquals(2, bolts.size());
		assertEquals("M8 bolt", bolts.elementAt(1).getVariableValue("PART"));

		// SET_ATTRIBUTES instead puts the single result row's columns on each row, so PARTS reads
		// 2 for B and 1 for N, as strings.
		families.handleStatement("SELECT COUNT(*) AS PARTS FROM PART WHERE FAMILY = '$CODE'", database,
				Dataset.SET_ATTRIBUTES);
		assertEquals("2", families.elementAt(1).getVariableValue("PARTS"));
		assertEquals("1", families.elementAt(2).getVariableValue("PARTS"));
	}

	@Test
	public void sortsOnCharacterAndNumericColumns() {
		Dataset families = Dataset.executeSelectStatement(database, "SELECT CODE, NAME, RANK FROM FAMILY");
		Dataset byCode = families.sort("CODE");
		assertEquals("A", byCode.elementAt(0).getVariableValue("CODE"));
		assertEquals("N", byCode.elementAt(2).getVariableValue("CODE"));
		// RANK must sort numerically: as text "100" would come before "9", but the expected order
		// is 9, 10, 100.
		Dataset byRank = families.sort("RANK");
		assertEquals("9", byRank.elementAt(0).getVariableValue("RANK"));
		assertEquals("100", byRank.elementAt(2).getVariableValue("RANK"));
		// Decimal results sort numerically too, giving 9.25, 10.25, 100.25.
		Dataset byScore = Dataset.executeSelectStatement(database, "SELECT RANK + 0.25 AS SCORE FROM FAMILY").sort("SCORE");
		assertEquals("9.25", byScore.elementAt(0).getVariableValue("SCORE"));
		assertEquals("100.25", byScore.elementAt(2).getVariableValue("SCORE"));
	}
}
