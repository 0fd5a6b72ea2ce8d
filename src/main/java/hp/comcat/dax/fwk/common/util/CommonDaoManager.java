/*
 * Runs DAX statements through a single shared instance. A query group id and statement id, or a
 * raw query string, plus an input bean become a parsed statement that is handed to a DaxDB for
 * select, single-row get, stored-procedure or update execution. Overloads without a DaxDB argument
 * take it from DaxMgr; the others let the caller supply one. Errors raised during execution are
 * logged and rethrown as a plain Exception whose message names the SQL text.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.BeCTX;
import hp.comcat.dax.fwk.common.db.dax.DaxDB;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.dax.DaxParsedStmt;
import hp.comcat.dax.fwk.common.db.dax.DaxStmt;

import java.util.List;

import org.apache.log4j.Category;

public class CommonDaoManager {
  /**
   * Created eagerly at class load, so the logger lookup in the field below runs then, and BeCTX
   * must already be usable when this class is first touched.
   */
  private static CommonDaoManager sDAOMgr = new CommonDaoManager();
  private Category fLog = BeCTX.getBeCTX().getLog();

  private CommonDaoManager() {
  }

  public final static CommonDaoManager getDAOMgr() { return sDAOMgr; }

  public List executeQuery(String query_group_id,
      String query_stmt_id, Object input_bean, Class output_class) 
  throws Exception {
    DaxMgr dx_mgr = DaxMgr.getInstance();
    // Statement building happens before the try, so failures there reach the caller unwrapped and
    // unlogged; the parsed SQL string is kept only for the error message.
    DaxParsedStmt dx_pstmt =
    dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
    String sql = dx_pstmt.getParsedStmtStr();
    DaxDB dx_db = dx_mgr.getDaxDB();
    try {
      return dx_db.doSelect(dx_pstmt, output_class, input_bean);
    } catch (Throwable t) {
      String msg = "Error in executeQuery for " 
      + sql + " on id=" + query_stmt_id;
      fLog.error(msg);
      // The new Exception carries only the message text, not the caught throwable.
      throw new Exception(msg);
    }
  }

  // runs a query string directly instead of a query group id and query id
  public List executeQuery(String query, Object input_bean, Class output_class) 
  throws Exception {
    fLog.debug("Executing query ["+query+"]");
    DaxMgr dx_mgr = DaxMgr.getInstance();
    // Surrounding whitespace is trimmed before the statement is built; the error message here also
    // includes the underlying throwable's message.
    DaxStmt stmt = dx_mgr.makeStmt(query.trim());
    DaxParsedStmt dx_pstmt = dx_mgr.makeParsedStmt(stmt, input_bean, null, null);
    DaxDB dx_db = dx_mgr.getDaxDB();
    try {
      return dx_db.doSelect(dx_pstmt, output_class, input_bean);
    } catch (Throwable t) {
      String msg = "Error executing query "+query+": "+t.getMessage();
      fLog.error(msg);
      throw new Exception(msg);
    }
  }

  /**
   * <b>For Single Record</b>
   */
  public Object executeGet(String query_group_id,
      String query_stmt_id, Object input_bean, Class output_class) 
  throws Exception {
    DaxMgr dx_mgr = DaxMgr.getInstance();
    DaxParsedStmt dx_pstmt =
    dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
    String sql = dx_pstmt.getParsedStmtStr();
    try {
      // Unlike the other methods, getDaxDB is inside the try, so a failure obtaining it is also
      // logged and wrapped.
      DaxDB dx_db = dx_mgr.getDaxDB();
      return dx_db.doGet(dx_pstmt, output_class, input_bean);
    } catch (Throwable t) {
      String msg = "Error in executeSP for " 
      + sql + " on id=" + query_stmt_id;
      fLog.error(msg);
      throw new Exception(msg);
    }
  }

  /**
   * <b>For SP</b>
   */
  public void executeSP(String query_group_id,
      String query_stmt_id, Object input_bean)
  throws Exception {
    DaxMgr dx_mgr = DaxMgr.getInstance();
    DaxParsedStmt dx_pstmt =
    dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
    String sql = dx_pstmt.getParsedStmtStr();
    DaxDB dx_db = dx_mgr.getDaxDB();
    try {
      // The same bean is passed in both bean positions of doSP.
      dx_db.doSP(dx_pstmt, input_bean, input_bean);
    } catch (Throwable t) {
      t.printStackTrace();
      String msg = "Error in executeSP for " 
      + sql + " on id=" + query_stmt_id;
      fLog.error(msg);
      throw new Exception(msg);
    }
  }

  /**
   * <b>For SP</b>
   */
  public void executeSP(DaxDB dx_db, String query_group_id,
      String query_stmt_id, Object input_bean)
  throws Exception {
    // The caller's DaxDB is used as given; DaxMgr is still needed to build the parsed statement.
    DaxMgr dx_mgr = DaxMgr.getInstance();
    DaxParsedStmt dx_pstmt =
    dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
    String sql = dx_pstmt.getParsedStmtStr();
    try {
      dx_db.doSP(dx_pstmt, input_bean, input_bean);
    } catch (Throwable t) {
      String msg = "Error in executeSP for " 
      + sql + " on id=" + query_stmt_id;
      fLog.error(msg);
      throw new Exception(msg);
    }
  }

  /**
   * <b>For Insertion</b>
   */
  public int executeUpdate(String query_group_id,
      String query_stmt_id, Object input_bean)
  throws Exception {
    DaxMgr dx_mgr = DaxMgr.getInstance();
    DaxParsedStmt dx_pstmt =
    dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
    String sql = dx_pstmt.getParsedStmtStr();
    DaxDB dx_db = dx_mgr.getDaxDB();
    try {
      return dx_db.doUpdate(dx_pstmt, input_bean);
    } catch (Throwable t) {
      String msg = "Error in executeUpdate for " 
      + sql + " on id=" + query_stmt_id;
      fLog.error(msg);
      throw new Exception(msg);
    }
  }

  /**
   * <b>For Insertion</b>
   */
  public int executeUpdate(DaxDB dx_db, String query_group_id,
      String query_stmt_id, Object input_bean)
  throws Exception {
    // Same as the overload above except that the DaxDB comes from the caller, so several calls can
    // share one.
    DaxMgr dx_mgr = DaxMgr.getInstance();
    DaxParsedStmt dx_pstmt =
    dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
    String sql = dx_pstmt.getParsedStmtStr();
    try {
      return dx_db.doUpdate(dx_pstmt, input_bean);
    } catch (Throwable t) {
      String msg = "Error in executeUpdate for " 
      + sql + " on id=" + query_stmt_id;
      fLog.error(msg);
      throw new Exception(msg);
    }
  }
}
