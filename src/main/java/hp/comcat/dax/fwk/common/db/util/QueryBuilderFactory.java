/*
 * Creates QueryBuilder instances through a static method that passes the given field map straight
 * to the constructor.
 */
package hp.comcat.dax.fwk.common.db.util;

import hp.comcat.dax.fwk.common.util.BizObjectFieldMap;

public class QueryBuilderFactory {
    public QueryBuilderFactory() {
    }

    public static QueryBuilder newQueryBuilder(BizObjectFieldMap fm) {
        return new QueryBuilder(fm);
    }
}
