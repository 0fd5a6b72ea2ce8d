/*
 * Contract for converting a result set record into a bean, by class or into a given bean.
 */
package hp.comcat.dax.fwk.common.db.dax;

import java.sql.ResultSet;

public interface DaxResultSetToBeanConvertor {

    Object resultSetRecordToBeanByClass(Class rslt_class, ResultSet rs);

    Object resultSetRecordToBean(Object bean, ResultSet rs);
}
