/*
 * Keeps one manager per distinct property map in a static registry. Its constructor loads the
 * listed driver classes and builds one Pool for each key ending in .url. Callers borrow
 * connections with getConnection and give them back with freeConnection under the same pool name.
 * Each Pool counts its checked-out connections against its maxconn limit and makes callers wait
 * while that limit is reached.
 */
package hp.comcat.dax.fwk.common.db.dax.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Opens and pools the JDBC connections of DaxJdbcConnectionPool: one pool per
 * &lt;context id&gt; of comcat-dax-config.xml, whose settings arrive as
 * &lt;id&gt;.url, &lt;id&gt;.user, &lt;id&gt;.password and &lt;id&gt;.maxconn (0 or none: no limit);
 * property drivers lists the JDBC driver classes to load.
 */
public class DBConnectionManager {

	/**
	 * Keys are copies of the property maps, so lookup matches equal contents rather than identity.
	 * The name argument is not part of the key, so a later call with equal properties gets the
	 * first manager along with its default pool name.
	 */
	private static Map sInstances = new HashMap();

	private String fDefaultPoolName;
	private Map fPools = new HashMap();

	/** @return the manager of the pools these properties describe */
	public static synchronized DBConnectionManager getInstance(String name, HashMap props) {
		DBConnectionManager mgr = (DBConnectionManager) sInstances.get(props);
		if (mgr == null) {
			mgr = new DBConnectionManager(name, props);
			// The map is stored as a copy so that later changes to the caller's map cannot alter a
			// key that is already stored.
			sInstances.put(new HashMap(props), mgr);
		}
		return mgr;
	}

	private DBConnectionManager(String name, HashMap props) {
		fDefaultPoolName = name;
		String drivers = (String) props.get("drivers");
		if (drivers != null) {
			// Driver names are split on spaces and commas, so "a.Driver, b.Driver" gives two
			// classes.
			for (StringTokenizer st = new StringTokenizer(drivers, " ,"); st.hasMoreTokens();) {
				String driver = st.nextToken();
				try {
					// Loading a JDBC driver class lets it register itself with DriverManager.
					Class.forName(driver);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException("Can't load JDBC driver " + driver, e);
				}
			}
		}
		for (Iterator it = props.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (key.endsWith(".url")) {
				// "db1.url" gives pool db1. A missing maxconn gives 0, meaning no limit, while a
				// non-numeric one throws NumberFormatException out of the constructor.
				String pool = key.substring(0, key.length() - ".url".length());
				String max = (String) props.get(pool + ".maxconn");
				fPools.put(pool, new Pool((String) props.get(key), (String) props.get(pool + ".user"),
						(String) props.get(pool + ".password"), max == null ? 0 : Integer.parseInt(max.trim())));
			}
		}
	}

	public Connection getConnection(String poolName) {
		return getPool(poolName).getConnection();
	}

	public void freeConnection(String poolName, Connection con) {
		getPool(poolName).freeConnection(con);
	}

	private Pool getPool(String poolName) {
		// A null name selects the default pool given to getInstance.
		Pool pool = (Pool) fPools.get(poolName == null ? fDefaultPoolName : poolName);
		if (pool == null) {
			throw new RuntimeException("No connection pool " + poolName);
		}
		return pool;
	}

	private static class Pool {
		private final String url;
		private final String user;
		private final String password;
		private final int maxConn;
		private final LinkedList free = new LinkedList();
		private int checkedOut = 0;

		Pool(String url, String user, String password, int maxConn) {
			this.url = url;
			this.user = user;
			this.password = password;
			this.maxConn = maxConn;
		}

		synchronized Connection getConnection() {
			try {
				while (true) {
					// Closed connections taken from the free list are dropped without being
					// counted.
					while (!free.isEmpty()) {
						Connection con = (Connection) free.removeFirst();
						if (!con.isClosed()) {
							checkedOut++;
							return con;
						}
					}
					// A new connection is opened only below the limit, or always when maxConn is 0
					// or less.
					if (maxConn <= 0 || checkedOut < maxConn) {
						Connection con = DriverManager.getConnection(url, user, password);
						checkedOut++;
						return con;
					}
					// wait releases the pool lock until freeConnection's notifyAll, and the loop
					// then checks the free list and the limit again.
					wait();
				}
			} catch (SQLException e) {
				throw new RuntimeException("Can't connect to " + url + ": " + e.getMessage(), e);
			} catch (InterruptedException e) {
				// The interrupt flag is restored before the exception is thrown.
				Thread.currentThread().interrupt();
				throw new RuntimeException("Interrupted waiting for a connection to " + url, e);
			}
		}

		synchronized void freeConnection(Connection con) {
			// Returned connections go to the tail while getConnection takes from the head, so they
			// are reused in the order they came back.
			free.addLast(con);
			checkedOut--;
			// Every waiter wakes up, and any that find nothing free go back to waiting.
			notifyAll();
		}
	}
}
