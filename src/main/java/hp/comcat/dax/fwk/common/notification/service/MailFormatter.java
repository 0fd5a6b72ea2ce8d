/*
 * Builds the body text of a notification mail from a NotificationRequest. getMailFormatter binds a
 * request, then getMessage picks an error layout or an info layout. Each layout writes "Field:
 * value" pairs separated by blank lines in plain text, then turns every newline into an HTML line
 * break. Both start with the same common block of time, type, id, server, cluster and domain.
 */
package hp.comcat.dax.fwk.common.notification.service;

import hp.comcat.dax.fwk.common.notification.ErrorNotificationImpl;
import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.NotificationType;
import hp.comcat.dax.fwk.common.util.StrUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MailFormatter
{
	private NotificationRequest nRequest = null;
	
	/**
	 * One formatter shared by every instance and thread, so each use locks on it first; the
	 * pattern gives month/day/year, 24-hour time and the time zone.
	 */
	protected static final DateFormat DateFormat = new
	SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");
	
	protected static final String PLAN_TEXT_SEPARATOR = "\n";
	protected static final String DOUBLE_PLAN_TEXT_SEPARATOR = "\n\n";
	
	protected static final String HTML_SEPARATOR = "<br>";
	protected static final String FIELD_VALUE_SEPARATOR = ": ";
	
	//fields
	protected static final String NOTIFICATION_TIME = "NotificationTime";
	protected static final String NOTIFICATION_TYPE = "NotificationType";
	protected static final String NOTIFICATION_ID = "NotificationID";
	protected static final String MESSAGE = "Message";
	
	protected static final String SERVER_ID = "ServerId";
	protected static final String CLUSTER_ID = "ClusterId";
	protected static final String DOMAIN = "Domain";
	
	protected static final String DATALOAD_ID = "DataLoadId";
	protected static final String SOURCE_SYSTEM = "SourceSystem";
	protected static final String MODULE_NAME = "ModuleName";
	protected static final String METHOD_NAME = "MethodName";
	protected static final String ERROR_CODE = "ErrorCode";
	protected static final String ERROR_TIME = "ErrorTime";
	protected static final String ACTION = "Action";
	protected static final String CAUSE = "Cause";
	
	
	protected MailFormatter()
	{
		
	}
	public static MailFormatter getMailFormatter (NotificationRequest nRequest)
	{
		MailFormatter formatter = new MailFormatter();
		formatter.setNotificationRequest(nRequest);
		return formatter;
	}
	
	protected void setNotificationRequest(NotificationRequest nRequest)
	{
		this.nRequest=nRequest;
	}
	
	public String getMessage()
	{
		String msg = null;
		NotificationType type = nRequest.getNotificationType();
		// A missing type is treated as INFO here, and appendCommonInfo also prints it as INFO.
		if (type == null)
		{
			//set to info
			type = NotificationType.INFO;
		}
		// The error layout is used only for a configured request of ERROR type; an unconfigured
		// error request gets the info layout.
		if (nRequest.isConfiguredNotification() && type.compare(NotificationType.ERROR))
		{
			msg = createErrorMessage();
		}
		else
		{
			msg = createInfoMessage();
		}
		return msg;
		
	}
	protected String createErrorMessage()
	{
		String msg = errPlanText();
		// Every newline is replaced, including any inside field values; a pair written as
		// "\n\nMessage: disk full" comes out as "<br><br>Message: disk full".
		return StrUtil.replace(msg,PLAN_TEXT_SEPARATOR, HTML_SEPARATOR);
	}

	protected String createInfoMessage()
	{
		String msg =infoPlanText();
		return StrUtil.replace(msg,PLAN_TEXT_SEPARATOR, HTML_SEPARATOR);
	}
	
	protected String errPlanText()
	{
		StringBuffer sb = new StringBuffer();
		// The cast requires every configured ERROR request to be an ErrorNotificationImpl; any
		// other request class throws ClassCastException here.
		ErrorNotificationImpl en = (ErrorNotificationImpl)nRequest;
		appendCommonInfo(sb);
		appendData(sb,DATALOAD_ID, en.getLoadId());
		appendData(sb, SOURCE_SYSTEM, en.getSourceSystem());
		appendData(sb, MODULE_NAME, en.getModule());
		appendData(sb, METHOD_NAME, en.getMethod());
		appendData(sb, MESSAGE, en.getMessage());
		appendData(sb, ERROR_CODE, en.getErrorCode());
		
		String dateStr;
		synchronized (DateFormat) { // a SimpleDateFormat is not thread safe
			dateStr = StrUtil.objectToString(DateFormat,en.getErrorTime());
		}
		appendData(sb, ERROR_TIME, dateStr);
		appendData(sb, ACTION, en.getSolution());
		appendData(sb, CAUSE, en.getErrorCause());

		return sb.toString();
		
	}
	
	protected String infoPlanText()
	{
		StringBuffer sb = new StringBuffer();
		appendCommonInfo(sb);
		appendData(sb,MESSAGE, nRequest.getMessage());
		return sb.toString();		
	}
	
	protected void appendCommonInfo(StringBuffer sb)
	{
		String dateStr;
		synchronized (DateFormat) {
			dateStr = StrUtil.objectToString(DateFormat,new Date());
		}
		String typeStr = nRequest.getNotificationType() == null ? 
			NotificationType.INFO.toString() : nRequest.getNotificationType().toString();
		// The time is written with no leading separator, so the body starts with this field and
		// every later field follows a blank line.
		sb.append(NOTIFICATION_TIME).append(FIELD_VALUE_SEPARATOR).append(dateStr);
		appendData(sb,NOTIFICATION_TYPE, typeStr);
		appendData(sb,NOTIFICATION_ID, nRequest.getNotificationCode());
		appendData(sb,SERVER_ID,nRequest.getServer());
		appendData(sb,CLUSTER_ID,nRequest.getCluster());
		appendData(sb,DOMAIN,nRequest.getDomain());
		
	}
	
	protected void appendData(StringBuffer sb, String field, String value)
	{
		// A field whose name or value StrUtil.isEmpty reports as empty is left out entirely, so an
		// absent value leaves no bare label behind.
		if (!StrUtil.isEmpty(field) && !StrUtil.isEmpty(value))
		{
			sb.append(DOUBLE_PLAN_TEXT_SEPARATOR).append(field);
			sb.append(FIELD_VALUE_SEPARATOR).append(value);
		}
		return;
	}
	
}
