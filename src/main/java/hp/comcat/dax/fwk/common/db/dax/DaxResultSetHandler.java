/*
 * Contract for handling a result set, returning a new state, NEXT or STOP, from the current one.
 */
package hp.comcat.dax.fwk.common.db.dax;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DaxResultSetHandler {

    public final static int NEXT = 1;

    public final static int STOP = 2;

    int processResultSet(int state, ResultSet rs) throws SQLException;
}
