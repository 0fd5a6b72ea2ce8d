package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.db.dax.DaxDB;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.dax.DaxParsedStmt;
import hp.comcat.dax.fwk.common.error.util.ErrorCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches error codes keyed first by sub code and then by lower-cased module name. It is filled
 * from the database on first use.
 */
public class ErrorCodeCache {

    /** The Map that contains all the error codes */
    static Map errorCodeMap = null;

    /**
     * Default private constructor
     */
    private ErrorCodeCache() {
    }

    public static ErrorCode getErrorCode(String module, String subCode) {
        ErrorCode errCd = null;
        String lcModule = null;

        // A null module returns null without loading the cache.
        if (module != null) {
            // Module names are stored lower-cased in groupErrorCode, so lookups must be
            // lower-cased too.
            lcModule = module.toLowerCase();
            loadErrorCode();
            Map subErrCdMap = (Map) errorCodeMap.get(subCode);
            if (subErrCdMap != null) {

                errCd = (ErrorCode) subErrCdMap.get(lcModule);
                if (errCd == null) {
                    // The exact module is tried first. The fallback starts at its parent.
                    errCd = applyFallbackSearch(subErrCdMap, lcModule);
                }
            }
        }

        return errCd;
    }

    /**
     * Looks up the error code under the nearest parent module name.
     */
    private static ErrorCode applyFallbackSearch(Map subErrCdMap, String module) {
        ErrorCode errCd = null;
        String key = module;
        int lastIdx = 0;

        // go up the package levels until either an error code is found or
        // no parent level is left
        while ((lastIdx > -1) && (errCd == null)) {
            // For "a.b.c" this tries "a.b" and then "a". A name without a dot ends the loop at
            // once with null.
            lastIdx = key.lastIndexOf(".");
            if (lastIdx > 0) {
                key = key.substring(0, lastIdx);
                errCd = (ErrorCode) subErrCdMap.get(key);
            }
        }

        return errCd;

    }

    /**
     * Populates the Error Codes from DB into memory if not already done.
     */
    private synchronized static void loadErrorCode() {

        try {
            // This check runs inside the synchronized method, so concurrent first calls load only
            // once.
            if (errorCodeMap == null || errorCodeMap.isEmpty()) { // empty after a failed load: load again
                errorCodeMap = new HashMap();
                List list = retrieveErrorCodeFromDB();
                groupErrorCode(list);
            }
        } catch (Exception e) {
            // Failures are only printed. The map stays empty, and the next lookup tries the load
            // again.
            e.printStackTrace();

        }
    }

    /**
     * Retrieves the Error Code information from DB.
     */
    private static List retrieveErrorCodeFromDB() {

        DaxMgr dMgr = DaxMgr.getInstance();
        DaxDB db = dMgr.getDaxDB();
        DaxParsedStmt pstmt = dMgr.makeParsedStmt(
                "ERROR_CODE", "getErrorCodes", null, null, null);
        List list = db.doSelect(pstmt, ErrorCode.class, null);

        return list;

    }

    /**
     * Groups the error codes based on sub Error Code so as to make search
     * faster
     */
    private static void groupErrorCode(List errCds) {
        ErrorCode errCdRec = null;
        String module = null;
        String subCd = null;
        Map subErrMap = null;
        int ii = 0;

        if ((errCds != null) && (errCds.size() > 0)) {

            for (; ii < errCds.size(); ii++) {
                errCdRec = (ErrorCode) errCds.get(ii);

                module = errCdRec.getMainCodeModule();
                subCd = errCdRec.getSubCode();

                if (errorCodeMap.containsKey(subCd)) {
                    subErrMap = (Map) errorCodeMap.get(subCd);
                } else {
                    subErrMap = new HashMap();

                }
                // A later record with the same sub code and module (ignoring case) replaces the
                // earlier one.
                subErrMap.put(module.toLowerCase(), errCdRec);
                errorCodeMap.put(subCd, subErrMap);
            }
        }
    }

}
