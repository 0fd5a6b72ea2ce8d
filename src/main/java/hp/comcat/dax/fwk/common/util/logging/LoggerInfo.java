/*
 * Builds one pipe-separated log line per call, joining the server info held by LogManager with
 * this object's module name and the caller's method name and message. Each field carries a key
 * prefix and is left out when null or empty, so that LogManager's process, performance and
 * replication loggers can write it as given.
 */
package hp.comcat.dax.fwk.common.util.logging;

import hp.comcat.dax.fwk.common.dataload.events.Event;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerInfo {

	private String myModuleName = null;

	private String myEvtMessage = null;

	private static final String MODULE_NAME_EQUALS = "ModuleName=";

	private static final String METHOD_NAME_EQUALS = "MethodName=";

	private static final String MESSAGE_EQUALS = "Message=";

	private static final String SOURCE_SYSTEM_EQUALS = "SourceSystem=";

	private static final String DATALOAD_ID_EQUALS = "DataLoadId=";

	private static final String LAST_MODIFIED_BY_EQUALS = "LastModifiedBy=";

	private static final String LAST_MODIFIED_DATE_EQUALS = "LastModifiedDate=";

	private static final String PROCESS_TYPE_EQUALS = "ProcessType=";

	private static final String PROPAGATION_EVENT_ID_EQUALS = "PropagationEventId=";

	private static final String PUBLISH_EVENT_ID_EQUALS = "PublishEventID=";

	private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

	/**
	 * Constructor taking the module name
	 */
	public LoggerInfo(String moduleName) {
		myModuleName = moduleName;
	}

	/**
	 * Constructor taking an event and the module name; the event is not used
	 */
	public LoggerInfo(Event event, String moduleName) {
		myModuleName = moduleName;
	}

	/**
	 * @param methodName
	 * @param message
	 * @return
	 */
	public String getMessage(String methodName, String message) {
		StringBuffer sb = new StringBuffer();
		boolean isDataExist = false;
		// When LogManager's server info is unset or empty, nothing is written here, and the line
		// starts with the module name instead. For example, server info "ServerId=h1", module
		// "Load", method "run" and message "ok" give
		// "ServerId=h1|ModuleName=Load|MethodName=run|Message=ok".
		isDataExist = LogManager.appendServerInfo(sb, isDataExist);
		isDataExist = append(sb, MODULE_NAME_EQUALS, myModuleName,
				isDataExist);
		isDataExist = append(sb, METHOD_NAME_EQUALS, methodName,
				isDataExist);
		isDataExist = append(sb, null, myEvtMessage, isDataExist);
		// The returned flag is dropped because no field follows the message.
		append(sb, MESSAGE_EQUALS, message, isDataExist);

		return sb.toString();
	}

	/**
	 * @param d
	 * @return
	 */
	public static String formatDate(Date d) {
		if (d == null) {
			return null;
		}
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
		// pattern gives month/day/year followed by 24-hour time.
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		return format.format(d);

	}

	/**
	 * @param sb
	 * @param element
	 * @param value
	 * @param isDataExist
	 * @return
	 */
	private static boolean append(StringBuffer sb, Object element,
			Object value, boolean isDataExist) {

		// A field is skipped when it is null or equals the empty string. The separator is written
		// only after an earlier field, so the line never starts or ends with a pipe.
		if (value != null && value.equals("") == false) {
			if (isDataExist) {
				sb.append("|");
			}
			if (element != null) {
				sb.append(element.toString() + value.toString());
			} else {
				sb.append(value);
			}
			isDataExist = true;
		}

		return isDataExist;
	}

	/**
   * @return Returns the myModuleName.
   */
	public String getMyModuleName() {
		return myModuleName;
	}

	/**
   * @param myModuleName The myModuleName to set.
   */
	public void setMyModuleName(String myModuleName) {
		this.myModuleName = myModuleName;
	}
}
