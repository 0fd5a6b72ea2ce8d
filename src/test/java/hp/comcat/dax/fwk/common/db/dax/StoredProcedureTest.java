/*
 * Runs stored procedures and a function through three APIs: DaxDB.doSP with {i:} and {o:} markup
 * on a bean, DBMgr.doSP with DBParam arrays, and CatStoreProcedure with numbered setters. setUp
 * declares Derby procedures whose bodies are this class's static methods. Derby hands each INOUT
 * or OUT parameter to its method as a one-element array that the method writes into. Before each
 * test, the default DaxMgr is replaced by one over Derby, and one test builds its own H2 manager
 * with a Java alias.
 */
package hp.comcat.dax.fwk.common.db.dax;

import static org.junit.Assert.assertEquals;

import hp.comcat.dax.fwk.common.TestDb;
import hp.comcat.dax.fwk.common.db.dbobj.CatStoreProcedure;
import hp.comcat.dax.fwk.common.db.util.DBMgr;
import hp.comcat.dax.fwk.common.db.util.DBParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Procedures with OUT parameters on embedded Derby, whose Java bodies are the methods below. */
public class StoredProcedureTest {
	/**
	 * memory keeps the database inside the JVM, and create=true makes it on first connect, so the
	 * procedures declared once in setUp serve every test.
	 */
	private static final String URL = "jdbc:derby:memory:sp;create=true";
	private static DaxMgr mgr;

	public static void addTax(double amount, String name, Double[] total, String[] label) {
		// For amount 10 and name net, total becomes 12.0 and label becomes "net: 12.0".
		total[0] = amount * 1.2;
		label[0] = name + ": " + total[0];
	}

	public static void greet(String name, String[] message) {
		message[0] = "hello " + name;
	}

	// the IN parameters are VARCHAR: CatStoreProcedure first sets each of them to ""
	public static void checkQuantity(String item, String quantity, String price, String day, int[] ret, String[] msg) {
		// Only quantity is parsed, so price and day may stay empty. Quantity 3 returns 0 and
		// quantity 0 returns 1, while text that is not a whole number makes parseInt throw.
		ret[0] = Integer.parseInt(quantity) > 0 ? 0 : 1;
		msg[0] = item + " x" + quantity + " at " + price + " on " + day;
	}

	/**
	 * Serves as both the source of the IN values amount and name and the target of the OUT values
	 * total and label.
	 */
	public static class TaxBean {
		private double amount;
		private String name;
		private double total;
		private String label;

		public double getAmount() { return amount; }
		public void setAmount(double amount) { this.amount = amount; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public double getTotal() { return total; }
		public void setTotal(double total) { this.total = total; }
		public String getLabel() { return label; }
		public void setLabel(String label) { this.label = label; }
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// body ends on an open quote; each CREATE below appends the method name and the closing
		// quote.
		String body = " PARAMETER STYLE JAVA LANGUAGE JAVA NO SQL EXTERNAL NAME '" + StoredProcedureTest.class.getName();
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			s.execute("CREATE PROCEDURE ADD_TAX(IN AMOUNT DOUBLE, IN NAME VARCHAR(40), INOUT TOTAL DOUBLE,"
					+ " INOUT LABEL VARCHAR(80))" + body + ".addTax'");
			s.execute("CREATE PROCEDURE GREET(IN NAME VARCHAR(40), INOUT MSG VARCHAR(80))" + body + ".greet'");
			s.execute("CREATE PROCEDURE CHECK_QTY(IN ITEM VARCHAR(40), IN QTY VARCHAR(10), IN PRICE VARCHAR(20),"
					+ " IN DAY VARCHAR(30), OUT O_RET INTEGER, OUT O_MSG VARCHAR(120))" + body + ".checkQuantity'");
		}
	}

	@Before
	public void useDerby() throws Exception {
		// A pool of its own with no user or password makes the Derby database the default before
		// each test.
		mgr = TestDb.daxMgrWithPool("sp", "<drivers>org.apache.derby.iapi.jdbc.AutoloadedDriver</drivers>"
				+ "<context id=\"default\"><url>" + URL + "</url></context>");
	}

	@Test
	public void daxProcedureSetsOutValuesOnTheBean() throws Exception {
		TaxBean bean = new TaxBean();
		bean.setAmount(10);
		bean.setName("net");
		DaxParsedStmt sp = mgr.makeParsedStmt(
				mgr.makeStmt("call ADD_TAX({i:amount}, {i:name}, {o:total}, {o:label})"), bean, null, null);
		// Passing the same bean twice lets the IN values come from it and the OUT values land back
		// on it.
		mgr.getDaxDB().doSP(sp, bean, bean);
		assertEquals(12.0, bean.getTotal(), 0.0001);
		assertEquals("net: 12.0", bean.getLabel());
	}

	@Test
	public void daxFunctionOnTheShippedDatabase() throws Exception {
		// CREATE ALIAS binds DOUBLE_IT to doubleIt. The {o:total} = call form stores the
		// function's return value, 21 doubled to 42, in total.
		DaxMgr h2 = TestDb.daxMgr("function", "CREATE ALIAS DOUBLE_IT FOR \"" + StoredProcedureTest.class.getName()
				+ ".doubleIt\"");
		TaxBean bean = new TaxBean();
		bean.setAmount(21);
		h2.getDaxDB().doSP(h2.makeParsedStmt(h2.makeStmt("{o:total} = call DOUBLE_IT({i:amount})"), bean, null, null),
				bean, bean);
		assertEquals(42.0, bean.getTotal(), 0.0001);
	}

	public static double doubleIt(double value) {
		return value * 2;
	}

	@Test
	public void dbMgrReturnsOutValuesInTheMapAndParams() {
		// The OUT parameter starts with a null value. doSP puts the result in the returned map
		// under the parameter name and also back into this DBParam.
		DBParam out = new DBParam("MSG", Types.VARCHAR, DBParam.IOTypeOut, null);
		Map result = DBMgr.getDBMgr(null).doSP("GREET",
				new DBParam[] { new DBParam("NAME", Types.VARCHAR, DBParam.IOTypeIn, "world"), out });
		assertEquals("hello world", result.get("MSG"));
		assertEquals("hello world", out.getValue());
	}

	@Test
	public void catStoreProcedureReturnsTheReturnCode() throws Exception {
		CatStoreProcedure sp = new CatStoreProcedure("CHECK_QTY");
		// Four IN values are set by position, and executeUpdate returns O_RET while
		// getExtraStrOutValue returns O_MSG.
		sp.setTotalParameter(4);
		sp.setAllowExtraStrOut(true);
		sp.setString(1, "bolt");
		sp.setInt(2, 3);
		sp.setDouble(3, 0.5);
		// The VARCHAR parameters receive setInt and setDouble as the text 3 and 0.5, and the date
		// with seconds added, as the message shows.
		sp.setDate(4, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2004-02-19 13:30"));
		assertEquals(0, sp.executeUpdate());
		assertEquals("bolt x3 at 0.5 on 2004-02-19 13:30:00", sp.getExtraStrOutValue());

		sp = new CatStoreProcedure("CHECK_QTY");
		sp.setTotalParameter(4);
		sp.setAllowExtraStrOut(true);
		// Only two parameters are set, so price and day stay empty, and quantity 0 gives return
		// code 1.
		sp.setString(1, "nut");
		sp.setInt(2, 0);
		assertEquals(1, sp.executeUpdate());
	}
}
