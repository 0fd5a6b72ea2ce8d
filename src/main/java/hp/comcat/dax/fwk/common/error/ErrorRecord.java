/*
 * Holds the details of one error as a mutable bean filled through setters, and renders them as
 * text in two forms. toString passes each field through strAppend, which writes "Key=value|" only
 * for non-null values, then constructString cuts the last separator. getLogMsg gives a shorter
 * "ErrorCode:main.sub - detail" line followed by any extra properties. Both forms take the code
 * from getErrorCode, and the timestamp defaults to when the record was built.
 */
package hp.comcat.dax.fwk.common.error;

import hp.comcat.dax.fwk.common.error.util.ErrorHandleUtil;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Consists an instance of a exception. The instance has at least 6 elements.
 * ModuleName, MethodName, MainErrorCOde, SubErrorCode, Severity, , TimeStamp, Message, Cause
 *
 */
public class ErrorRecord {

    /**
     * Printed under ErrorCause= through Throwable.toString, so the log shows the exception class
     * and message but no stack trace.
     */
    private Throwable cause = null;

    private Long  dataLoadId = null;

    // the "main module" where the error occurs
    private String errorModule = null;

    // method in which the error occurs
    private String errorMethod = null;

    // error occurrence time
    private Date timestamp = new Date();

    // use the short description as its sub error code
    private String subErrorCode = null;

    // The error code associated with this exception.
    // each might contain more than one exception type.
    private String mainErrorCode = null;

    private String detailMessage = null;   // more detail than the short "message"

    // message severity
    private String severity = "Severe";

    private String solution = null;

    /**
     * Kept for callers only; neither toString nor getLogMsg prints it, both use detailMessage.
     */
    private String errorMessage = null;

    /**
     * Starts empty, not null, so setProperty works at once; setProperty needs a non-null map,
     * while propertiesToString accepts null.
     */
    private Properties props = new Properties();

    private String sourceSystem = null;

    /**
     * Ends every pair in toString; constructString removes exactly one trailing character, which
     * matches this one-character separator.
     */
    public static final String LOG_SEPARATOR = "|";

    static final String MODULE_NAME_EQUALS = "ModuleName=";
    static final String METHOD_NAME_EQUALS = "MethodName=";
    static final String MESSAGE_EQUALS = "Message=";
    static final String SOURCE_SYSTEM_EQUALS = "SourceSystem=";
    static final String DATALOAD_ID_EQUALS = "DataLoadId=";
    static final String TIME_STAMP_EQUALS = "ErrorTime=";
    static final String SOLUTION_EQUALS = "Action=";
    static final String EXCEPTION_EQUALS = "ErrorCause=";
    static final String ERROR_CODE_EQUALS = "ErrorCode(MainCode.SubCode)=";

    public ErrorRecord() {
    }

    public void setDataLoadId(Long l) {
        this.dataLoadId = l;
    }

    public Long getDataLoadId() {
        return this.dataLoadId;
    }

    public void setCause(Throwable x) {
        cause = x;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setErrorModule(String str) {
        errorModule = str;
    }

    public String getErrorModule() {
        return errorModule;
    }

    public void setErrorMethod(String str) {
        errorMethod = str;
    }

    public String getErrorMethod() {
        return errorMethod;
    }

    public void setTimestamp(Date time) {
        timestamp = time;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setSubErrorCode(String str) {
        subErrorCode = str;
    }

    public String getSubErrorCode() {
        return subErrorCode;
    }

    public void setErrorMessage(String str) {
        errorMessage = str;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setDetailMessage(String str) {
        detailMessage = str;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setSeverity(String str) {
        this.severity = str;
    }

    public String getSeverity() {
        return severity;
    }

    public String toString() {

        return constructString(LOG_SEPARATOR);

    }

    /**
     * Appends the fields in a fixed order, skipping nulls. Example: module "Load", method "run",
     * detail "bad row", codes "E1" and "7", others unset give
     * ModuleName=Load|MethodName=run|Message=bad row|ErrorCode(MainCode.SubCode)=E1.7|, then
     * ErrorTime= and the formatted timestamp.
     */
    private String constructString(String separator) {
        StringBuffer sb = new StringBuffer();

        strAppend(sb, ErrorRecord.MODULE_NAME_EQUALS, this.errorModule, separator);

        strAppend(sb, ErrorRecord.METHOD_NAME_EQUALS, this.errorMethod, separator);

        strAppend(sb, ErrorRecord.SOURCE_SYSTEM_EQUALS, sourceSystem, separator);

        strAppend(sb, ErrorRecord.DATALOAD_ID_EQUALS, dataLoadId, separator);

        strAppend(sb, ErrorRecord.MESSAGE_EQUALS, this.getDetailMessage(), separator);

        // getErrorCode never returns null, so this pair is always written and the buffer is never
        // empty when the last character is cut.
        strAppend(sb, ErrorRecord.ERROR_CODE_EQUALS, this.getErrorCode(), separator);

        strAppend(sb, ErrorRecord.TIME_STAMP_EQUALS, ErrorHandleUtil.dateString(timestamp), separator);

        strAppend(sb, ErrorRecord.SOLUTION_EQUALS, this.solution, separator);

        strAppend(sb, ErrorRecord.EXCEPTION_EQUALS, this.cause, separator);

        String retStr = sb.toString();

        return retStr.substring(0, retStr.length() -1);
    }


    /**
     * Null values add nothing, not even a separator; other values use their own toString, so a
     * Long prints as digits.
     */
    private void strAppend(StringBuffer sb, String key, Object value, String separator) {

        if(value != null) {
            sb.append(key).append(value.toString()).append(separator);
        }
    }

    /**
     * Lists properties as key=value; pairs in the Hashtable's enumeration order, which is not
     * fixed. Keys are cast to String, and a pair whose value getProperty can't return as a String
     * is skipped. Returns an empty string when props is null or empty.
     */
    private String propertiesToString() {
        StringBuffer sb = new StringBuffer();

        String key = null;

        String value = null;

        if((props != null) && (props.size() > 0) ) {

            Enumeration e = props.keys();

            while(e.hasMoreElements()) {

                key = (String)e.nextElement();

                value = props.getProperty(key);

                if((value != null) && ( key != null)) {

                    sb.append(key).append("=").append(value).append(";");
                }
            }
        }

        return sb.toString();

    }


    public String getSolution() {
        return this.solution;
    }

    public void setSolution(String str) {
        this.solution = str;
    }

    public void setProperties(Properties p) {
        this.props = p;
    }

    public Properties getProperties() {
        return this.props;
    }

    public void setSourceSystem(String str) {
        this.sourceSystem = str;
    }

    public String getSourceSystem() {
        return sourceSystem;
    }

    public void setProperty(String key, String value) {

        this.props.setProperty(key, value);

    }

    public void setMainErrorCode(String code) {
        this.mainErrorCode = code;
    }

    public String getMainErrorCode() {
        return this.mainErrorCode;
    }

    /**
     * Joins main and sub code with a dot. Example: main "E100", sub "42" give E100.42; an unset
     * sub code prints as "null", and an unset main code is replaced by the marker text.
     */
    public String getErrorCode() {

        StringBuffer sb = new StringBuffer();

        String outErrCd = (this.mainErrorCode == null) ? "****Error-the MAIN CODE is missing ***" : mainErrorCode;

        sb.append(outErrCd).append(".").append(subErrorCode);

        return sb.toString();
    }

    /**
     * Example: code E100.42, detail "Disk full" and property host=a give ErrorCode:E100.42 - Disk
     * full;host=a; with the trailing semicolon from propertiesToString kept.
     */
    public String getLogMsg() {

        StringBuffer sb = new StringBuffer("ErrorCode:");
        sb.append(this.getErrorCode()).append(" - ").append(this.getDetailMessage());

        String propStr = propertiesToString();

        if((propStr!=null) && (propStr.length() > 0)) {
            sb.append(";").append(propStr);
        }

        return sb.toString();


    }

}
