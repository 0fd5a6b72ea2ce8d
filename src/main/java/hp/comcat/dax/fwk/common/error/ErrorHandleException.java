package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * This class provides a generic interface to the calling classes in transparent
 * way - needs not to be aware of any 3rd Party Exception class handling
 * mechanism. The error details are kept in an ErrorRecord.
 *  
 */

public class ErrorHandleException extends Exception {
    private boolean notificationRequired = false; // Flag to identify whether

    // notification required
    // (default to no)
    private ErrorRecord er = new ErrorRecord();

    /* Instance of the LoggerInfo class. */
    private LoggerInfo loggerInfo = null;

    /** The list of attachments. */
    private List attachmentList = new ArrayList();


    /**
     * Constructs an exception with an empty error record.
     */
    protected ErrorHandleException() {
    }

    public ErrorHandleException(ErrorRecord errorRecord) {
        er = errorRecord;
    }

    public ErrorHandleException(LoggerInfo loggerInfo, String subErrCode, String errMsg,
            String method, Throwable cause) {

        super(errMsg);

        if (loggerInfo != null) {
            this.loggerInfo = loggerInfo;
            er.setErrorModule(loggerInfo.getMyModuleName());
        }
        //Populating the error objects
        er.setDetailMessage(errMsg);
        er.setCause(cause);
        er.setSubErrorCode(subErrCode);
        er.setErrorMethod(method);

    }

    public ErrorHandleException(LoggerInfo loggerInfo, String subErrCode, String errMsg,
            String method) {

        super(errMsg);

        if (loggerInfo != null) {
            this.loggerInfo = loggerInfo;
            er.setErrorModule(loggerInfo.getMyModuleName());
        }
        //Populating the error objects
        er.setDetailMessage(errMsg);
        er.setSubErrorCode(subErrCode);
        er.setErrorMethod(method);

    }

    public ErrorHandleException(String subErrCode, String errMsg, String module, String method,
            Throwable cause) {

        super(errMsg);
        //Populating the error objects
        er.setDetailMessage(errMsg);
        er.setCause(cause);
        er.setSubErrorCode(subErrCode);
        er.setErrorModule(module);
        er.setErrorMethod(method);

    }

    public ErrorHandleException(String subErrCode, String errMsg, String module, String method) {

        super(errMsg);
        //Populating the error objects
        er.setDetailMessage(errMsg);
        er.setSubErrorCode(subErrCode);
        er.setErrorModule(module);
        er.setErrorMethod(method);

    }

    public ErrorHandleException(String subErrCode, String module, String method, Throwable cause) {

        //Populating the error objects
        er.setCause(cause);
        er.setSubErrorCode(subErrCode);
        er.setErrorModule(module);
        er.setErrorMethod(method);

    }

    public ErrorHandleException(String subErrCode, String module, String method) {

        //Populating the error objects
        er.setSubErrorCode(subErrCode);
        er.setErrorModule(module);
        er.setErrorMethod(method);

    }

    /**
     * Set the Data load job id.
     */
    public void setDataLoadId(Long dataLoadId) {
        er.setDataLoadId(dataLoadId);
    }

    /**
     * Get the Data Load Job id.
     */
    public Long getDataLoadId() {
        return er.getDataLoadId();
    }

    /**
     * Set the cause of the exception.
     */
    public void setCause(Throwable throwable) {
        er.setCause(throwable);
    }

    /**
     * Get the cause of the exception.
     */
    @Override
    public Throwable getCause() {
        return er.getCause();
    }

    /*
     * Sets the ERROR_MODULE.
     */
    public void setErrorModule(String causeModule) {
        er.setErrorModule(causeModule);
    }

    /*
     * Gets the ERROR_MODULE.
     */
    public String getErrorModule() {
        return er.getErrorModule();
    }

    /*
     * Sets the ERROR_METHOD.
     */
    public void setErrorMethod(String causeMethod) {
        er.setErrorMethod(causeMethod);
    }

    /*
     * Gets the ERROR_METHOD.
     */
    public String getErrorMethod() {
        return er.getErrorMethod();
    }

    /**
     * Set the timestamp
     */
    public void setTimestamp(Date timestamp) {
        er.setTimestamp(timestamp);
    }

    /**
     * Set the timestamp
     */
    public void setTimestamp(long timestamp) {
        if (timestamp > 0) {
            er.setTimestamp(new Date(timestamp));
        }
    }

    public Date getTimestamp() {
        return er.getTimestamp();
    }

    /**
     * Set the err cd.
     */
    public void setSubErrorCode(String subErrorCode) {
        er.setSubErrorCode(subErrorCode);
    }

    /**
     * Return the err cd.
     */
    public String getSubErrorCode() {
        return er.getSubErrorCode();
    }

    /**
     * Set the detail err msg.
     */
    public void setDeatilMessage(String detailMessage) {
        er.setDetailMessage(detailMessage);
    }

    /**
     * Return the detail err msg.
     */
    public String getDetailMessage() {
        return er.getDetailMessage();
    }

    /**
     * Set the short err msg.
     */
    public void setShortMessage(String detailMessage) {
        er.setErrorMessage(detailMessage);
    }

    /**
     * Return the short err msg.
     */
    public String getShortMessage() {
        return er.getErrorMessage();
    }

    /**
     * Set the solution.
     */
    public void setSolution(String solution) {
        er.setSolution(solution);
    }

    /**
     * Get the solution.
     */
    public String getSolution() {
        return er.getSolution();
    }

    /**
     * Set the source system.
     */
    public void setSourceSystem(String sourceSystem) {
        er.setSourceSystem(sourceSystem);
    }

    /**
     * Get the source system.
     */
    public String getSourceSystem() {
        return er.getSourceSystem();
    }

    /**
     * Set the properties.
     */
    public void setProperties(Properties p) {
        er.setProperties(p);
    }

    /**
     * Get the properties.
     */
    public Properties getProperties() {
        return er.getProperties();
    }

    /*
     * Checks whether the notification is required.
     */
    public boolean isNotificationRequired() {
        return notificationRequired;
    }

    /*
     * Sets the Notification required flag.
     */
    public void setNotificationRequired(boolean notificationRequired) {
        this.notificationRequired = notificationRequired;
    }

    /**
     * Get the Error Record Object.
     */
    public ErrorRecord getErrorRecord() {
        return er;
    }

    /**
     * Get the Logger Info object.
     * @return The loggerInfo.
     */
    public LoggerInfo getLoggerInfo() {
        return loggerInfo;
    }

    /**
     * Get the Attachment List.
     * @return The attachment list.
     */
    public List getAttachementList() {
        return attachmentList;
    }

    /**
     * Sets one Attachment.
     * @param attachment A String.
     */
    public void setAttachement(String attachment) {
        attachmentList.add(attachment);
    }

    /**
     * @param attachments the list of attachments.
     */
    public void setAttachementList(List attachments) {
        attachmentList = attachments;
    }
}
