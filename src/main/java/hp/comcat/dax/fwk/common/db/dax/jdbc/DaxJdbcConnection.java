package hp.comcat.dax.fwk.common.db.dax.jdbc;

import hp.comcat.dax.fwk.common.db.dax.DaxConnection;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DaxJdbcConnection implements DaxConnection{

    //instance of jdbcConnection
    private Connection conn;

    private DaxJdbcConnectionPool pool;

    /**
     * Constructor
     * @param conn instance of JDBC Connection
     */
    public DaxJdbcConnection(Connection conn, DaxJdbcConnectionPool pool)
    {
        this.conn = conn;
        this.pool = pool;
    }
  /**
   * Returns the JDBC Connection object
   * @return java.sql.Connection JDBC Connection object
   */
    public Connection getJdbcConnection()
    {
        return conn;
    }

   /**
    * This method should do the required operations before executing a
    * stored procedure
    */
    public void preExecute()
    {

    }


    /**
     * This method should do the required operations after executing  a
     * stored procedure
     */
    public void postExecute()
    {
    }


    /**
     * Calls the rollback method on wls connection
     */
    public void rollback()
    {
        try
        {
            conn.rollback();
        }
        catch(SQLException sE)
        {
            throw new CatRuntimeException("Can't rollback! " + sE);
        }
    }

   /**
    * Calls the commit method on wls connection
    */
    public void commit()
    {
        try
        {
            conn.commit();
        }
        catch(SQLException sE)
        {
            throw new CatRuntimeException("Can't commit! " + sE);
        }
    }

   /**
    * Sets the auto commit property of wls connection
    * @param flag boolean value
    */
    public void setAutoCommit(boolean flag)
    {
        try
        {
            conn.setAutoCommit(flag);
        }
        catch(SQLException sE)
        {
            throw new CatRuntimeException("Can't set autocommit falg! " +
                                  sE);
        }
    }

   /**
    * Returns PreparedStatement object
    * @param sql_str SQL query string
    * @return java.sql.PreparedStatement object
    */
    public PreparedStatement createPreparedStmt(String sql_str)
    {
        try
        {
            return conn.prepareStatement(sql_str);
        }
        catch(SQLException sE)
        {
            throw new CatRuntimeException("Can't do prepareStatement! " + sE);
        }
    }

   /**
	* Returns CallableStatement object
	* @param sql_str SQL query string
	* @return java.sql.CallableStatement object
	*/ 
   	public CallableStatement createCallableStmt(String sql_str) 
	{
  	 try
	  { 
        return conn.prepareCall(sql_str);
      }
  	 catch(SQLException sE)
	  { 
         throw new CatRuntimeException("Can't do prepareCall! " + sE);
   	  }
	}
 

}
