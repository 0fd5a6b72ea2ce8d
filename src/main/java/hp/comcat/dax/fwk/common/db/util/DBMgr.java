/*
 * Calls a stored procedure through a pooled DaxConnection and returns its output parameters by
 * name. getDBMgr builds a new instance on each call, taking the pool and database properties from
 * the DaxMgr configuration. doSP builds the call text and binds every argument as a string before
 * executing. It then copies the out values back into the DBParam objects and the result map, and
 * commits before returning the connection to the pool.
 */
package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.ctx.util.BeCTX;
import hp.comcat.dax.fwk.common.db.dax.DaxConnection;
import hp.comcat.dax.fwk.common.db.dax.DaxConnectionPool;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;

public class DBMgr {
  private DBMgr() {
  }

  private DBMgr(Category log) {
    DaxMgr mgr = DaxMgr.getInstance();
    dbPool = mgr.getDaxConfig().getConnectionPool();
    fDbProperties = mgr.getDaxConfig().getDbProperties();
  }

  public static DBMgr getDBMgr(Category log) {
    return new DBMgr(log);
  }

  public Map doSP(String name, DBParam args[]) {
    Map ret = new HashMap();
    CallableStatement cstmt = null;
    Category log = fLog;
    // Builds JDBC escape syntax: name pkg.proc with two args gives {call pkg.proc(?,?)}, and with
    // no args {call pkg.proc}.
    StringBuffer sb = new StringBuffer("{call ");
    sb.append(name);
    if (args != null && args.length > 0) {
      sb.append('(');
      int len = args.length;
      for (int i = 0; i < len; i++) {
        if (i != 0)
          sb.append(",");
        sb.append('?');
      }

      sb.append(')');
    }
    sb.append("}");
    String callStmt = sb.toString();
    if (log.isDebugEnabled())
      log.debug("calling SP " + callStmt);
    DaxConnection daxConnection = dbPool.getConnection(null);
    try {
      cstmt = daxConnection.createCallableStmt(callStmt);
      if (args != null && args.length > 0) {
        int len = args.length;
        for (int i = 0; i < len; i++) {
          DBParam arg = args[i];
          String t = arg.getIO();
          // JDBC parameters are 1-based, so args[i] binds at position i + 1.
          int idx = i + 1;
          // Only an IO value exactly equal to out, case-sensitive, is registered for output; its
          // value is also bound as input, and any other IO value is bound as input only.
          if ("out".equals(t)) {
            cstmt.registerOutParameter(idx, arg.getType());
            cstmt.setString(idx, arg.getValue());
            continue;
          }
          cstmt.setString(idx, arg.getValue());
        }

      }
      cstmt.execute();
      if (args != null && args.length > 0) {
        int len = args.length;
        for (int i = 0; i < len; i++) {
          DBParam arg = args[i];
          String t = arg.getIO();
          int idx = i + 1;
          if ("out".equals(t)) {
            String v = cstmt.getString(idx);
            arg.setValue(v);
            ret.put(arg.getName(), v);
          }
        }

      }
      cstmt.close();
      // Commit happens only after a successful execute and read of outputs.
      daxConnection.commit();
      if (log.isDebugEnabled())
        log.debug("SP " + callStmt);
    } catch (SQLException sqle) {
      log.error("failed to execute " + callStmt);
      log.error(getSQLExceptionDetail(sqle), sqle);
      // SQL failures are logged with the full chained detail and rethrown unchecked with the cause
      // attached.
      throw new CatRuntimeException("", sqle);
    } finally {
      try {
        if (cstmt != null)
          cstmt.close(); // on a failed call too
      } catch (SQLException e) {
        log.error("failed to close the statement of " + callStmt, e);
      }
      // The connection goes back to the pool on success and on failure.
      dbPool.releaseConnection(null, daxConnection);
    }
    return ret;
  }

  public void close() {

  }

  public void finalize() {
    close();
  }

  public String getSQLExceptionDetail(SQLException exception) {
    StringBuffer sb = new StringBuffer();
    // Walks the getNextException chain, writing the message, SQL state and vendor code of each
    // link.
    for (SQLException next = exception; next != null; next = next.getNextException()) {
      sb.append("Exception: " + next.getMessage()).append("\n");
      sb.append("SQL State: " + next.getSQLState()).append("\n");
      sb.append("SQL Error: " + next.getErrorCode()).append("\n");
    }

    return sb.toString();
  }

  public HashMap getDBProperties() {
    return fDbProperties;
  }

  private DaxConnectionPool dbPool;
  private Category fLog;
  private HashMap fDbProperties;

  {
    dbPool = null;
    fLog = BeCTX.getBeCTX().getLog();
    fDbProperties = null;
  }
}
