/*
 * Checks that a DAX manager built on the data-source connection pool reaches its database through
 * a JNDI context, and that it reports failure before the table exists. The first select must fail
 * with a wrapped SQLException. TestDb then creates and fills ITEM, and the same parsed statement
 * must map one row onto Item.
 */
package hp.comcat.dax.fwk.common.db.dax.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hp.comcat.dax.fwk.common.TestDb;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.dax.DaxParsedStmt;
import hp.comcat.dax.fwk.common.db.dax.Item;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.sql.SQLException;
import java.util.List;

import org.junit.Test;

public class DataSourceConnectionPoolTest {

	@Test
	public void selectsThroughAJndiDataSource() throws Exception {
		// IFEXISTS=TRUE keeps the connection from creating the database, which is why the first
		// select is expected to fail.
		DaxMgr mgr = TestDb.daxMgrWithPool("datasource",
				"<class-name>hp.comcat.dax.fwk.common.db.dax.jdbc.DataSourceConnectionPool</class-name>"
						+ "<factory>weblogic.jndi.WLInitialContextFactory</factory>"
						+ "<connectionURL>" + TestDb.url("datasource") + ";USER=sa;IFEXISTS=TRUE</connectionURL>"
						+ "<context id=\"default\"><datasource>jdbc/comcatDS</datasource></context>");
		// One parsed statement serves both selects; the {id}:= and {name}:= markers bind the ID
		// and NAME columns, and getName later returns the NAME value.
		DaxParsedStmt select = mgr.makeParsedStmt(mgr.makeStmt("SELECT {id}:= ID, {name}:= NAME FROM ITEM"), null,
				null, null);
		try {
			mgr.getDaxDB().doSelect(select, Item.class, null);
			fail("the database is not there yet");
		} catch (CatRuntimeException e) {
			assertTrue(e.getThrowable() instanceof SQLException);
		}
		TestDb.execute("datasource", "CREATE TABLE ITEM (ID NUMBER(10), NAME VARCHAR2(40), PRICE NUMBER(10,2))",
				"INSERT INTO ITEM VALUES (1, 'bolt', 0.5)");
		List items = mgr.getDaxDB().doSelect(select, Item.class, null);
		assertEquals(1, items.size());
		assertEquals("bolt", ((Item) items.get(0)).getName());
	}
}
