package hp.comcat.dax.fwk.common.db.dax;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;

public interface DaxConnection {
    public void preExecute(); // called right before sql execution. this method

    // should setup environment like
    // current user, current instance, etc.

    public void postExecute(); // called right after sql execution. this method

    // should clean up environment set in preExecute()

    public void rollback();

    public void commit();

    public void setAutoCommit(boolean b);

    public PreparedStatement createPreparedStmt(String sql);

    public CallableStatement createCallableStmt(String sql);
    
    public Connection getJdbcConnection();

    

}
