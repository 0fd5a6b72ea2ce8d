/*
 * Plain data holder for one notification log row: notification and recipient ids, status, request
 * id and sub id, address, last modifier and timestamp, plus an interval. NotificationDBUtil uses
 * it both as the parameter bean for its DAX select and save statements and as the row type it
 * reads addresses back from.
 */
package hp.comcat.dax.fwk.common.notification.service;

import java.util.Date;

/**
 * This class uesd for data bean of 
 * notification DB data. 
 * 
 */
public class NotificationDBObj {
    /**
     * Primitive, so it is 0 until set; saveNotification gets its bean from the sequence select
     * rather than setting this directly.
     */
    private long notificationId;
    private String status = null;
    private String requestId = null;
    private long notificationRecipientId;
    private String lastModifiedBy = null;
    private String address = null;
    private Date lastModifiedDate = null;
    private String requestSubId = null;
    /**
     * Passed with requestId and requestSubId as a lookup parameter in
     * getNotificationRecByRequestId; 0 until set.
     */
    private int interval = 0;

    public NotificationDBObj() {
        super();
    }

    public String getAddress() {
        return address;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public long getNotificationRecipientId() {
        return notificationRecipientId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatus() {
        return status;
    }

    public void setAddress(String string) {
        address = string;
    }

    public void setLastModifiedBy(String string) {
        lastModifiedBy = string;
    }

    public void setNotificationId(long l) {
        notificationId = l;
    }

    public void setNotificationRecipientId(long l) {
        notificationRecipientId = l;
    }

    public void setRequestId(String string) {
        requestId = string;
    }

    public void setStatus(String string) {
        status = string;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date timestamp) {
        lastModifiedDate = timestamp;
    }

    /**
     * Builds one line of name=value pairs for log messages, leaving out requestSubId and interval.
     * A null date prints as "is null", and the catch returns the partial text plus the error
     * instead of throwing, so callers can use it inside their own catch blocks.
     */
    public String toDebugString() {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("notificationId=").append(notificationId);
            sb.append("status=").append(status);
            sb.append("requestId=").append(requestId);
            sb.append("notificationRecipientId=").
               append(notificationRecipientId);
            sb.append("lastModifiedBy=").append(lastModifiedBy);
            sb.append("address=").append(address);
            String dateString = (lastModifiedDate == null) ? "is null" : lastModifiedDate.toString();
            sb.append("lastModifiedDate=").append(dateString);
        } catch (Exception e) {
            sb.append("Error:" + e.toString());
        }
        return sb.toString();
    }

    public String getRequestSubId() {
        return requestSubId;
    }

    public void setRequestSubId(String requestSubId) {
        this.requestSubId = requestSubId;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
