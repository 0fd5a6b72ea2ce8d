package hp.comcat.dax.fwk.common.error.util;

import hp.comcat.dax.fwk.common.error.ErrorCodeCache;
import hp.comcat.dax.fwk.common.error.ErrorHandleException;
import hp.comcat.dax.fwk.common.error.ErrorRecord;
import hp.comcat.dax.fwk.common.util.StrUtil;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Utility to do parsing the xml string and construct the ErrorHandleException object.
 *
 */
public class ErrorHandleUtil {

    /**
     * One shared SimpleDateFormat is used for both parsing and formatting. Every use locks on it
     * because the class is not thread safe.
     */
    private final static DateFormat errorLogDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");

    /**
     * Entries are logged under the ErrorCodeCache class name, not this class.
     */
    private static LoggerInfo logInfo = new LoggerInfo(ErrorCodeCache.class.getName());

    private static String populateValuesToErrorRecordMethod = "populateValuesToErrorRecord";

    private static String UNKNOWN_HOST = "Unknown@Hostname";

    /**
     * Never yields a null record. Unparsable XML gives a mostly empty ErrorRecord, and the failure
     * is only logged.
     */
    public static ErrorHandleException XmlErrorStringToErrorHandleException(String xmlErrorString) {

        ErrorRecord er = populateValuesToErrorRecord(xmlErrorString);

        return new ErrorHandleException(er);

    }

    /**
     * The given dataLoadId replaces any loadId found in the XML, even when it is null.
     */
    public static ErrorHandleException XmlErrorStringToErrorHandleException(Long dataLoadId, String xmlErrorString) {

        ErrorRecord er = populateValuesToErrorRecord(xmlErrorString);

        er.setDataLoadId(dataLoadId);

        return new ErrorHandleException(er);

    }

    /**
     * the instance method, can be changed to subclass if necessary
     * @param xmlErrorString
     * @return an instance of ErrorRecord
     */
    static ErrorRecord newErrorRecordInstance(String xmlErrorString) {

        return populateValuesToErrorRecord(xmlErrorString);

    }

    /**
     * the instance method, can be changed to subclass if necessary
     * @return an instance of ErrorRecord
     */
    static ErrorRecord newErrorRecordInstance() {

        return new ErrorRecord();

    }


    /**
     * Exceptions are swallowed here, so a failure midway leaves a partly filled record. For
     * example, a non-numeric loadId stops before sourceSystem and timestamp are set.
     */
    private static ErrorRecord populateValuesToErrorRecord(String xmlErrorString) {

        // when there is xmlString and parse works, we know where the problem is by checking the error.log
        // if they just forget to put the xml part, we won't know (without reading the stack trace).
        // better just put "xmlStr is null"
        ErrorRecord er = newErrorRecordInstance();

        try {
            if(xmlErrorString != null) {
                Map valuesMap = parseXmlString(xmlErrorString);
                doPopulateValues(er, valuesMap);

                LogManager.info(logInfo, populateValuesToErrorRecordMethod, "xmlStringToErrRec vlu:" + er.toString());

            } else {
                LogManager.info(logInfo, populateValuesToErrorRecordMethod, "xmlErrorString is null");
            }
        } catch(Exception e) {
            //don't expect it to throw exception.
            LogManager.error(logInfo, populateValuesToErrorRecordMethod, "can not parse xmlString. str:" + xmlErrorString, e);
        }

        return er;
    }

    private static Map parseXmlString(String xmlErrorString) throws Exception {
	XmlErrorStringParser xmlParse = new XmlErrorStringParser(xmlErrorString);
	return xmlParse.getElements();

    }

    /**
     * A missing key leaves its field null. A value that is not a String throws ClassCastException,
     * which the caller catches.
     */
    private static void doPopulateValues(ErrorRecord er, Map map) {

	if(map != null){
            er.setSubErrorCode((String)map.get("subCode"));
            er.setErrorMethod((String)map.get("procedure"));
            er.setErrorModule((String)map.get("package"));
            er.setDetailMessage((String)map.get("detailedMsg"));
            er.setSolution((String)map.get("solution"));
            String loadId = (String)map.get("loadId");
            // An empty loadId gives a null id. Any other text must be a whole number, or
            // Long.valueOf throws NumberFormatException.
            er.setDataLoadId(StrUtil.isEmpty(loadId) ? null : Long.valueOf(loadId));
            er.setSourceSystem((String)map.get("sourceSystem"));
            // The date must match the pattern above. Blank or unparsable text gives a null
            // timestamp.
            Date date = StringToDate(errorLogDateFormat, (String)map.get("date"));
            er.setTimestamp(date);

	}

    }

    /**
     * Returns null for a null date.
     */
    public static String dateString(Date inDate) {

        String retStr = null;

        if(inDate != null) {
            synchronized (errorLogDateFormat) { // a SimpleDateFormat is not thread safe
                retStr = StrUtil.objectToString(errorLogDateFormat, inDate);
            }
        }
        return retStr;
    }

    private static String objectToString(Format format, Object object) {
        if (object == null) {
            return null;
        }
        if (format == null) {
            return object.toString();
        } else {
            return format.format (object);
        }
    }

    /**
     * DateFormat.parse reads from the start of the string and ignores trailing text after a match.
     */
    private static Date StringToDate(DateFormat dateFormat, String str) {
        if ((str == null) || (str.trim().length()== 0)) {
            return null;
        } else {
            try {
                // Locks on the format itself because the caller passes the shared instance.
                synchronized (dateFormat) {
                    return dateFormat.parse(str);
                }
            } catch (ParseException e) {
                return null;
            }
        }
    }



}
