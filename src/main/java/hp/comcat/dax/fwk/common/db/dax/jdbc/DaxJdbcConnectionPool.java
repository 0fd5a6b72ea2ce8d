/*
 * Adapts a named JDBC connection manager to the DaxConnectionPool interface, wrapping each
 * borrowed java.sql.Connection in a DaxJdbcConnection that refers back to this pool. setProperties
 * must run first: it builds the shared manager from a copy of the given properties, and the get
 * and release methods dereference that manager. A null pool name, and each no-argument overload,
 * resolves to "default". When the context configuration enables instance logging, each checkout
 * queries the new connection for its node name and logs it.
 */
package hp.comcat.dax.fwk.common.db.dax.jdbc;

import hp.comcat.dax.fwk.common.ctx.util.BeCTX;
import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.db.dax.DaxConnection;
import hp.comcat.dax.fwk.common.db.dax.DaxConnectionPool;
import hp.comcat.dax.fwk.common.util.CommonConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Category;

public class DaxJdbcConnectionPool implements DaxConnectionPool {

	private HashMap dbProps;
	private DBConnectionManager pool;
    private final String defaultPoolName = "default";
    
    
    public DaxJdbcConnectionPool() {
        pool = null;
    }

	@Override
	public void setLog(Category log) {}
	
	@Override
	public DaxConnection getConnection(String poolName) {
        // get a connection from the pool and, if instance logging is enabled,
        // log the server nodename it is connected to
        if(poolName == null) {
            // Release applies the same null-to-default rule, so a connection goes back under the
            // name it was taken from.
            poolName = defaultPoolName;
        }
        Connection jdbcConnection = pool.getConnection(poolName);
        CTX ctx = CTX.getCTX();
        CommonConfig config = ctx.getConfig();
        // The node lookup runs on the very connection about to be returned, so the logged node
        // matches what the caller gets.
        if(config.isEnabledInstanceLog()) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                stmt = jdbcConnection.prepareStatement("select util_general.get_nodename from dual");
                rs = stmt.executeQuery();
                while(rs.next()) {
                    fLog.debug("Connection connected to Node "+rs.getString(1));	
                    System.out.println("Connection connected to Node "+rs.getString(1));	
                }
                if(rs != null) {
                    rs.close();
                }
                if(stmt != null) {
                    stmt.close();
                }
            } catch(Throwable e) {
                fLog.debug("Exception while fetching node name for the database connection");	
                e.printStackTrace();
                try {
                    if(rs != null) {
                        rs.close();
                    }
                    if(stmt != null) {
                        stmt.close();
                    }
                } catch(Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Passing this pool lets the wrapper know its owning pool.
        return new DaxJdbcConnection(jdbcConnection, this);
	}

	@Override
	public void releaseConnection(String poolName, DaxConnection conn) {
        if(poolName == null) {
            poolName = defaultPoolName;
        }
        if(conn != null) {
            // The cast requires conn to be a DaxJdbcConnection, such as one handed out by
            // getConnection; a null conn is ignored.
            pool.freeConnection(poolName, ((DaxJdbcConnection) conn).getJdbcConnection());
        }
	}

	@Override
	public synchronized void setProperties(HashMap _dbProps) {
        // The copy keeps the pool settings from following later changes to the caller's map, and
        // the method is synchronized so concurrent calls cannot interleave the copy and the
        // manager lookup.
        dbProps = new HashMap(_dbProps);
        pool = DBConnectionManager.getInstance(defaultPoolName, dbProps);
	}

	/////////////////// Use default name as poolName
	@Override
	public DaxConnection getConnection() {
		return getConnection(null);
	}

	@Override
	public void releaseConnection(DaxConnection conn) {
		releaseConnection(null, conn);
	}

	/**
	 * Taken from the back-end context when the instance is created, and used only by the
	 * instance-logging path.
	 */
	private Category fLog = BeCTX.getBeCTX().getLog();    
}
