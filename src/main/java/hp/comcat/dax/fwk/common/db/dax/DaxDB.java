package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;
import hp.comcat.dax.fwk.common.util.CommonConfig;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * this class wraps a database connection in a transaction
 * 
 * @see DaxMgr
 * @see DaxParsedStmt
 * 
 **/

public class DaxDB {
	// package visible, instances are created through DaxMgr

	DaxDB(Category log, String db_id) {
		init(log, db_id);
	}

	/*
	 * The following doMethods directly perform DAO operations using the
	 * DaxParsedStmt. As a result, limited checking can be done.
	 */

	/**
	 * do a select query specified by dax_pstmt and return the single record
	 * found, null if none is found; more than one record is an error
	 */
	public Object doGet(DaxParsedStmt dax_pstmt, Class rslt_class, Object bind_bean) {
		// Everything is read into a list first, so more than one match fails only after all rows
		// have been turned into beans.
		List list = doSelect(dax_pstmt, rslt_class, bind_bean);
		int size = list.size();
		if (size > 1)
			throw new CatRuntimeException("Expected 1 record, found " + size + "records");
		else if (size == 0)
			return null;

		return list.get(0);
	}

	/**
	 * do a select query specified by dax_pstmt and populate the bind_bean with
	 * the first resultset record if found
	 */
	public boolean doFetch(DaxParsedStmt dax_pstmt, Object bind_bean) {
		fLog.debug("start selecting ...");
		ResultSet rs = null;
		PreparedStatement stmt = null;
		DaxConnection conn = this.getConnection();
		boolean result = false;
		try {
			stmt = dax_pstmt.getPreparedStmt(conn);

			// Keyed by the statement text, so a statement reused within one transaction is
			// recorded and closed once.
			fTransStmtTable.put(dax_pstmt.toString(), dax_pstmt);

			if (fTimer != null)
				fTimer.mark();

			fLog.debug("sql statement: " + dax_pstmt.toString());
			if (fTimer != null)
				fLog.debug("elapse time (query): " + fTimer.getElapseTimeMarked());

			conn.preExecute();
			// bind the bean values to the statement
			dax_pstmt.populate(stmt, bind_bean, true);
			rs = stmt.executeQuery();
			conn.postExecute();

			if (rs.next()) {
				// populate the value of one bean
				bind_bean = dax_pstmt.resultSetRecordToBean(bind_bean, rs);
				// A second row is an error, and it is reported only after the bean has already
				// been filled from the first row.
				if (rs.next())
					throw new CatRuntimeException("Found more than one records where single record was expected.");
				result = true;
			} else
				result = false;

			if (fTimer != null)
				fLog.debug("elapse time (beans): " + fTimer.getElapseTimeMarked());

		} catch (Exception e) {
			throw new CatRuntimeException("statement:" + dax_pstmt.toString() + " failed ", e);
		} finally {
			fLog.debug("closing rs ...");
			// The result set is closed before the commit and cleanup, because cleanup closes its
			// statement and releases the connection.
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					fLog.error("failed to close result set");
				}

			if (fAutoCommit) { // a transaction or batch goes on until finish()
				fLog.debug("committing for select ...");
				conn.commit();
				fLog.debug("committing done.");
				this.cleanup(false);
			}
		}

		return result;
	}

	/**
	 * do a select query specified by "dax_pstmt", each result set is packaged
	 * in an returned dao object. a list of DAO objects is returned. The bean
	 * will be bound before the query is sent to database
	 */
	public List doSelect(DaxParsedStmt dax_pstmt, Class rslt_class, Object bind_bean) {
		return doSelect(dax_pstmt, rslt_class, bind_bean, null);
	}

	/**
	 * do a select query specified by dax_pstmt and populate the bind_bean with
	 * every resultset record if found, passed in ddc could be used to handle
	 * the result object , a list of "rslt_class" objects is returned, or
	 * <p>
	 * each result set is packaged in an returned dao object. a list of DAO
	 * objects is returned. The bean will be bound before the query is sent to
	 * database
	 */
	public List doSelect(DaxParsedStmt dax_pstmt, Class rslt_class, Object bind_bean, DaxDataCollector ddc) {
		fLog.debug("start selecting (stmt_id=" + dax_pstmt.getStmt().getID() + ")...");
		List list = new ArrayList();
		// A single bean is run as a batch of one, so both paths share one implementation.
		list.add(bind_bean);
		// bind_bean must be non-null when rslt_class is null.
		if (rslt_class == null) {
			rslt_class = bind_bean.getClass();
		}
		return doSelectBatch(dax_pstmt, rslt_class, list, ddc);
	}

	/**
	 * do a batch select query specified by "dax_pstmt". for each DAO in
	 * "bind_beans"), query the database, each result set is packaged in an
	 * returned dao object. a list of DAO objects is returned. The bean will be
	 * bind before the query is sent to database
	 */
	public List doSelectBatch(DaxParsedStmt dax_pstmt, Class rslt_class, List bind_beans) {
		return doSelectBatch(dax_pstmt, rslt_class, bind_beans, null);
	}

	/**
	 * do a select query specified by dax_pstmt and populate the bind_bean with
	 * every resultset record if found, passed in ddc could be used to handle
	 * the result object , a list of "rslt_class" objects is returned. or
	 * <p>
	 * each result set is packaged in an returned dao object. a list of DAO
	 * objects is returned. The bean will be bound before the query is sent to
	 * database
	 */
	public List doSelectBatch(DaxParsedStmt dax_pstmt, Class rslt_class, List bind_beans, DaxDataCollector ddc) {
		fLog.debug("start selecting ...");
		if (rslt_class == null) {
			throw new IllegalArgumentException("rslt_class should not be null");
		}
		List list = new ArrayList();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		DaxConnection conn = this.getConnection();
		try {
			stmt = dax_pstmt.getPreparedStmt(conn);
			fTransStmtTable.put(dax_pstmt.toString(), dax_pstmt);
			if (fTimer != null)
				fTimer.mark();
			Iterator itr = bind_beans.iterator();

			fLog.debug("sql statement: " + dax_pstmt.toString());
			if (fTimer != null)
				fLog.debug("elapse time (query): " + fTimer.getElapseTimeMarked());

			// The same prepared statement is re-bound and re-run for each bean, and all rows are
			// added to one list. An empty bind_beans returns an empty list, and the select still
			// commits in auto-commit mode.
			while (itr.hasNext()) {
				Object bind_bean = itr.next();
				conn.preExecute();
				// bind the bean values to the statement
				dax_pstmt.populate(stmt, bind_bean, true);
				rs = stmt.executeQuery();
				conn.postExecute();
				list = dax_pstmt.resultSetToBeanList(rslt_class, rs, list, ddc);
			}

			if (fTimer != null)
				fLog.debug("elapse time (beans): " + fTimer.getElapseTimeMarked());

			return list;

		} catch (Exception e) {
			throw new CatRuntimeException("statement:" + dax_pstmt.toString() + " failed ", e);
		} finally {
			fLog.debug("closing rs ...");
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					fLog.error("failed to close result set");
				}

			if (fAutoCommit) { // a transaction or batch goes on until finish()
				fLog.debug("committing for select ...");
				conn.commit();
				fLog.debug("committing done.");
				this.cleanup(false);
			}
		}
	}

	/**
	 * do a select query specified by "dax_pstmt" and return a BulkResultSet
	 * over the open result set; the connection is kept until the transaction
	 * is finished. The bean will be bound before the query is sent to database
	 */
	public BulkResultSet doBulkSelect(DaxParsedStmt dax_pstmt, Class rslt_class, Object bind_bean) {
		fLog.debug("start bulk selecting ...");
		if (rslt_class == null)
			rslt_class = bind_bean.getClass();
		BulkResultSet results = null;

		ResultSet rs = null;
		PreparedStatement stmt = null;
		DaxConnection conn = this.getConnection();

		try {
			stmt = dax_pstmt.getPreparedStmt(conn);
			fTransStmtTable.put(dax_pstmt.toString(), dax_pstmt);
			conn.preExecute();

			fLog.debug("sql statement: " + dax_pstmt.toString());

			dax_pstmt.populate(stmt, bind_bean, true);
			rs = stmt.executeQuery();
			conn.postExecute();
			// The result set stays open inside the BulkResultSet. No commit or cleanup happens
			// here, so the connection stays held until the transaction is finished.
			results = new BulkResultSet(this, dax_pstmt, rs, rslt_class);
			return results;
		} catch (Exception e) {
			// On failure the transaction is rolled back and the connection released before
			// rethrowing.
			this.finish(true);
			throw new CatRuntimeException("statement:" + dax_pstmt.toString() + " failed ", e);
		}

	}

	/**
	 * do a update followed by an insert when the update fails
	 * 
	 */
	public int doSave(DaxParsedStmt dax_pstmt_update, DaxParsedStmt dax_pstmt_insert, Object bean) {
		// Both statements are required; the insert is only a fallback when the update changes no
		// row.
		if (dax_pstmt_update != null && dax_pstmt_insert != null) {
			boolean error = false;
			try {
				return doUpdateAux(dax_pstmt_update, dax_pstmt_insert, bean);
			} catch (Exception e) {
				error = true;
				throw new CatRuntimeException("doSave() failed", "doSave() failed", e);
			} finally {
				// Commits, or rolls back on error, only in auto-commit mode; otherwise the
				// transaction continues.
				finishAux(error, false);
			}
		} else {
			throw new IllegalArgumentException("both update and insert stmts must not be null");
		}
	}

	/**
	 * execute the statement specified by dax_pstmt using the value(s) in the
	 * "bean"; in batch mode the statement is added to the current batch
	 */
	public int doUpdate(DaxParsedStmt dax_pstmt, Object bean) {
		boolean error = false;
		try {
			if (fBatchStartFlag) {
				return doBatchUpdateAux(dax_pstmt, bean);
			} else {
				return doUpdateAux(dax_pstmt, null, bean);
			}
		} catch (Exception e) {
			error = true;
			throw new CatRuntimeException("doDelete() failed, " + e.getMessage(),
					"doDelete() failed", e);
		} finally {
			// In batch mode auto-commit is off, so this neither commits nor releases the
			// connection.
			finishAux(error, false);
		}

	}

	/**
	 * insert or update a record using the specified DaxParseStmts. the insert
	 * statement will be executed only if update fails, return the total number
	 * of rows inserted or updated.
	 * <p>
	 *
	 **/
	private int doUpdateAux(DaxParsedStmt dax_pstmt_update, DaxParsedStmt dax_pstmt_insert, Object bean) throws SQLException {
		fLog.debug("start updating ...");
		fLog.debug("   statement 1: " + ((dax_pstmt_insert == null) ? "null" : dax_pstmt_insert.toString()));
		fLog.debug("   statement 2: " + ((dax_pstmt_update == null) ? "null" : dax_pstmt_update.toString()));
		fLog.debug("   auto-commit: " + fAutoCommit);
		int count = 0;

		// typically 2 statements, statements [0] for update, and
		// statements [1] for insert
		int idx = 0;
		// allow update followed by insert, try insert only when update fails
		DaxParsedStmt[] dax_pstmts = new DaxParsedStmt[] { dax_pstmt_update, dax_pstmt_insert };
		String[] sql_strs = new String[] { (dax_pstmt_update == null) ? null : dax_pstmt_update.getParsedStmtStr(),
				(dax_pstmt_insert == null) ? null : dax_pstmt_insert.getParsedStmtStr(), };

		DaxConnection conn = this.getConnection();
		for (idx = 0; idx < dax_pstmts.length; idx++) {
			// Reset for each statement, so the returned count is only that of the statement that
			// touched rows.
			count = 0;
			// Logging only; the insert is attempted whatever the first statement's type.
			if (idx == 1 && "UPDATE".equals(dax_pstmts[0].getStmt().getStmtType())) {
				fLog.debug("  update failed, try insert ...");
			}
			if (dax_pstmts[idx] != null) {

				fLog.debug("stmt:        " + sql_strs[idx]);
				PreparedStatement pstmt = dax_pstmts[idx].getPreparedStmt(conn);
				fTransStmtTable.put(dax_pstmts[idx].toString(), dax_pstmts[idx]);

				dax_pstmts[idx].populate(pstmt, bean, true);
				if (fTimer != null)
					fTimer.mark();
				conn.preExecute();
				int x = pstmt.executeUpdate();
				count += x;
				conn.postExecute();
				if (fTimer != null)
					fLog.debug("elapse time: " + fTimer.getElapseTimeMarked());
				// The update matched rows, so the insert is skipped. If the update matches
				// nothing, the insert runs; if both match nothing, 0 is returned.
				if (x > 0) {
					// rows affected, the remaining statement is not needed
					return count;
				}
			}
		}
		return count;
	}

	/**
	 * do a stored procedure;
	 */
	public void doSP(DaxParsedStmt dax_pstmt_sp, Object result_bean, Object param_bean) {
		doSP(dax_pstmt_sp, result_bean, param_bean, null);
	}

	/**
	 * do a stored procedure; result set returned from the SP is sent to passed
	 * in "rsh"
	 */
	public void doSP(DaxParsedStmt dax_pstmt_sp, Object result_bean, Object param_bean, DaxResultSetHandler rsh) {
		boolean error = false;
		try {
			doSPAux(dax_pstmt_sp, result_bean, param_bean, rsh);
		} catch (Exception e) {
			error = true;
			throw new CatRuntimeException("doSP() failed: " + dax_pstmt_sp.toString(), e);
		} finally {
			finishAux(error, false);
		}
	}

	/**
	 * execute a db batch update
	 *
	 **/
	private int doBatchUpdateAux(DaxParsedStmt dax_pstmt, Object bean) throws SQLException {
		if (this.fBatchDaxStmt == null) {
			fBatchDaxStmt = dax_pstmt;
			fLog.debug("start bacth update ...");
			fLog.debug("   auto-commit:      " + fAutoCommit);
			fLog.debug("   statement:        " + dax_pstmt.toString());
		} else {
			// Compared by identity: all beans of one batch must go through the same parsed
			// statement object, because they share one PreparedStatement.
			if (this.fBatchDaxStmt != dax_pstmt) {
				throw new RuntimeException("only the same dax stmt can be used in bacth mode");
			}
		}

		PreparedStatement cstmt = null;

		// The count is raised before executeBatch() runs, so the modulo there already includes
		// this bean.
		fBatchCount++;
		DaxConnection conn = this.getConnection();
		cstmt = dax_pstmt.getPreparedStmt(conn);
		fBatchSQLStmt = cstmt;

		// stmts used in this transaction, closed in cleanup()
		fTransStmtTable.put(dax_pstmt.toString(), dax_pstmt);

		dax_pstmt.populate(cstmt, bean, false);
		conn.preExecute();
		executeBatch(cstmt, false);

		// Affected-row counts are not known until the batch is executed, so 0 is always returned
		// in batch mode.
		return 0;
	}

	/**
	 * do a stored procedure
	 */
	private void doSPAux(DaxParsedStmt dax_pstmt_sp, Object result_bean, Object param_bean, DaxResultSetHandler rsh) throws SQLException {
		fLog.debug("start SP ...");
		fLog.debug("   auto-commit:      " + fAutoCommit);
		fLog.debug("   sp statement:     " + dax_pstmt_sp.toString());

		CallableStatement cstmt = null;
		PreparedStatement pstmt = null;

		CommonConfig cc = CTX.getCTX().getConfig();
		boolean profile = cc.getPlsqlProfilerFlag();
		try {
			DaxConnection conn = this.getConnection();

			String sql_profilerstart = "select decode(dbms_profiler.start_profiler, '0', 'Profiler Start', 'Profiler error') " + "from   dual";
			String sql_profilerstop = "select decode(dbms_profiler.stop_profiler, '0', 'Profiler stop', 'Profiler error') " + " from dual ";
			String sql_profilerflush = "select decode(dbms_profiler.flush_data, '0', 'Profiler Flush', 'Profiler error') " + " from   dual";
			// Profiler calls run on the same connection as the procedure, so only that call is
			// profiled. They run only when the config flag is set.
			if (profile) {
				pstmt = conn.createPreparedStmt(sql_profilerstart);
				pstmt.execute();
				if (pstmt != null)
					pstmt.close();
			}
			cstmt = dax_pstmt_sp.getCallableStmt(conn);

			// stmts used in this transaction, closed in cleanup()
			fTransStmtTable.put(dax_pstmt_sp.toString(), dax_pstmt_sp);

			dax_pstmt_sp.populate(cstmt, param_bean, true);

			if (fTimer != null)
				fTimer.mark();
			fLog.debug("Connected to database " + conn.getJdbcConnection().getMetaData().getURL() + " with username - " + conn.getJdbcConnection().getMetaData().getUserName());

			conn.preExecute();
			cstmt.execute();
			conn.postExecute();
			dax_pstmt_sp.gatherCallableStmtResults(result_bean, cstmt, rsh);

			if (fTimer != null)
				fLog.debug("elapse time: " + fTimer.getElapseTimeMarked());

			// Data is flushed before the profiler is stopped.
			if (profile) {
				System.out.println("calling flush here");
				pstmt = conn.createPreparedStmt(sql_profilerflush);
				pstmt.execute();
				if (pstmt != null)
					pstmt.close();
				pstmt = conn.createPreparedStmt(sql_profilerstop);
				pstmt.execute();
				if (pstmt != null)
					pstmt.close();
				System.out.println("calling stop here");
			}
		}

		finally {
			if (cstmt != null)
				cstmt.close();
			if (pstmt != null)
				pstmt.close();
		}

	}

	/**
	 * set the auto commit mode, call this option only if you know what you
	 * are doing !
	 * 
	 * @param flag
	 */
	public void setAutoCommit(boolean flag) {
		fAutoCommit = flag;
	}

	/**
	 * allows users to set the number of beans in a set in batch mode
	 * 
	 * only considered when db batch update feature is used example: 100 rows of
	 * person is exported, so you want to update table person with only 10 rows
	 * ata time, you will set the batch size to be 10 when calling
	 * doBatchUpdate();
	 * 
	 * this can be used to optimize update performance, default is taken from
	 * the dax config
	 * 
	 * MUST be called before startBatch()
	 * 
	 * @param batch_size
	 */
	public void setBatchSize(int batch_size) {
		// The batch size cannot change mid-batch, because the modulo in executeBatch() depends on
		// it.
		if (this.fBatchStartFlag == true) {
			throw new RuntimeException("setBatchSize() must be called before startBatch()");
		}
		fBatchSize = batch_size;

	}

	/**
	 * tell dao that you are about to start db batch update which means that
	 * commit will not be automatically done
	 */
	public void startBatch() {
		// A negative fBatchSize means no size has been set since the last finishBatch(), so the
		// configured default is used.
		fBatchStartFlag = true;
		if (fBatchSize < 0) {
			fBatchSize = fDaxMgr.getDaxConfig().getBatchSize();
		}
		// turn off auto commit
		this.setAutoCommit(false);
		if (fTimer != null)
			fTimer.mark();
		fBatchCount = 0;
		fBatchUpdateCount = 0;
	}

	/**
	 * you should call this method when you finished db batch update, DAO does
	 * not know if you really finished, so you will have to tell DAO
	 */
	public void finishBatch() {
		// Sends only the leftover partial set. It does not commit and does not turn auto-commit
		// back on, so the caller still has to call finish().
		executeBatch(this.fBatchSQLStmt, true);
		fLog.debug("batch update done: size=" + fBatchSize + " total=" + fBatchCount);
		if (fTimer != null)
			fLog.debug("elapse time: " + fTimer.getElapseTime());
		fBatchStartFlag = false;
		// Reset to -1 so the next startBatch() reloads the configured size unless setBatchSize()
		// is called first.
		fBatchSize = -1;
		fBatchCount = 0;
		fBatchDaxStmt = null;
		fBatchSQLStmt = null;

	}

	/**
	 * Adds the current bean to the JDBC batch and sends the batch once a full set of fBatchSize
	 * beans has been added. When cleanup_batch is true, nothing is added and only a leftover
	 * partial set is sent. fBatchSize is the divisor here, so it must be non-zero.
	 */
	private void executeBatch(PreparedStatement p, boolean cleanup_batch) {
		int bs = fBatchSize;
		int bc = fBatchCount;
		boolean do_execute = false;
		// Example: with batch size 10 and 25 beans, m is 0 after beans 10 and 20, so two full sets
		// go out. finishBatch then sees 25 % 10 = 5 and sends the remaining 5.
		int m = bc % bs;
		if (cleanup_batch) {
			// If the count is an exact multiple (including 0, when no bean was added), the last
			// set was already sent. In that case p is never touched, so a null fBatchSQLStmt after
			// an empty batch does no harm.
			if (m != 0) {
				do_execute = true;
			}
		} else {
			if (m == 0) {
				do_execute = true;
			}
		}
		// addBatch must come before the executeBatch check so that the bean which completes a set
		// is sent with it.
		if (!cleanup_batch) {
			try {
				p.addBatch();
			} catch (SQLException e) {
				throw new CatRuntimeException("batch execution failed", e);
			}
		}
		if (do_execute) {
			fLog.debug("  executing batch: size=" + bs + " count=" + bc);
			try {
				p.executeBatch();
			} catch (SQLException e) {
				throw new CatRuntimeException("batch execution failed", e);
			}
		}
	}

	/**
	 * get a connection which can be used by client to perform multiple
	 * operations using multiple DaxParsedStmts, the transaction is terminated
	 * when client calls finish()
	 */
	public DaxConnection getConnection() {
		// One connection is kept per transaction and reused by every do-method until cleanup().
		if (fTransConn != null)
			return (fTransConn);
		fLog.debug("getting connection ...");
		DaxConnection conn = fPool.getConnection(fDbName);
		// The JDBC auto-commit mode is applied only when a connection is acquired, so
		// setAutoCommit() affects the next connection, not the one already held.
		conn.setAutoCommit(fAutoCommit);
		fTransConn = conn;
		return conn;
	}

	/**
	 * With force_tx_done false, the transaction is ended only in auto-commit mode. Otherwise the
	 * connection, its statements and any failed work stay open until the caller calls finish(),
	 * which is the only place a rollback happens in that mode.
	 */
	private void finishAux(boolean error, boolean force_tx_done) {
		if (!force_tx_done) {
			force_tx_done = fAutoCommit;
		}
		try {
			if (error) {
				fLog.debug("dax db operation failed ...");
				fLog.debug("rolling back ...");
				if (force_tx_done == true) {
					if (fTransConn != null) {
						fTransConn.rollback();
					}
				}
			} else {
				if (force_tx_done == true) {
					if (fTransConn != null) {
						if (!fAutoCommit) {
							fLog.debug("commiting ...");
							fTransConn.commit();
						} else {
							fLog.debug("commit not needed, commit anyway");
							fTransConn.commit();
						}
					}
				}

			}
		} finally {
			// Statements are closed and the connection is released even when commit or rollback
			// throws.
			if (force_tx_done) {
				this.cleanup(error);
			}
		}
	}

	// finish the transaction: roll back on error, commit otherwise,
	// then close the statements and release the connection
	public void finish(boolean error) {
		finishAux(error, true);
	}

	/**
	 * closes the statements used in this transaction and releases the
	 * connection
	 * 
	 */
	void cleanup(boolean error) {
		fLog.debug("closing stmts ...");
		try {
			// Every statement used since the connection was acquired is closed here, not at the
			// end of each do-method.
			Iterator itr = fTransStmtTable.values().iterator();
			while (itr.hasNext()) {
				DaxParsedStmt dax_pstmt = (DaxParsedStmt) itr.next();
				if (dax_pstmt != null)
					dax_pstmt.close();
			}
		} catch (SQLException e) {
			fLog.debug("closing stmts failed");
			throw new CatRuntimeException("failed to close statement", e);
		} finally {
			// fTransConn is cleared before the release, so a later getConnection() takes a fresh
			// connection from the pool even if the release fails.
			DaxConnection conn = fTransConn;
			fTransConn = null;
			this.releaseConnection(conn);
		}
	}

	private void releaseConnection(DaxConnection conn) {
		fPool.releaseConnection(fDbName, conn);
	}

	/**
	 * run the query and return the open result set, the connection and the
	 * statement, in that order; the caller is responsible for them
	 */
	public List doSelectBlob(DaxParsedStmt dax_pstmt, Class rslt_class, Object bind_bean) {
		fLog.debug("start selecting ...");
		if (rslt_class == null)
			rslt_class = bind_bean.getClass();
		List al = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		DaxConnection conn = this.getConnection();

		try {
			stmt = dax_pstmt.getPreparedStmt(conn);
			fTransStmtTable.put(dax_pstmt.toString(), dax_pstmt);
			conn.preExecute();
			fLog.debug("sql statement: " + dax_pstmt.toString());

			dax_pstmt.populate(stmt, bind_bean, true);
			rs = stmt.executeQuery();
			conn.postExecute();
		} catch (Exception e) {
			// On failure the transaction is rolled back and the connection released, so the caller
			// gets no partly open list.
			this.finish(true);
			throw new CatRuntimeException("statement:" + dax_pstmt.toString() + " failed ", e);
		}

		// The order is result set, connection, statement. Callers depend on these positions, and
		// the caller must close them and call finish().
		al = new ArrayList();
		al.add(rs);
		al.add(conn);
		al.add(stmt);
		return al;
	}

	public JSONArray doSelectJson(DaxParsedStmt dax_pstmt, Class rslt_class, Object bind_bean) {
		return doSelectJson(dax_pstmt, rslt_class, bind_bean, null);
	}

	public JSONArray doSelectJson(DaxParsedStmt dax_pstmt, Class rslt_class, Object bind_bean, DaxDataCollector ddc) {
		fLog.debug("start selecting (stmt_id=" + dax_pstmt.getStmt().getID() + ")...");
		List list = new ArrayList();
		list.add(bind_bean);
		if (rslt_class == null) {
			rslt_class = bind_bean.getClass();
		}
		return doSelectBatchJson(dax_pstmt, rslt_class, list, ddc);

	}

	public JSONArray doSelectBatchJson(DaxParsedStmt dax_pstmt, Class rslt_class, List bind_beans) {
		return doSelectBatchJson(dax_pstmt, rslt_class, bind_beans, null);

	}

	/**
	 * like doSelectBatch(), but every result row is returned as a JSONObject
	 * keyed by the lower-cased column label
	 */
	public JSONArray doSelectBatchJson(DaxParsedStmt dax_pstmt, Class rslt_class, List bind_beans, DaxDataCollector ddc) {
		fLog.debug("start selecting ...");
		if (rslt_class == null) {
			throw new IllegalArgumentException("rslt_class should not be null");
		}
		JSONArray jsonArray = new JSONArray();

		ResultSet resultset = null;
		PreparedStatement stmt = null;
		DaxConnection conn = this.getConnection();
		try {
			stmt = dax_pstmt.getPreparedStmt(conn);
			fTransStmtTable.put(dax_pstmt.toString(), dax_pstmt);
			if (fTimer != null)
				fTimer.mark();
			Iterator itr = bind_beans.iterator();

			fLog.debug("sql statement: " + dax_pstmt.toString());
			if (fTimer != null)
				fLog.debug("elapse time (query): " + fTimer.getElapseTimeMarked());

			while (itr.hasNext()) {
				Object bind_bean = itr.next();
				conn.preExecute();
				// bind the bean values to the statement
				dax_pstmt.populate(stmt, bind_bean, true);
				resultset = stmt.executeQuery();
				conn.postExecute();

				try {
					while (resultset.next()) {
						// Keys are the lower-cased column labels. Two labels that differ only in
						// case overwrite each other within a row, the later column winning.
						int total_rows = resultset.getMetaData().getColumnCount();
						JSONObject obj = new JSONObject();
						for (int i = 0; i < total_rows; i++) {

							// JDBC columns are 1-based, hence i + 1; for example columns "ID" and
							// "Name" give the keys "id" and "name".
							obj.put(resultset.getMetaData().getColumnLabel(i + 1).toLowerCase(), resultset.getObject(i + 1));

						}
						jsonArray.add(obj);

					}

				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}

			if (fTimer != null)
				fLog.debug("elapse time (beans): " + fTimer.getElapseTimeMarked());

			return jsonArray;

		} catch (Exception e) {
			throw new CatRuntimeException("statement:" + dax_pstmt.toString() + " failed ", e);
		} finally {
			fLog.debug("closing rs ...");
			if (resultset != null) {
				try {
					resultset.close();
				} catch (SQLException e) {
					fLog.error("failed to close result set");
				}
			}
			if (fAutoCommit) { // a transaction or batch goes on until finish()
				fLog.debug("committing for select ...");
				conn.commit();
				fLog.debug("committing done.");
				this.cleanup(false);
			}
		}

	}

	private void init(Category log, String db_id) {
		fLog = log;
		fDaxMgr = DaxMgr.getInstance();
		fPool = fDaxMgr.getConnectionPool();
		fTransStmtTable = new HashMap();
		fDbName = db_id;
		DaxConfig cfg = fDaxMgr.getDaxConfig();
		fBatchSize = cfg.getBatchSize();
		// With the timer off, fTimer is null, which is why every timing call is guarded.
		fTimer = (cfg.getTimerOn()) ? new DaxTimer() : null;
	}

	private DaxMgr fDaxMgr = null;
	private boolean fAutoCommit = true;

	private Category fLog = null;
	private DaxConnectionPool fPool = null;
	private String fDbName;

	private boolean fBatchStartFlag = false;
	private int fBatchSize = -1;
	private int fBatchCount = 0;
	private int fBatchUpdateCount = 0;
	private PreparedStatement fBatchSQLStmt = null;
	private DaxParsedStmt fBatchDaxStmt = null;
	private DaxTimer fTimer = null;

	private DaxConnection fTransConn = null;
	private Map fTransStmtTable = null;

	private static final boolean sLogStmt = false;
}
