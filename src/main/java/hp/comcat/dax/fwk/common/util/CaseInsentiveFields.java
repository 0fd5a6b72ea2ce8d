package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.web.util.sort.SortInfo;

/**
 * Utility class used to set the indicators for CaseInSentive values
 * on the SortInfo according to a list predefined.
 */
public class CaseInsentiveFields {

    // fields that will be used make Sorting a CaseSentive operation
    private static String[] insentiveFields = {
            "NET_PRICE", "LAST_MODIFIED_DATE", "BIT_SEQ", "b.BIT_SEQ",
            "RESELLER_MARGIN", "LEVEL_TOTAL", "UPPER_CUST_ID", "UPPER_CUST_NAME",
            "CATALOG_ID_CASE_INS", "INCLUDE_EXCLUDE_FLAG", "UPPER_PROD_ID",
            "UPPER_SHORT_DESC", "dft_rdd", "cto_rdd","creation_dt",
            "valid_from","valid_to"};


    // constructor declared as private, to prevent unwanted instances
    private CaseInsentiveFields() {
    }


    /**
     * check if the field belongs to the pre-defined list, and if so
     * marks the sort on the SortInfo as case sensitive. If the search
     * field is not on the list of predefined field, then will not
     * change the value set on the SortInfo.
     */
    public static void setCaseInsentive(SortInfo sortInfo) {
        if (contain(sortInfo.getSortBy())) {
            sortInfo.setCaseInsensitive(false);
        }
    }


    public static boolean contain(String sortBy) {

        String field = null;
        boolean find = false;
        int idx = 0;
        if (!StrUtil.isEmpty(sortBy)) {
            int length = insentiveFields.length;

            while (!find && idx < length) {
                field = insentiveFields[idx++];
                if (field.equalsIgnoreCase(sortBy)) find = true;

            }
        }
        return find;
    }
}
