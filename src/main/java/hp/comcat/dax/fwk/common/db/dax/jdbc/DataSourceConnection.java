package hp.comcat.dax.fwk.common.db.dax.jdbc;

import hp.comcat.dax.fwk.common.db.dax.DaxConnection;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DataSourceConnection implements DaxConnection {

    private Connection con = null;

    /**
	* Constructor
	* @param con java.sql.Connection
	*/
   public DataSourceConnection( Connection con )
   {
     this.con = con;
   }

   /**
    * Returns the JDBC Connection object
    * @return java.sql.Connection JDBC Connection object
    */
    public Connection getJdbcConnection()
    {
     return con;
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
            con.rollback();
        }
        catch(SQLException e)
        {
        	e.printStackTrace();
            throw new CatRuntimeException("Can't rollback! " + e);
        }
    }

   /**
	* Calls the commit method on wls connection
	*/
   public void commit()
   {
       try
       {
           con.commit();
       }
       catch(SQLException e)
       {
       	e.printStackTrace();
           throw new CatRuntimeException(" Can't commit " + e);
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
           con.setAutoCommit(flag);
       }
       catch(SQLException e)
       {
       	e.printStackTrace();
           throw new CatRuntimeException(" Can't set Autocommit " + e);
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
       return con.prepareStatement(sql_str);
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
	   return con.prepareCall(sql_str);
	  }
 	 catch(SQLException sE)
	  {
	   throw new CatRuntimeException("Can't do prepareCall! " + sE);
	  }
	}

}
