/*
 * Exercises DaxMgr and DaxDB against an in-memory H2 ITEM table that is rebuilt with five rows
 * before each test. The SQL markup works as the assertions show: {name}:= COLUMN maps a column
 * onto a bean property, {?:name} binds a property as a parameter, {name} pastes text in, and
 * {q:name} and {@q:names} paste quoted literals. Tests take fresh DaxDB objects from
 * mgr.getDaxDB(). The stmt helper parses SQL with no sort or paging, which leaves the parameter
 * bean to the later DaxDB call when it is given null.
 */
package hp.comcat.dax.fwk.common.db.dax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hp.comcat.dax.fwk.common.TestDb;
import hp.comcat.dax.fwk.common.db.util.DaxManager;
import hp.comcat.dax.fwk.common.db.util.QueryBuilder;
import hp.comcat.dax.fwk.common.db.util.QueryBuilderFactory;
import hp.comcat.dax.fwk.common.error.util.ErrorCode;
import hp.comcat.dax.fwk.common.util.CommonDaoManager;
import hp.comcat.dax.fwk.common.web.util.pagination.Pagination;
import hp.comcat.dax.fwk.common.web.util.sort.SortInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class DaxDBTest {
	private static final String SELECT = "SELECT {id}:= ID, {name}:= NAME, {price}:= PRICE FROM ITEM";
	private static final String INSERT = "INSERT INTO ITEM (ID, NAME, PRICE) VALUES ({?:id}, {?:name}, {?:price})";

	private DaxMgr mgr;

	@Before
	public void setUp() throws Exception {
		// Dropping and recreating ITEM undoes the previous test's writes. The expected counts and
		// names rest on ids 1 to 5 with prices 0.5, 0.25, 0.1, 0.75 and 2.0.
		mgr = TestDb.daxMgr("dax", "DROP TABLE IF EXISTS ITEM",
				"CREATE TABLE ITEM (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(40), PRICE NUMBER(10,2))",
				"INSERT INTO ITEM VALUES (1, 'bolt', 0.5)", "INSERT INTO ITEM VALUES (2, 'nut', 0.25)",
				"INSERT INTO ITEM VALUES (3, 'washer', 0.1)", "INSERT INTO ITEM VALUES (4, 'screw', 0.75)",
				"INSERT INTO ITEM VALUES (5, 'anchor', 2.0)");
	}

	private DaxParsedStmt stmt(String sql, Object bean) {
		return mgr.makeParsedStmt(mgr.makeStmt(sql), bean, null, null);
	}

	/**
	 * Counts every ITEM row through a new DaxDB from the manager, separate from any DaxDB a test
	 * holds.
	 */
	private int count() {
		return mgr.getDaxDB().doSelect(stmt(SELECT, null), Item.class, null).size();
	}

	@Test
	public void selectsIntoBeansThroughTheFacades() throws Exception {
		// Unlike DaxManager below, which takes SQL text, CommonDaoManager names its statement by
		// group and id.
		List codes = CommonDaoManager.getDAOMgr().executeQuery("ERROR_CODE", "getErrorCodes", null, ErrorCode.class);
		assertEquals(3, codes.size());

		// Prices below 0.3 keep nut (0.25) and washer (0.1), and ORDER BY ID puts nut, id 2,
		// before washer, id 3.
		List items = DaxManager.getDAOMgr().executeQuery(SELECT + " WHERE PRICE < {?:price} ORDER BY ID",
				new Item(0, null, 0.3), Item.class);
		assertEquals(2, items.size());
		assertEquals("nut", ((Item) items.get(0)).getName());
		assertEquals(0.1, ((Item) items.get(1)).getPrice(), 0.0001);

		// doGet makes a new Item for the single matching row, and returns null when no row
		// matches.
		Item got = (Item) mgr.getDaxDB().doGet(stmt(SELECT + " WHERE ID = {?:id}", new Item(4, null, 0)), Item.class,
				new Item(4, null, 0));
		assertEquals("screw", got.getName());
		assertNull(mgr.getDaxDB().doGet(stmt(SELECT + " WHERE ID = 99", null), Item.class, null));

		// doFetch fills the bean it is given instead of making one, and reports whether a row was
		// found.
		Item fetched = new Item(5, null, 0);
		assertTrue(mgr.getDaxDB().doFetch(stmt(SELECT + " WHERE ID = {?:id}", fetched), fetched));
		assertEquals("anchor", fetched.getName());
		// With no WHERE clause all five rows match, so doGet, which allows at most one, throws.
		try {
			mgr.getDaxDB().doGet(stmt(SELECT, null), Item.class, null);
			fail("more than one record");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void updatesAndRollsBackATransaction() {
		// Auto-commit is left as it comes, so each call stands alone. Id 1's price becomes 9.
		// doSave inserts pin as id 6 because its update matches no row. Deleting nut then brings
		// the total back to 5.
		DaxDB db = mgr.getDaxDB();
		assertEquals(1, db.doUpdate(stmt("UPDATE ITEM SET PRICE = {?:price} WHERE ID = {?:id}", null), new Item(1, null, 9)));
		assertEquals(1, db.doSave(stmt("UPDATE ITEM SET NAME = {?:name} WHERE ID = {?:id}", null), stmt(INSERT, null),
				new Item(6, "pin", 1)));
		assertEquals(1, db.doUpdate(stmt("DELETE FROM ITEM WHERE ID = {?:id}", null), new Item(2, null, 0)));
		assertEquals(5, count());

		db = mgr.getDaxDB();
		// With auto-commit off, the same DaxDB sees its own uncommitted clip (6 rows). The
		// duplicate id 7 then fails, and finish(true) rolls back to 5.
		db.setAutoCommit(false);
		db.doUpdate(stmt(INSERT, null), new Item(7, "clip", 1));
		assertEquals(6, db.doSelect(stmt(SELECT, null), Item.class, null).size());
		try {
			db.doUpdate(stmt(INSERT, null), new Item(7, "clip again", 1));
			fail("duplicate key");
		} catch (RuntimeException e) {
			db.finish(true);
		}
		assertEquals(5, count());

		db = mgr.getDaxDB();
		db.setAutoCommit(false);
		db.doUpdate(stmt(INSERT, null), new Item(8, "rivet", 1));
		// finish(false) commits, so rivet stays and the count becomes 6.
		db.finish(false);
		assertEquals(6, count());
	}

	@Test
	public void batchInsertsEveryRow() {
		DaxDB db = mgr.getDaxDB();
		// Five inserts do not fill whole batches of 2, so the last row depends on finishBatch; the
		// count of 10 shows that no row is lost.
		db.setBatchSize(2);
		db.startBatch();
		DaxParsedStmt insert = stmt(INSERT, null);
		for (int i = 10; i < 15; i++) {
			db.doUpdate(insert, new Item(i, "batch" + i, i));
		}
		db.finishBatch();
		db.finish(false);
		assertEquals(10, count());
	}

	@Test
	public void bulkSelectAndJson() throws Exception {
		// hasNext and next walk the rows in query order, with one Item made per row.
		BulkResultSet rs = mgr.getDaxDB().doBulkSelect(stmt(SELECT + " ORDER BY ID", null), Item.class, null);
		List names = new ArrayList();
		while (rs.hasNext()) {
			names.add(((Item) rs.next()).getName());
		}
		assertEquals(Arrays.asList("bolt", "nut", "washer", "screw", "anchor"), names);

		rs = mgr.getDaxDB().doBulkSelect(stmt(SELECT + " WHERE ID < 3 ORDER BY ID", null), Item.class, null);
		// The two next(true) calls return ids 1 and 2 in order, after which no third row remains.
		Item first = (Item) rs.next(true);
		Item second = (Item) rs.next(true);
		assertEquals("bolt", first.getName());
		assertEquals("nut", second.getName());
		assertFalse(rs.hasNext());

		// Each JSON object is keyed by bean property, so the NAME column comes back under "name".
		JSONArray json = mgr.getDaxDB().doSelectJson(stmt(SELECT + " WHERE ID = 3", null), Item.class, null);
		assertEquals(1, json.size());
		assertEquals("washer", ((JSONObject) json.get(0)).get("name"));

		// rows are read one by one: the third fails
		DaxDB db = mgr.getDaxDB();
		db.setAutoCommit(false);
		// Lazy execution makes H2 compute rows as they are fetched. 6 / (3 - ID) therefore
		// succeeds for ids 1 and 2 and divides by zero at id 3 only while doSelectJson is reading.
		// The error must still surface, and finish(true) ends the open transaction.
		db.getConnection().getJdbcConnection().createStatement().execute("SET LAZY_QUERY_EXECUTION TRUE");
		try {
			db.doSelectJson(stmt("SELECT {id}:= 6 / (3 - ID) FROM ITEM", null), Item.class, null);
			fail("a row failed");
		} catch (RuntimeException expected) {
		}
		db.finish(true);
	}

	@Test
	public void aMissingConfigFileIsAnError() {
		try {
			// A config path that does not exist makes configDaxMgr throw instead of returning a
			// manager.
			DaxMgr.configDaxMgr(null, "target/missing-dax-config.xml");
			fail("no config");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void pagesASortedSelect() {
		// Sorted by NAME descending, the rows are washer, screw, nut, bolt and anchor. Offset 2
		// with page size 2 gives nut and bolt, while getTotal reports all five rows.
		SortInfo si = new SortInfo();
		si.setSortBy("NAME");
		si.setOrder(SortInfo.DESC);
		Pagination pg = new Pagination();
		pg.setPageSize(2);
		pg.setOffset(2);
		List page = mgr.getDaxDB().doSelect(mgr.makeParsedStmt(mgr.makeStmt(SELECT), null, si, pg), Item.class, null);
		assertEquals(2, page.size());
		assertEquals("nut", ((Item) page.get(0)).getName());
		assertEquals("bolt", ((Item) page.get(1)).getName());
		assertEquals(5, pg.getTotal());
		// At the same offset, a page size of 1 leaves only the third name, nut.
		pg.setPageSize(1);
		page = mgr.getDaxDB().doSelect(mgr.makeParsedStmt(mgr.makeStmt(SELECT), null, si, pg), Item.class, null);
		assertEquals(1, page.size());
		assertEquals("nut", ((Item) page.get(0)).getName());
	}

	@Test
	public void whereClauseBuildersInsideASelect() {
		// LIKE o matches bolt and anchor, and ID > 1 drops bolt. The NE expression with o'neil
		// must produce valid quoted SQL for the query to run, and anchor is left.
		QueryBuilder qb = QueryBuilderFactory.newQueryBuilder(null);
		qb.addExpr(qb.makeExpr("NAME", "o", QueryBuilder.OP_LIKE), QueryBuilder.OP_AND);
		qb.addExpr(qb.makeExpr("ID", 1, QueryBuilder.OP_GT), QueryBuilder.OP_AND);
		Map bean = new HashMap();
		bean.put("where", qb.getWhere() + " AND " + new DaxUtil().getExpression("NAME", "o'neil", DaxUtil.OP_NE));
		List items = mgr.getDaxDB().doSelect(stmt(SELECT + " WHERE {where} ORDER BY ID", bean), Item.class, bean);
		assertEquals(1, items.size());
		assertEquals("anchor", ((Item) items.get(0)).getName());
		assertEquals("SELECT ID FROM ITEM", qb.makeSelectStmt("ID FROM ITEM", qb.makeExpr("ID", 0, QueryBuilder.OP_GT)));
	}

	/**
	 * Pastes the given condition into WHERE and returns the matching ids in ascending order.
	 */
	private List ids(String where) {
		Map bean = new HashMap();
		bean.put("where", where);
		List ids = new ArrayList();
		for (Object item : mgr.getDaxDB().doSelect(stmt(SELECT + " WHERE {where} ORDER BY ID", bean), Item.class, bean)) {
			ids.add(((Item) item).getId());
		}
		return ids;
	}

	@Test
	public void rangesIncludeTheirBoundsAndWrapAround() throws Exception {
		DaxUtil du = new DaxUtil();
		QueryBuilder qb = QueryBuilderFactory.newQueryBuilder(null);
		// Inclusive 2 to 4 gives 2, 3 and 4; exclusive gives only 3. A reversed range, 4 to 2,
		// wraps around to ids at or below 2 or at or above 4: 1, 2, 4 and 5.
		assertEquals(Arrays.asList(2, 3, 4), ids(du.getExpression("ID", 2, 4, true)));
		assertEquals(Arrays.asList(3), ids(du.getExpression("ID", 2, 4, false)));
		assertEquals(Arrays.asList(1, 2, 4, 5), ids(du.getExpression("ID", 4, 2, true)));
		assertEquals(Arrays.asList(2, 3, 4), ids(qb.getWhere(qb.makeExpr("ID", Integer.valueOf(2), Integer.valueOf(4), true))));
		assertEquals(Arrays.asList(1, 2, 4, 5), ids(qb.getWhere(qb.makeExpr("ID", Integer.valueOf(4), Integer.valueOf(2), true))));
		// ITEM i is dated 2024-01-0(1+i)
		String day = "DATEADD(DAY, ID, DATE '2024-01-01')";
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
		assertEquals(Arrays.asList(2, 3, 4), ids(du.getExpression(day, f.parse("2024-01-03"), f.parse("2024-01-05"), true)));
		assertEquals(Arrays.asList(3), ids(du.getExpression(day, f.parse("2024-01-03"), f.parse("2024-01-05"), false)));
		assertEquals(Arrays.asList(2, 3, 4),
				ids(qb.getWhere(qb.makeExpr(day, f.parse("2024-01-03"), f.parse("2024-01-05"), true))));
		// Equal date bounds of 2024-01-05 select ids 4 and 5, which are dated 01-05 and 01-06.
		assertEquals(Arrays.asList(4, 5), ids(qb.getWhere(qb.makeExpr(day, f.parse("2024-01-05"), f.parse("2024-01-05"), true))));
	}

	@Test
	public void staticMarkupQuotesValuesAndLists() throws Exception {
		// Row 9 carries a real apostrophe, so the quoted literals below have to match it.
		TestDb.execute("dax", "INSERT INTO ITEM VALUES (9, 'o''neil', 1)");
		Map bean = new HashMap();
		bean.put("name", "o'neil");
		bean.put("names", Arrays.asList("nut", "o'neil"));
		DaxParsedStmt parsed = stmt("SELECT ID FROM ITEM WHERE NAME = {q:name}", bean);
		// {q:name} pastes the value as an SQL literal with its single quote doubled.
		assertEquals("SELECT ID FROM ITEM WHERE NAME = 'o''neil'", parsed.getParsedStmtStr());
		// Parsing the same DaxStmt with another bean yields new text, so one parsed statement can
		// be reused across beans.
		assertEquals("SELECT ID FROM ITEM WHERE NAME = 'nut'",
				mgr.makeParsedStmt(parsed.getStmt(), new Item(0, "nut", 0), null, null).getParsedStmtStr());
		// {@q:names} pastes the list as comma-separated literals, matching nut (id 2) and o'neil
		// (id 9).
		List items = mgr.getDaxDB().doSelect(stmt(SELECT + " WHERE NAME IN ({@q:names}) ORDER BY ID", bean), Item.class,
				bean);
		assertEquals(2, items.size());
		assertEquals(9, ((Item) items.get(1)).getId());
		try {
			// A static value missing from the bean makes building the text throw instead of
			// pasting null.
			stmt("SELECT ID FROM ITEM WHERE NAME = {q:missing}", bean).getParsedStmtStr();
			fail("null static value");
		} catch (RuntimeException expected) {
		}
	}
}
