package hp.comcat.dax.fwk.common;

import hp.comcat.dax.fwk.common.db.dax.DaxMgr;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/** An in-memory H2 database (Oracle mode, the shipped schema) behind a DAX config of its own. */
public class TestDb {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes. INIT
	 * runs conf/schema.sql on every new connection.
	 */
	public static String url(String name) {
		return "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'conf/schema.sql'";
	}

	/** Runs the SQL, then makes the DaxMgr over this database the default one. */
	public static DaxMgr daxMgr(String name, String... sql) throws Exception {
		return daxMgrWithGroups(name, "", sql);
	}

	/** As daxMgr, with statement groups of the test's own in the master file. */
	public static DaxMgr daxMgrWithGroups(String name, String groups, String... sql) throws Exception {
		execute(name, sql);
		return daxMgrWithPool(name, "<drivers>org.h2.Driver</drivers><context id=\"default\"><url>" + url(name)
				+ "</url><user>sa</user><password></password><maxconn>4</maxconn></context>", groups);
	}

	/** Makes the DaxMgr over this connection-pool content the default one. */
	public static DaxMgr daxMgrWithPool(String name, String pool) throws Exception {
		return daxMgrWithPool(name, pool, "");
	}

	private static DaxMgr daxMgrWithPool(String name, String pool, String groups) throws Exception {
		// Each name gets its own file under target/, so tests with different names never share a
		// config.
		File f = new File("target/" + name + "-dax-config.xml");
		Files.write(f.toPath(), ("<comcat-dax-config><connection-pool>" + pool + "</connection-pool>" + groups
				+ "</comcat-dax-config>").getBytes("UTF-8"));
		return DaxMgr.configDaxMgr(null, f.getPath());
	}

	/**
	 * Each call opens its own connection and runs the statements in order. The first failing
	 * statement throws and skips the rest.
	 */
	public static void execute(String name, String... sql) throws Exception {
		try (Connection c = DriverManager.getConnection(url(name), "sa", ""); Statement s = c.createStatement()) {
			for (String q : sql) {
				s.execute(q);
			}
		}
	}

	public static String queryString(String name, String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(url(name), "sa", "");
				Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			// Only the first column of the first row is read; null when there is no row.
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
