/*
 * Contract for collecting beans from result set rows into a list through a supplied convertor.
 */
package hp.comcat.dax.fwk.common.db.dax;

import java.sql.ResultSet;
import java.util.List;

public interface DaxDataCollector {

    boolean isNewBean(ResultSet rs);

    void addBean(ResultSet rs, DaxResultSetToBeanConvertor cv);

    List getDataList();
}
