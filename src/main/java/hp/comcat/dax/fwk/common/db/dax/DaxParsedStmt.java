/*
 * Binds one configured DaxStmt to a parameter, an optional sort and optional pagination, and
 * carries it through JDBC execution. It lazily creates and caches a prepared or callable statement
 * from the parsed SQL text. It lets each statement part bind parameters or read results, and maps
 * result rows to beans by column index. resultSetToBeanList walks the result set, counts logical
 * records, keeps only the page the Pagination describes and writes the counted total back into it.
 * close releases the cached statement, so a later getter creates a fresh one.
 */
package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.util.CatRuntimeException;
import hp.comcat.dax.fwk.common.web.util.pagination.Pagination;
import hp.comcat.dax.fwk.common.web.util.sort.SortInfo;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;

public class DaxParsedStmt implements DaxResultSetToBeanConvertor {

    private DaxParsedStmt() {}

    DaxParsedStmt(Category log, DaxStmt stmt, Object parameter, SortInfo si,
                  Pagination pg) {
        init(log, stmt, parameter, si, pg);
    }

    /**
     * The sort overwrites the ORDER BY clause of the statement returned by copy(parameter), not of
     * the passed stmt; a null or blank sort string leaves the clause as configured. Fetch size
     * defaults to 30 until setFetchSize changes it.
     */
    private void init(Category log, DaxStmt stmt, Object parameter,
                      SortInfo si, Pagination pg) {
        fLog       = log;
        fDaxStmt   = stmt.copy(parameter);
        fPagination= pg;
        fSortInfo  = si;
        if (si != null) {
            String sortStr = si.toSortString();
            if ((sortStr != null) && (sortStr.trim().length() > 0)) {
                fDaxStmt.setClauseStr("ORDER BY", "ORDER BY " + sortStr);
            }
        }
        fFetchSize = 30;
    }

    /**
     * The first call creates and caches the statement with the current fetch size. Later calls
     * return that same object, whatever connection is passed, until close() clears it.
     */
    PreparedStatement getPreparedStmt(DaxConnection conn) {
        if (fSqlStmt == null) {
            fSqlStmt = conn.createPreparedStmt(getParsedStmtStr());
	    try {
		fSqlStmt.setFetchSize(fFetchSize);
	    } catch (SQLException e) {
		fLog.error("Can't set fetch size!", e);
          throw new CatRuntimeException("Can't set fetch size!", e);
	    }
        }
        return (PreparedStatement) fSqlStmt;
    }

    /**
     * Shares the cached statement with getPreparedStmt and does not apply the fetch size on
     * creation. Any statement already cached must have been created here for the cast to hold.
     */
    CallableStatement getCallableStmt(DaxConnection conn) {
        if (fSqlStmt == null) {
            fSqlStmt = conn.createCallableStmt(getParsedStmtStr());
        }
        return (CallableStatement) fSqlStmt;
    }

    /**
     * Page bounds are 1-based and inclusive: offset 20 and page size 10 give start 21 and end 30.
     * With a collector, count rises only when isNewBean reports a new bean, so several rows can
     * form one record. Rows then go to ddc.addBean, and the result is ddc.getDataList() instead of
     * list. Without pagination both bounds are 0 and every row is converted.
     */
    List resultSetToBeanList(Class rslt_class, ResultSet rs, List list, DaxDataCollector ddc)
            throws SQLException {
        // A page size of 0 makes end equal to offset, which is below start, so the end check never
        // fires and every row from start on is converted.
        long  i_start = getPaginationStartIndex();
        long  i_end   = getPaginationEndIndex();
        long count    = 0;
	int maxRecordsToRetrieve=0;
	if(fPagination != null) {
	    maxRecordsToRetrieve = fPagination.getMaxRecordsCount();
	}
        if (list == null) {
            list = new LinkedList();
        }
        fLog.debug("   pagination from=" + i_start + " to=" + i_end + "max=" + maxRecordsToRetrieve);
        boolean increase_counter=true;
	int dbg_size=-1;
	if(dbg_size>0) {
	    fLog.debug("   ======> fetch size="+rs.getFetchSize());
	    rs.setFetchSize(1000);
	    fLog.debug("   ======> fetch size="+rs.getFetchSize());
	}
	while (rs.next()) {
	    if(ddc != null) {
		increase_counter=ddc.isNewBean(rs);
	    } else {
		increase_counter=true;
	    }
            if (increase_counter) {
                count++;
            }
            // Rows before the page still advance the count, so the total stays exact.
            if (count < i_start) {
                continue;
            }
            // past the page: keep counting up to maxRecordsToRetrieve extra records
            if ((i_end >= i_start) && (i_end > 0) && (count > i_end))  {
                // With maxRecordsToRetrieve 0, the rest of the result set is scanned only for
                // counting, so the total is the full record count. With end 30 and max 100, the
                // loop instead stops at count 131, and that value is the total reported.
                if(maxRecordsToRetrieve == 0) continue;
                if(count - i_end <= maxRecordsToRetrieve)  {
                    continue;
    	        } else {
                    break;
		}
            }
            Object bean = resultSetRecordToBeanByClass(rslt_class, rs);
            if(ddc != null) {
		ddc.addBean(rs, this);
	    } else {
                list.add(bean);
	    }
        }
        fLog.debug("   records total=" + count);
        // The total is written even when the loop stopped early.
        setTotalCount(count);
        if(ddc != null) {
	    list = ddc.getDataList();
	}
        return list;
    }

    /**
     * Needs a no-arg constructor that Class.newInstance can reach; any failure is wrapped in
     * CatRuntimeException naming the class.
     */
    public Object resultSetRecordToBeanByClass(Class rslt_class,
            ResultSet rs) {

        Object bean = null;
        try {
            bean = rslt_class.newInstance();
        } catch (Exception e) {
            throw new CatRuntimeException("failed to create new instance for "
                                          + rslt_class.toString(), e);
        }
        return resultSetRecordToBean(bean, rs);
    }

    /**
     * Only parts marked for assignment are read. Each is cast to DaxStmtPartVar, its column is
     * read by index with getObject, and the value is set on the bean at the part's bean path, with
     * the part's field mapping passed to DaxBeanUtil. A SQLException becomes CatRuntimeException
     * naming the column.
     */
    public Object resultSetRecordToBean(Object bean, ResultSet rs) {
        Iterator itr = fDaxStmt.getPartIterator();
        while (itr.hasNext()) {
            DaxStmt.DaxStmtPart part = (DaxStmt.DaxStmtPart) itr.next();
            if (!part.isForAssignment()) {
                continue;
            }
            DaxStmt.DaxStmtPartVar pv      = (DaxStmt.DaxStmtPartVar) part;
            int            col_idx = pv.getColumnIndex();
            Object         value;
            try {
                value = rs.getObject(col_idx);
            } catch (SQLException e) {
                throw new CatRuntimeException(
                    "failed to get value for column " + col_idx, e);
            }
            DaxBeanUtil.setProperty(bean, pv.getBeanStr(), value,
                                           pv.getJavaFieldsForSqlObj());
        }
        return bean;
    }

    /**
     * Every part, in statement order, receives the executed callable statement, the bean and the
     * handler.
     */
    void gatherCallableStmtResults(Object bean, CallableStatement stmt,
                                   DaxResultSetHandler rsh) {
        Iterator itr = fDaxStmt.getPartIterator();
        while (itr.hasNext()) {
            DaxStmt.DaxStmtPart p = (DaxStmt.DaxStmtPart) itr.next();
            p.fillBeanByCallableStmtPart(fLog, stmt, bean, rsh);
        }
    }

    /**
     * 1-based index of the first record on the page, offset + 1, or 0 without pagination.
     */
    long getPaginationStartIndex() {
        if (fPagination == null) {
            return 0;
        }
        return (fPagination.getOffset()+1);
    }

    /**
     * Index of the last record on the page, offset + page size (e.g. 20 + 10 = 30), or 0 without
     * pagination.
     */
    long getPaginationEndIndex() {
        if (fPagination == null) {
            return 0;
        }
        return (fPagination.getPageSize()+fPagination.getOffset());
    }


    /**
     * Delegates binding to each part in statement order, passing the bean and the trace flag.
     */
    void populate(PreparedStatement pstmt, Object bean,
                  boolean enable_trace) {
        Iterator itr = fDaxStmt.getPartIterator();
        while (itr.hasNext()) {
            DaxStmt.DaxStmtPart p = (DaxStmt.DaxStmtPart) itr.next();
            p.populate(fLog, pstmt, bean, enable_trace);
        }
    }

    /**
     * Nulling the field lets the next getPreparedStmt or getCallableStmt create a fresh statement.
     */
    void close() throws SQLException {
        if (fSqlStmt != null) {
            fSqlStmt.close();
            fSqlStmt = null;
        }
    }

    public DaxStmt getStmt() {
        return fDaxStmt;
    }

    public String getParsedStmtStr() {
        return fDaxStmt.getStmtStr();
    }

    public String toString() {
        return getParsedStmtStr();
    }

    /**
     * Applies at once to a cached statement, otherwise when getPreparedStmt creates one; a driver
     * rejection is logged and rethrown.
     */
    public void setFetchSize(int size) {
        fFetchSize = size;
        if (fSqlStmt != null) {
	    try {
		fSqlStmt.setFetchSize(fFetchSize);
	    } catch (SQLException e) {
		fLog.error("Can't set fetch size!", e);
		throw new CatRuntimeException("Can't set fetch size!", e);
	    }
        }
    }

    public int getFetchSize() {
	return fFetchSize;
    }
    
    /**
     * Without pagination the count is discarded.
     */
    private void setTotalCount(long cnt) {
        if(fPagination != null) {
	    fPagination.setTotal(cnt);
	}
    }

    private Category            fLog;
    private DaxStmt             fDaxStmt;
    /**
     * The cached JDBC statement, prepared or callable, shared by both getters.
     */
    private Statement           fSqlStmt = null;
    private Object              fParameter;
    private SortInfo	  fSortInfo;
    private Pagination fPagination;
    private int fFetchSize;
}
