package hp.comcat.dax.fwk.common.db.dax.jdbc;

import static org.junit.Assert.assertEquals;

import hp.comcat.dax.fwk.common.TestDb;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.dax.Item;

import java.util.List;

import org.junit.Test;

public class DataSourceConnectionPoolTest {

	@Test
	public void selectsThroughAJndiDataSource() throws Exception {
		TestDb.execute("datasource", "CREATE TABLE ITEM (ID NUMBER(10), NAME VARCHAR2(40), PRICE NUMBER(10,2))",
				"INSERT INTO ITEM VALUES (1, 'bolt', 0.5)");
		DaxMgr mgr = TestDb.daxMgrWithPool("datasource",
				"<class-name>hp.comcat.dax.fwk.common.db.dax.jdbc.DataSourceConnectionPool</class-name>"
						+ "<factory>weblogic.jndi.WLInitialContextFactory</factory>"
						+ "<connectionURL>" + TestDb.url("datasource") + ";USER=sa</connectionURL>"
						+ "<context id=\"default\"><datasource>jdbc/comcatDS</datasource></context>");
		List items = mgr.getDaxDB().doSelect(mgr.makeParsedStmt(
				mgr.makeStmt("SELECT {id}:= ID, {name}:= NAME FROM ITEM"), null, null, null), Item.class, null);
		assertEquals(1, items.size());
		assertEquals("bolt", ((Item) items.get(0)).getName());
	}
}
