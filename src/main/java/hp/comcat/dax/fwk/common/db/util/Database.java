package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.util.CatRuntimeException;
import hp.comcat.dax.fwk.common.util.Variable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The database a DBInfo describes, for the untyped row sets (Dataset, Data). The result sets it
 * returns are open: closing one also closes its statement.
 */
public class Database {
	private DBInfo fInfo;
	private Connection fConnection;

	public Database(DBInfo info) {
		fInfo = info;
	}

	/**
	 * Opens the connection on first use and again whenever it has been closed. The method is
	 * synchronized, so two callers that find no open connection cannot both open one.
	 */
	private synchronized Connection getConnection() throws SQLException {
		if (fConnection == null || fConnection.isClosed()) {
			try {
				Class.forName(fInfo.getJDBCDriverName());
			} catch (ClassNotFoundException e) {
				throw new SQLException("JDBC driver not found: " + fInfo.getJDBCDriverName(), e);
			}
			fConnection = DriverManager.getConnection(fInfo.getUrl(), fInfo.getLogin(), fInfo.getPassword());
		}
		return fConnection;
	}

	/**
	 * Substitutes the $NAME variables in the statement and runs it.
	 * @return the open ResultSet of a query, null otherwise
	 */
	public Object executeStatement(String statement, Vector variables) {
		String sql = Variable.substituteVariables(variables, statement);
		Statement stmt = null;
		try {
			stmt = getConnection().createStatement();
			if (stmt.execute(sql)) {
				// The statement closes itself once the returned ResultSet is closed, so closing
				// that ResultSet is the caller's job.
				stmt.closeOnCompletion();
				return stmt.getResultSet();
			}
			// The statement gave an update count, not rows, so nothing stays open.
			stmt.close();
			return null;
		} catch (SQLException e) {
			// Close the statement before rethrowing. A failure to close it is dropped so that it
			// cannot hide the SQL error.
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException ignored) {
			}
			throw new CatRuntimeException("statement failed: " + sql, e);
		}
	}

	public ResultSet executeSelectStatement(String sql) {
		return (ResultSet) executeStatement(sql, null);
	}

	public ResultSet executeSelectStatement(PreparedStatement statement) {
		try {
			return statement.executeQuery();
		} catch (SQLException e) {
			throw new CatRuntimeException("statement failed: " + statement, e);
		}
	}
}
