package hp.comcat.dax.fwk.common.db.dax;

import java.util.HashMap;

import org.apache.log4j.Category;

public interface DaxConnectionPool {

    static public String SYS_PROP_COMCAT_DAX_DB = "comcat.dax.db";

    /**
     * obtain a dax connection from the pool.
     */
    public DaxConnection getConnection();
    public DaxConnection getConnection(String name);
    
    public void setLog(Category log);

    /**
     * release a dax connection and put it back to the pool
     */
    public void releaseConnection(String name,DaxConnection conn);
    public void releaseConnection(DaxConnection conn);
    public void setProperties(HashMap properties);
    

}
