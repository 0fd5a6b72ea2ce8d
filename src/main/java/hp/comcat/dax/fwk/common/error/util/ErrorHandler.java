/*
 * Turns an ErrorHandleException into a log entry and, when the exception asks for it, an error
 * notification. handleError first completes the carried ErrorRecord from the error-code cache:
 * messages, solution, severity and main code. It then logs the record through the exception's own
 * LoggerInfo or through LogManager's plain calls, choosing warn, error or fatal from the severity
 * text. When notification is required, it builds an ErrorNotification from the completed record,
 * fills server, domain, cluster, source-system and load-id fields from a pipe-separated key=value
 * string, and hands it to NotificationAgent. Any exception along the way is logged and not
 * rethrown.
 */
package hp.comcat.dax.fwk.common.error.util;

import hp.comcat.dax.fwk.common.error.ErrorCodeCache;
import hp.comcat.dax.fwk.common.error.ErrorHandleException;
import hp.comcat.dax.fwk.common.error.ErrorRecord;
import hp.comcat.dax.fwk.common.error.Severity;
import hp.comcat.dax.fwk.common.notification.ErrorNotification;
import hp.comcat.dax.fwk.common.notification.WorkRejectedException;
import hp.comcat.dax.fwk.common.notification.client.NotificationAgent;
import hp.comcat.dax.fwk.common.util.StrUtil;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.util.List;

/**
 * 
 * ErrorHandler provides a set of methods to log the error message and send notification. 
 * The error code is looked up to determine the error severity, message and solution.
 * If no error code is found, Severe is used as the error severity.
 *
 */
public class ErrorHandler
{
	/**
	 * Logger for failures of this handler itself, separate from any LoggerInfo that an exception
	 * carries.
	 */
	private static LoggerInfo log = new LoggerInfo(ErrorHandler.class.getName());
	/**
	 * Main code stamped on records whose error code is not found in the cache.
	 */
	private static final String MainErrorCode = "J000000";
	private static final String WARNING = "Warning";
	/**
	 * Severity texts are compared ignoring case; Severity.SEVERE.name() yields "SEVERE", which
	 * matches this value.
	 */
	private static final String SEVERE = "Severe";
	//message attribute format
	private static final String SERVER_ID = "ServerId";
	/**
	 * Keys, matched ignoring case, in the pipe-separated key=value pairs read by
	 * assignDataFromLogMessage; pairs with any other key are skipped.
	 */
	private static final String DOMAIN = "domain";
	private static final String CLUSTER_ID = "ClusterId";
	private static final String SOURCE_SYSTEM = "SourceSystem";
	private static final String DATA_LOAD_ID = "DataLoadId";	
	
	/**
	 * 
	 * @param ehException
	 *            exception carrying the error record and logger info
	 */
	public static void handleError (ErrorHandleException ehException)
	{
		// A null exception is ignored, so nothing is logged or sent.
		if(ehException!=null)
		{
		    ErrorRecord er = ehException.getErrorRecord();
		    LoggerInfo logInfo = ehException.getLoggerInfo();
		    // The record is completed before logging so that the log level and text use the cached
		    // severity and messages. Any exception from lookup, logging or notification lands in
		    // the catch below, so callers never see it.
		    try
			{
		    	//get the context information
		    	getErrorCodeInfo(er);
		    	//log error message.
			    if (logInfo == null)
				   logErrorRecord(er);
			    else
			       logLoggerInfo(er, logInfo);
		        // The notification is built only after getErrorCodeInfo has rewritten the record,
		        // so an unknown error code is reported with main code J000000 and severity SEVERE.
		        if (ehException.isNotificationRequired()) //check if sending the notification.
			    {
				    ErrorNotification en = createNotificationInstance(er, logInfo);
				    en.setAttachmentList(ehException.getAttachementList());
				    NotificationAgent.notify(en);
			    }				
			}
			catch (Exception e)
			{
				LogManager.error(log, "handleError", "Handle error or notification has an error.", e);
			}	
		}
	}
	
	private static void logLoggerInfo(ErrorRecord er, LoggerInfo logInfo)
	{
		// With a caller-supplied LoggerInfo, the cause is attached to the log call only when the
		// record has one.
		Throwable cause = er.getCause();
		if(cause!=null)
			logLoggerInfoWithThrowable(er, logInfo, cause);
		else
			logLoggerInfoWithoutThrowable(er, logInfo);
	}
	
	private static void logLoggerInfoWithThrowable(ErrorRecord er, LoggerInfo logInfo, Throwable cause)
	{
		// Example: "warning" goes to warn, "SEVERE" goes to error, and "Fatal" or any other text
		// goes to fatal. A null severity throws here, and handleError catches it.
		String s = er.getSeverity();
		//any severity other than Warning or Severe is logged as fatal
		if(s.equalsIgnoreCase(WARNING))
			LogManager.warn(logInfo, er.getErrorMethod(),er.getLogMsg(), cause);
		else
			if(s.equalsIgnoreCase(SEVERE))
				LogManager.error(logInfo, er.getErrorMethod(),er.getLogMsg(), cause);
			else
				LogManager.fatal(logInfo, er.getErrorMethod(),er.getLogMsg(),cause);		
	}
	
	private static void logLoggerInfoWithoutThrowable(ErrorRecord er, LoggerInfo logInfo)
	{
		String s = er.getSeverity();
		//any severity other than Warning or Severe is logged as fatal
		if(s.equalsIgnoreCase(WARNING))
			LogManager.warn(logInfo, er.getErrorMethod(),er.getLogMsg());
		else
			if(s.equalsIgnoreCase(SEVERE))
				LogManager.error(logInfo, er.getErrorMethod(),er.getLogMsg());
			else
				LogManager.fatal(logInfo, er.getErrorMethod(),er.getLogMsg());		
	}
	
	/**
	 * Used when the exception carries no LoggerInfo: the record's toString is logged through the
	 * LogManager calls that take no LoggerInfo.
	 */
	private static void logErrorRecord(ErrorRecord er)
	{
		Throwable cause = er.getCause();
		if(cause!=null)
			logErrorRecordWithThrowable(er, cause);
		else
			logErrorRecordWithoutThrowable(er);
	}
	
	private static void logErrorRecordWithThrowable(ErrorRecord er, Throwable cause)
	{
		
		String s = er.getSeverity();
		//any severity other than Warning or Severe is logged as fatal
		if(s.equalsIgnoreCase(WARNING))
			LogManager.warn(er.toString(), cause);
		else
			if(s.equalsIgnoreCase(SEVERE))
				LogManager.error(er.toString(), cause);
			else
				LogManager.fatal(er.toString(),cause);		
	}
	
	private static void logErrorRecordWithoutThrowable(ErrorRecord er)
	{
		
		String s = er.getSeverity();
		//any severity other than Warning or Severe is logged as fatal
		if(s.equalsIgnoreCase(WARNING))
			LogManager.warn(er.toString());
		else
			if(s.equalsIgnoreCase(SEVERE))
				LogManager.error(er.toString());
			else
				LogManager.fatal(er.toString());		
	}
		
	/**
	 * Completes the record from the cached ErrorCode, keyed by module and sub code. When found, an
	 * empty message, detail or solution is filled in, and severity and main code are always
	 * overwritten. When not found, the record is reset to defaults: severity SEVERE, main code
	 * J000000, a marker sub code and message, and a detail text that wraps the old detail.
	 */
	private static void getErrorCodeInfo(ErrorRecord er) throws WorkRejectedException
	{
		ErrorCode ec = ErrorCodeCache.getErrorCode(er.getErrorModule(), er.getSubErrorCode());			
		//found error code
		if(ec!=null)
		{
		   String dMsg = er.getDetailMessage();
		   String sMsg = er.getErrorMessage();
		   // Empty means null or zero length; a message the caller supplied is kept.
		   if(sMsg==null||sMsg.length()<1) //error message	   
		   {
		      sMsg = ec.getShortDesc();
		      er.setErrorMessage(sMsg);
		   }
		   // The detail falls back to the message, which may itself have just come from the short
		   // description.
		   if(dMsg==null||dMsg.length()<1) //error detail message
			   er.setDetailMessage(sMsg);
		   //error notification solution
		   if(er.getSolution()==null||er.getSolution().length()<1)
		   	   er.setSolution(ec.getSolution());
		   //ErrorCode severity
		   er.setSeverity(ec.getServerity());
		   er.setMainErrorCode(ec.getMainCode());
		}
		else //no error code is found, use the default values
		{
			LogManager.error(log,"getErrorCodeInfo","No error code is found.");		
			// Example: sub code "E42" with detail "disk full" becomes "***Couldn't find the error
			// code. SubCode:E42 ***. The following is the original Error Message: disk full". This
			// is built before the sub code is overwritten, so the original sub code survives only
			// inside this text.
			StringBuffer sb = new StringBuffer();
			sb.append("***Couldn't find the error code. SubCode:");
			sb.append(er.getSubErrorCode()).append(" ***. ");
			sb.append("The following is the original Error Message: ");
			sb.append(er.getDetailMessage());				
			er.setDetailMessage(sb.toString());
			er.setMainErrorCode(MainErrorCode);
			er.setSubErrorCode("**Missing MainCode**");
			er.setSeverity(Severity.SEVERE.name());
			er.setErrorMessage("**No error code is found.**");
		}		
	}
	
	private static ErrorNotification createNotificationInstance(ErrorRecord er, LoggerInfo logInfo)
	{
		// Main code, message, severity and detail from the completed record are passed in that
		// order; the remaining fields are set one by one below.
		ErrorNotification en = NotificationAgent.newErrorConfiguredNotificationRequest(er.getMainErrorCode(), er.getErrorMessage(), er.getSeverity(), er.getDetailMessage());		
		en.setErrorTime(er.getTimestamp());
		en.setSolution(er.getSolution());
		en.setSourceSystem(er.getSourceSystem());
		en.setModule(er.getErrorModule());
		en.setMethod(er.getErrorMethod());
		// Load id and cause are copied only when present.
		if(er.getDataLoadId()!=null)
		    en.setLoadId(er.getDataLoadId().toString());
		if(er.getCause()!=null)
			en.setErrorCause(er.getCause().toString());
		// The context string comes from the exception's LoggerInfo when there is one, and from
		// LogManager's server info otherwise. It is parsed after setSourceSystem and setLoadId
		// above, so a SourceSystem or DataLoadId pair in it replaces the record's values.
		if(logInfo!=null)
		{
			String msg = logInfo.getMessage("","");
			assignDataFromLogMessage(en, msg);
		}
		else
		{
			String serverInfo = LogManager.getServerInfo();			
			assignDataFromLogMessage(en, serverInfo);
		}
		// For an unknown code this is the marker sub code set by getErrorCodeInfo.
		en.setSubErrorCode(er.getSubErrorCode());
	    return (en);	
	}
	/**
	 * Splits the context on '|' into entries and each entry on '='. An entry is used only when its
	 * split gives at least two parts: the first is the key and the second the value. Example:
	 * "ServerId=s1|domain=d1|junk" sets server s1 and domain d1 and skips junk. Null or empty
	 * input leaves the notification unchanged.
	 */
	private static void assignDataFromLogMessage(ErrorNotification en, String data)
	{
		if(StrUtil.isEmpty(data))
			return ;
		List dataList = StrUtil.split(data, "|");
		List strList = null;
		String dataStr = null;
		
		for(int ii = 0 ; ii < dataList.size(); ii++)
		{
			dataStr = (String)dataList.get(ii);
			if(StrUtil.isEmpty(dataStr))
				continue;
			strList = StrUtil.split(dataStr, "=");
			if(strList.size()>1)
				assignValue(en, (String)strList.get(0), (String)strList.get(1));					
		}
	}
	
	/**
	 * Keys that match none of the branches are ignored.
	 */
	private static void assignValue(ErrorNotification en, String field, String value)
	{
		if(SERVER_ID.equalsIgnoreCase(field))
			en.setServer(value);
		else if (DOMAIN.equalsIgnoreCase(field))
			en.setDomain(value);
		else if (CLUSTER_ID.equalsIgnoreCase(field))
			en.setCluster(value);
		else if (SOURCE_SYSTEM.equalsIgnoreCase(field))
			en.setSourceSystem(value);
		else if (DATA_LOAD_ID.equalsIgnoreCase(field))	
			en.setLoadId(value);
	}
}
