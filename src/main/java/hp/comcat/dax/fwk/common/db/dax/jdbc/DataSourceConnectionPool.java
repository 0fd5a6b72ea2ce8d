package hp.comcat.dax.fwk.common.db.dax.jdbc;

import hp.comcat.dax.fwk.common.ctx.util.BeCTX;
import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.db.dax.DaxConnection;
import hp.comcat.dax.fwk.common.db.dax.DaxConnectionPool;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Category;

/**
 * Adapts DataSourceConnectionMgr to the DaxConnectionPool interface.
 */
public class DataSourceConnectionPool implements DaxConnectionPool{

    private HashMap dbProps;


    //Pool Name used to distinguish different Pools
    private final String defaultPoolName = "default";

    private DataSourceConnectionMgr pool = null;


    /**
     * Contructor
     */
    public DataSourceConnectionPool()
    {
    }
    /**
    * Returns datasource con
    * @return DaxConnection DataSource Connection
    */
    public DaxConnection getConnection()
    {
    	return getConnection(null);
    }

    Category log;

    private Category fLog = BeCTX.getBeCTX().getLog();

    /**
     * Returns DaxConnection object
     * @param poolName Name of the pool
     * @return DaxConnection object
     */
    public DaxConnection getConnection(String poolName)
    {
      // A null name means the pool configured as "default.datasource".
      if( poolName == null )poolName = defaultPoolName;
	  // setLog() and setProperties() must both be called before a connection is requested.
	  log.debug(" Inside the Get Connection Method of DataSourceConnectionPool. The pool Name " + poolName);
      DaxConnection con = new
              DataSourceConnection(pool.getConnection(poolName));
      CTX ctx = CTX.getCTX();
      ctx.getConfig();
      return con;
    }


    /**
     * Sets the Log of the Endpoint
     * @param log Category object
     */
    public void setLog(Category log)
    {
        this.log = log;
    }


    /**
     * Returns connection back to the pool
     * @param poolName pool name returned back
     * @param conn DaxJdbcConnection object
     */
    public void releaseConnection(String poolName,
                                  DaxConnection conn)
    {
        // The pool name is not needed, because each vendor connection is mapped to its own pooled
        // connection.
        releaseConnection(conn);
    }


    /**
     * Returns the connection back to the pool
     * @param conn DaxJdbcConnection object
     */
    public void releaseConnection(DaxConnection conn)
    {
        if(conn == null)
            return;
        // Only connections created by this class can be released here.
        DataSourceConnection c = (DataSourceConnection)conn;
        try
        {
            pool.release(c.getJdbcConnection());
        }catch(SQLException e)
        {
			log.error("Error while releasing connection " + e.getMessage());
        	e.printStackTrace();
            throw new CatRuntimeException("Can't Release connection " + e);
        }
    }


    /**
     * Sets the properties for the connection pool
     * @param props Properties object
     */
    public synchronized void setProperties(HashMap props)
    {
      dbProps = props;
      // The manager is shared, so only the first props passed by any instance take effect.
      pool = DataSourceConnectionMgr.getInstance(dbProps);
    }

}
