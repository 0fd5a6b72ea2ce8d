package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.db.dax.DaxDB;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.dax.DaxParsedStmt;
import hp.comcat.dax.fwk.common.db.dax.DaxStmt;
import hp.comcat.dax.fwk.common.error.CoronaException;
import hp.comcat.dax.fwk.common.util.logging.Logger;

import java.util.List;

public class DaxManager {

	private static DaxManager sDAOMgr = new DaxManager();
	
	private DaxManager() {
		super();
	}
	
	public static final DaxManager getDAOMgr() {
		return sDAOMgr;
	}
	
	/**
	 * <code> executeQuery </code> executes a sql query. Used for
	 * retrieving multiple records. returns a list of output_class
	 * objects.
	 */
	public List executeQuery(String query_group_id, String query_stmt_id, Object input_bean, Class output_class) throws CoronaException {

		// Get the DaxMgr instance
		DaxMgr dx_mgr = DaxMgr.getInstance();
		// build the parsed sql statement for the given ids and input bean
		DaxParsedStmt dx_pstmt 
			= dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
		String sql = dx_pstmt.getParsedStmtStr();
		
		DaxDB dx_db = dx_mgr.getDaxDB();

		try {
			return dx_db.doSelect(dx_pstmt, output_class, input_bean);
		}
		catch (Throwable e) {
			String msg =  "Error in executeQuery for " + sql + " on id=" + query_stmt_id;
			Logger.error(msg);
			throw new CoronaException(msg);
		}
	}   // execute Query


	
	/**
	 * <code> executeQuery </code> run the specified query for the given input bean
	 */
	public List executeQuery(String query, Object input_bean, Class output_class) throws CoronaException {

		DaxMgr dx_mgr = DaxMgr.getInstance();

		DaxStmt stmt = dx_mgr.makeStmt(query.trim());
		DaxParsedStmt dx_pstmt = dx_mgr.makeParsedStmt(stmt, input_bean, null, null);

		DaxDB dx_db = dx_mgr.getDaxDB();

		try {
			return dx_db.doSelect(dx_pstmt, output_class, input_bean);
		}
		catch (Throwable e) {
			String msg = "Error executing query "+query+": "+e.getMessage(); 
			Logger.error(msg, e);
			throw new CoronaException(msg);
		} 
	}   // execute query

	
	public Object executeGet(String query_group_id, String query_stmt_id, Object input_bean, Class output_class) throws CoronaException {

		// Get the DaxMgr instance
		DaxMgr dx_mgr = DaxMgr.getInstance();
		// build the parsed sql statement for the given ids and input bean
		DaxParsedStmt dx_pstmt 
			= dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
		String sql = dx_pstmt.getParsedStmtStr();
		
		try {			
			DaxDB dx_db = dx_mgr.getDaxDB();

			return dx_db.doGet(dx_pstmt, output_class, input_bean);
		}
		catch (Throwable t) {
			String msg = "Error in executeSP for " + sql + " on id=" + query_stmt_id;
			Logger.error(msg, t);
			throw new CoronaException(msg);
		}
	}

	/**
	 * Execute a stored procedure.
	 * 
	 * @throws CoronaException
	 */

	public void executeSP(String query_group_id, String query_stmt_id, Object input_bean) throws CoronaException {
		
		// Get the DaxMgr instance
		DaxMgr dx_mgr = DaxMgr.getInstance();
		// build the parsed sql statement for the given ids and input bean
		DaxParsedStmt dx_pstmt 
			= dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
		String sql = dx_pstmt.getParsedStmtStr();

		DaxDB dx_db = dx_mgr.getDaxDB();
		try {
			dx_db.doSP(dx_pstmt, input_bean, input_bean);
		}
		catch (Throwable t) {
			t.printStackTrace();
			String msg = "Error in executeSP for " + sql + " on id=" + query_stmt_id;
			Logger.error(msg, t);
			throw new CoronaException(msg);
		}
	}

	/**
	 * Execute a Corona stored procedure.
	 * 
	 * @throws CoronaException
	 */
	public void executeSPCorona(String query_group_id, String query_stmt_id, Object input_bean) throws CoronaException {
		
		DaxMgr dx_mgr = DaxMgr.getInstance();
		DaxParsedStmt dx_pstmt 
			= dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
		String sql = dx_pstmt.getParsedStmtStr();

		DaxDB dx_db = dx_mgr.getDaxDB();
		try {
			dx_db.doSP(dx_pstmt, input_bean, input_bean);
		}
		catch (Throwable t) {
			t.printStackTrace();
			String msg = "Error in executeSP for " + sql + " on id=" + query_stmt_id;
			Logger.error(msg, t);
			throw new CoronaException(msg);
		}
	}

	
	/**
	 * Execute a stored procedure on the given DaxDB.
	 */
	public void executeSP(DaxDB dx_db, String query_group_id, String query_stmt_id, Object input_bean) throws Exception {
		
		DaxMgr dx_mgr = DaxMgr.getInstance();
		DaxParsedStmt dx_pstmt 
			= dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
		String sql = dx_pstmt.getParsedStmtStr();

		try {
			dx_db.doSP(dx_pstmt, input_bean, input_bean);
		}
		catch (Throwable t) {
			String msg = "Error in executeSP for " + sql + " on id=" + query_stmt_id;
			Logger.error(msg, t);
			throw new CoronaException(msg);
		}
	}

	
	
	/**
	 * run a specified SQL update for the given input bean object.
	 */
	public int executeUpdate(String query_group_id, String query_stmt_id, Object input_bean) throws Exception {

		DaxMgr dx_mgr = DaxMgr.getInstance();
		DaxParsedStmt dx_pstmt 
			= dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
		String sql = dx_pstmt.getParsedStmtStr();

		
		DaxDB dx_db = dx_mgr.getDaxDB();

		try {
			return dx_db.doUpdate(dx_pstmt,input_bean); 
		}
		catch (Throwable t) {
			String msg = "Error in executeUpdate for " + sql + " on id=" + query_stmt_id;
			Logger.error(msg, t);
			throw new CoronaException(msg);
		}			
	}

	/**
	 * run a specified SQL update for the given input bean object.
	 */
	public int executeUpdate(DaxDB dx_db, String query_group_id, String query_stmt_id, Object input_bean) throws Exception {

		DaxMgr dx_mgr = DaxMgr.getInstance();
		DaxParsedStmt dx_pstmt 
			= dx_mgr.makeParsedStmt(query_group_id, query_stmt_id, input_bean, null, null);
		String sql = dx_pstmt.getParsedStmtStr();

		try {
			return dx_db.doUpdate(dx_pstmt,input_bean); 
		}
		catch (Throwable t) {
			String msg = "Error in executeUpdate for " + sql + " on id=" + query_stmt_id;
			Logger.error(msg, t);
			throw new CoronaException(msg);
		}			
	}
	
}
