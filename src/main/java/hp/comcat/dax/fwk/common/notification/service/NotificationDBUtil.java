/*
 * Reads and writes notification log rows through the DAX statement framework, with every statement
 * looked up by name in the NOTIFICATION group. Lookup fills a parameter bean with request id, sub
 * id and interval, selects the matching rows and reduces them to a list of non-null address
 * strings. Saving first fetches a new id row from a sequence statement into a fresh bean. It then
 * fills in the request, address, status and modifier, and writes the notification and recipient
 * statements with auto-commit off, ending the unit through finish with an error flag.
 */
package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.db.dax.DaxDB;
import hp.comcat.dax.fwk.common.db.dax.DaxMgr;
import hp.comcat.dax.fwk.common.db.dax.DaxParsedStmt;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.util.ArrayList;
import java.util.List;

public class NotificationDBUtil {
    /**
     * Group and statement names are keys passed to DaxMgr.makeParsedStmt, so they have to match
     * the statement definitions it resolves.
     */
    private static String NOTIFICATION_GROUP = "NOTIFICATION";
    private static String GET_NOTIFICATION = "getNotification";
    private static String SAVE_NOTIFICATION = "saveNotification";
    private static String SAVE_NOTIFICATION_RECIPIENT =
        "saveNotificationRecipient";
    /**
     * Stored as lastModifiedBy on every row that saveNotification writes.
     */
    private static String MODIFIED_BY = "notification";
    private static String GET_NOTIFICATION_SEQ = "getNotificationIdSeq";
    private static LoggerInfo logInfo =
        new LoggerInfo(NotificationDBUtil.class.getName());

    /**
     * Get notifiction address list by the requestId
     * and modified by interval.
     * @param requestId
     * @param requestSubId
     * @param interval
     * @return List: All of notification address.
     */
    public static List getNotificationRecByRequestId(String requestId,
                                                     String requestSubId,
                                                     int interval) {
        DaxMgr dMgr = DaxMgr.getInstance();
        DaxDB db = dMgr.getDaxDB();
        NotificationDBObj nBean = new NotificationDBObj();
        nBean.setRequestId(requestId);
        nBean.setRequestSubId(requestSubId);
        nBean.setInterval(interval);
        DaxParsedStmt pstmt =
            dMgr.makeParsedStmt(NOTIFICATION_GROUP, GET_NOTIFICATION, nBean,
                                null, null);
        // retrieveAddrList casts each returned row to NotificationDBObj, so this select must yield
        // beans of that type.
        List list = db.doSelect(pstmt, null, nBean);
        return retrieveAddrList(list);
    }

    /**
     * Records one delivery attempt, called per address with status OK or FAILED by
     * NotificationService.send. Errors are logged and swallowed, so the caller's loop goes on to
     * the next address.
     */
    public static void saveNotification(String requestCode,
                                        String requestSubCode,
                                        String addr, String status) {
        boolean err = false;
        NotificationDBObj nBean = new NotificationDBObj();
        DaxDB db = null;
        try {
            DaxMgr daxMgr = DaxMgr.getInstance();
            DaxParsedStmt nPstmt =
                daxMgr.makeParsedStmt(NOTIFICATION_GROUP, SAVE_NOTIFICATION,
                                      null, null, null);
            db = daxMgr.getDaxDB();
            // Replaces the bean with the row read from the sequence statement, so every field has
            // to be set after this call; anything set on the earlier bean would be lost.
            nBean = getNotificationIdSeq(nBean);
            nBean.setRequestSubId(requestSubCode);
            nBean.setAddress(addr);
            nBean.setRequestId(requestCode);
            nBean.setStatus(status);
            nBean.setLastModifiedBy(MODIFIED_BY);

            DaxParsedStmt nrPstmt =
                daxMgr.makeParsedStmt(NOTIFICATION_GROUP,
                                      SAVE_NOTIFICATION_RECIPIENT, null, null,
                                      null);
            // Auto-commit is off so that both saves fall in one unit. Both doSave calls take the
            // same bean, and finish in the finally block ends the unit with the err flag.
            db.setAutoCommit(false);
            db.doSave(nPstmt, nPstmt, nBean);
            db.doSave(nrPstmt, nrPstmt, nBean);
        } catch (Exception e) {
            e.printStackTrace();
            // Set before logging so that finish sees the failure.
            err = true;
            LogManager.error(logInfo, "saveNotification",
                             "Coludn't save the notifiction log. bean:" +
                             nBean.toDebugString(), e);
        } finally {
            db.finish(err);
        }
    }

    /**
     * Retrieve the address from the resulted list.
     * @param list
     * @return
     */
    private static List retrieveAddrList(List list) {
        List addrList = new ArrayList();
        NotificationDBObj dbObj = null;
        String addr = null;
        // Skips null rows and rows with a null address, and keeps duplicates, so rows [A, null,
        // (address null), A] give [A, A]. An empty input gives an empty list.
        for (int ii = 0; ii < list.size(); ii++) {
            dbObj = (NotificationDBObj)list.get(ii);
            if (dbObj != null) {
                addr = dbObj.getAddress();
                if (addr != null) {
                    addrList.add(addr);
                }
            }
        }
        return addrList;
    }

    private static String getIntervalDateTimeStr(int interval) {
        StringBuffer sb = new StringBuffer();
        String intervalStr = null;
        try {
            intervalStr = String.valueOf(interval);
        } catch (Exception e) {
            // set default to 0
            intervalStr = "0";
        }
        sb.append("nr.LAST_MODIFIED_DATE > (SYSDATE - ").append(intervalStr).
           append("/1440)");
        return sb.toString();
    }

    private static NotificationDBObj getNotificationIdSeq(NotificationDBObj nBean) {
        DaxMgr dMgr = DaxMgr.getInstance();
        DaxDB db = dMgr.getDaxDB();
        DaxParsedStmt pstmt =
            dMgr.makeParsedStmt(NOTIFICATION_GROUP, GET_NOTIFICATION_SEQ,
                                nBean, null, null);
        // Reads into NotificationDBObj.class and returns only the first row; an empty result
        // throws IndexOutOfBoundsException, which saveNotification's catch logs.
        List list =
            db.doSelect(pstmt, NotificationDBObj.class, nBean);
        nBean = (NotificationDBObj)list.get(0);
        return nBean;
    }
}
