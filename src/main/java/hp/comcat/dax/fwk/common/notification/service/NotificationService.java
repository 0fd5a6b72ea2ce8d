/*
 * Singleton entry point that delivers a notification request to each of its addresses and records
 * each attempt. notify first completes a configured request from the notification config (sender,
 * subject, recipients), then checks the required fields and fills in server details when none are
 * set. send then builds an endpoint per address, sends, and stores an OK or FAILED row through
 * NotificationDBUtil. The config data is loaded once, when the single instance is built, from a
 * file in the context's config directory. A WorkRejectedException from verification reaches the
 * caller; any other failure is only logged.
 */
package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.notification.ConfiguredNotificationRequestImpl;
import hp.comcat.dax.fwk.common.notification.NonConfiguredNotificationRequestImpl;
import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.NotificationType;
import hp.comcat.dax.fwk.common.notification.WorkRejectedException;
import hp.comcat.dax.fwk.common.notification.configuration.ConfigNotificationData;
import hp.comcat.dax.fwk.common.util.CommonConfig;
import hp.comcat.dax.fwk.common.util.StrUtil;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationService {
    private static final String DEFAULT_MAIL_FROM = "noreply@sender.example";
    private static final String DEFAULT_CONFIG_FILE = "notification-config.xml";
    public static final String OK_STATUS = "OK";
    public static final String FAILED_STATUS = "FAILED";
    private static LoggerInfo logInfo =
        new LoggerInfo(NotificationService.class.getName());
    /**
     * Built when the class loads, so the CTX config lookup and config loading in init run at that
     * point; an exception there fails class initialization.
     */
    private static NotificationService notificationService =
        new NotificationService();


    /**
     * Set once in init, then read by getMailFrom, getMailSubject and getAddressList for every
     * configured request.
     */
    ConfigNotificationData cndInstance = null;
    /**
     * Keys read from the map built by getServerInfo, which splits entries on LOG_SEPARATOR and
     * keys from values on EQUAL.
     */
    private static final String SERVER_ID = "ServerId";
    private static final String CLUSTER_ID = "ClusterId";
    private static final String DOMAIN = "domain";
    private static final String EQUAL = "=";
    private static final String LOG_SEPARATOR = "|";

    private NotificationService() {
        init();
    }

    private void init() {
        String fileName = getConfigFileName();
        cndInstance = ConfigNotificationData.getInstance(fileName);
    }

    public static NotificationService getNotificationServiceInstance() {
        return notificationService;
    }

    public void notify(NotificationRequest request) throws
        WorkRejectedException {
        try {
            // Configured requests are completed first, so that send sees the configured addresses,
            // sender and subject; non-configured requests must already carry their own address
            // list.
            if (request.isConfiguredNotification()) {
                request = createConfiguredNotificationRequestObj(request);
            }
            verifyRequest(request);
            send(request);
        } catch (WorkRejectedException we) {
            // Rethrown so that a rejection reaches the caller instead of falling into the
            // Throwable branch, which only logs, after which notify returns normally.
            throw we;
        } catch (Throwable e) {
            LogManager.error(logInfo, "notify",
                             "nofiy function failed. requestObj:" +
                             getRequestInfo(request), e);
        }
    }

    /**
     * Create the configured notification request object.
     */
    protected NotificationRequest createConfiguredNotificationRequestObj(NotificationRequest request) {
        // When isConfiguredNotification is true, the object has to be a
        // ConfiguredNotificationRequestImpl, otherwise the cast throws and notify logs it. The
        // request's own sender and address list are overwritten, while its subject is kept behind
        // the configured prefix.
        ConfiguredNotificationRequestImpl impl =
            (ConfiguredNotificationRequestImpl)request;
        String from = getMailFrom(request);
        impl.setFrom(from);
        String subject = getMailSubject(request);
        impl.setSubject(subject);
        List addressList = getAddressList(request);
        impl.setNotificationAddressList(addressList);
        return impl;
    }

    protected void send(NotificationRequest request) {
        List addressList = request.getNotificationAddressList();
        EndPointNotification epn = null;
        if (addressList != null && addressList.size() > 0) {
            String addr = null;
            String status = OK_STATUS;
            LogManager.debug(logInfo, "send",
                             "*** size of address:" + addressList.size() +
                             "sub=" + request.getSubject() + ",from=" +
                             request.getFrom());
            // Each address is tried on its own: a failure is caught, logged and recorded as
            // FAILED, and the loop moves on to the next address.
            for (int ii = 0; ii < addressList.size(); ii++) {
                addr = (String)addressList.get(ii);
                // Reset on every pass so that an earlier failure does not mark later addresses.
                status = OK_STATUS;
                try {
                    epn = EndPointNotification.getInstance(addr, request);
                    // A null endpoint sends nothing, yet the attempt is still recorded with status
                    // OK.
                    if (epn != null) {
                        epn.send();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    status = FAILED_STATUS;
                    StringBuffer sb = new StringBuffer("send notifiction failed. sendInfo:");
                    if (epn != null) {
                        sb.append(epn.sendInfoForDebug());
                    } else {
                        sb.append("epn is null. addr=").append(addr);
                    }
                    sb.append(e.getMessage());
                    LogManager.debug(logInfo, "send", e.toString());
                    LogManager.error(logInfo, "send", sb.toString(), e);
                }
                // Runs after every address, whether it succeeded or failed; saveNotification
                // swallows its own errors, so a database problem does not stop the loop.
                NotificationDBUtil.saveNotification(request.getNotificationCode(),
                                                    request.getNotificationSubCode(),
                                                    addr,
                                                    status);
            }
        } else {
            // A null or empty list sends nothing and saves no rows; only this info line is
            // written.
            LogManager.info(logInfo, "send",
                            "*** notifiction address is empty. requestObj:" +
                            getRequestInfo(request));
        }
    }


    /**
     * Joins the configured subject and the request subject with no separator: "Alert: " and "disk
     * full" give "Alert: disk full". If both are null the result is an empty string.
     */
    private String getMailSubject(NotificationRequest request) {
        String subject = request.getSubject();
        String defSubject = cndInstance.getNotificationSubject(request);
        StringBuffer sb = new StringBuffer();
        if (defSubject != null) {
            sb.append(defSubject);

        }
        if (subject != null) {
            sb.append(subject);
        }
        return sb.toString();
    }

    /**
     * Get the configured notification recipients.
     * If none are set, use the configured default recipients.
     */
    private List getAddressList(NotificationRequest request) {
        List addressList =
            cndInstance.getNotificationAddressList(request);
        // The configured defaults are used only when the specific list is null or empty. The
        // result can still be null, which send treats as no addresses.
        if (addressList == null || addressList.isEmpty()) {
            addressList =
                    cndInstance.getConfigDefaultRecipients(request);
        }
        return addressList;
    }

    /**
     * Get "from" value as "[channel.]from", where from is the
     * configured default from or else the common default from.
     * @param request
     * @return
     */
    private String getMailFrom(NotificationRequest request) {
        String from =
            cndInstance.getConfigDefaultMailFrom(request);
        String defChannel =
            cndInstance.getNotificationChannel(request);
        // Example: channel "ops" with no configured sender gives "ops." followed by
        // DEFAULT_MAIL_FROM; with no channel, the sender is returned alone.
        from = (from == null) ? DEFAULT_MAIL_FROM : from;
        StringBuffer sb = new StringBuffer();
        if (defChannel != null) {
            sb.append(defChannel).append(".");
        }
        sb.append(from);
        return sb.toString();
    }

    protected String getConfigFileName() {
        String file = null;
        // Get the configration file path
        CTX ctx = CTX.getCTX();
        CommonConfig config = ctx.getConfig();
        String dir = config.getConfigDir();
        // A config directory of /conf gives /conf/notification-config.xml on a system whose
        // separator is "/".
        file = dir + File.separator + DEFAULT_CONFIG_FILE;
        LogManager.debug(logInfo, "getConfigFileName",
                         "notification config file-" + file);
        return file;
    }

    protected void verifyRequest(NotificationRequest request) throws
        WorkRejectedException {
        // Request checking
        String code = request.getNotificationCode();
        NotificationType rType = request.getNotificationType();
        String serverId = request.getServer();
        // Both missing fields are listed. With type and code both null, the message becomes
        // "Notification required field is null.notificationType is null.notifiction code is null."
        if (rType == null || code == null) {
            StringBuffer sb =
                new StringBuffer("Notification required field is null.");
            if (rType == null) {
                sb.append("notificationType is null.");
            }
            if (code == null) {
                sb.append("notifiction code is null.");
            }
            throw new WorkRejectedException(sb.toString());
        } else if (StrUtil.isEmpty(serverId)) {
            assignServerInfo(request);
        }
    }

    /**
     * Builds the request summary used in notify's error log and in send's empty-address message.
     */
    private String getRequestInfo(NotificationRequest request) {
        StringBuffer sb = new StringBuffer();
        sb.append("NotificationCode=").
           append(request.getNotificationCode());
        sb.append("NotificationSubCode=").
           append(request.getNotificationSubCode());
        sb.append("NotificationLevel=").
           append(request.getNotificationLevel());
        sb.append("NotificationType=");
        if (request.getNotificationType() != null) {
            sb.append(request.getNotificationType());
        } else {
            sb.append("is null");
        }
        sb.append("Subject=").append(request.getSubject());
        sb.append("Message=").append(request.getMessage());
        return sb.toString();
    }

    /**
     * Assign server info to the request object.
     * @param request
     */
    private void assignServerInfo(NotificationRequest request) {
        NonConfiguredNotificationRequestImpl nCrequestImpl = null;
        ConfiguredNotificationRequestImpl cRequestImpl = null;
        Map serverInfoMap = getServerInfo();

        // Picks the cast from isConfiguredNotification, the same flag notify uses. Keys missing
        // from the map set null server, cluster or domain values.
        if (request.isConfiguredNotification()) {
            cRequestImpl = (ConfiguredNotificationRequestImpl)request;
            cRequestImpl.setServer((String)serverInfoMap.get(SERVER_ID));
            cRequestImpl.setCluster((String)serverInfoMap.get(CLUSTER_ID));
            cRequestImpl.setDomain((String)serverInfoMap.get(DOMAIN));
        } else {
            nCrequestImpl = (NonConfiguredNotificationRequestImpl)request;
            nCrequestImpl.setServer((String)serverInfoMap.get(SERVER_ID));
            nCrequestImpl.setCluster((String)serverInfoMap.get(CLUSTER_ID));
            nCrequestImpl.setDomain((String)serverInfoMap.get(DOMAIN));
        }

    }

    /**
     * Parse the server info string into a map of key/value pairs.
     * @return 
     */
    private Map getServerInfo() {
        String data = LogManager.getServerInfo();
        Map serverInfoMap = new HashMap();
        // Empty server info gives an empty map. Otherwise each piece between separators is split
        // on "="; empty pieces and pieces with fewer than two parts are skipped. The first part
        // becomes the key and the second the value, so "ServerId=s1" maps ServerId to s1, and any
        // further parts are ignored.
        if (!StrUtil.isEmpty(data)) {
            List dataList = StrUtil.split(data, LOG_SEPARATOR);
            List strList = null;
            String dataStr = null;
            for (int ii = 0; ii < dataList.size(); ii++) {
                dataStr = (String)dataList.get(ii);
                if (!StrUtil.isEmpty(dataStr)) {
                    strList = StrUtil.split(dataStr, EQUAL);
                    if (strList.size() > 1) {
                        serverInfoMap.put(strList.get(0), strList.get(1));
                    }
                }
            }
        }
        return serverInfoMap;
    }
}
