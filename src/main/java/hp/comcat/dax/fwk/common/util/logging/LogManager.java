package hp.comcat.dax.fwk.common.util.logging;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.util.CommonConfig;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Singleton around the log4j loggers used by the framework. Static methods write to fixed named
 * loggers, and instance methods route by module name to loggers registered through
 * getInstance(String).
 */
public class LogManager {
	
	private static final String OUR_PROCESS = "PROCESSLOG";
	private static final String OUR_PERFORMANCE = "PERFLOG";
	private static final String OUR_ERROR = "ERRORLOG";
	private static final String OUR_DATA_CHANGE_PROCESS = "DATACHANGEPROCESSLOG";
	private static final String OUR_PROPAGATION_PROCESS = "PROPAGATIONPROCESSLOG";
	private static final String OUR_REPLICATION_PROCESS = "REPLICATIONPROCESSLOG";
	private static final String OUR_REPLICATION_ERROR = "REPLICATIONERRORLOG";
	private static final String OUR_REPLICATION_PERFORMANCE = "REPLICATIONPERFLOG";
	private static final String OUR_SERVER_ID = "SERVER_ID";
	private static final String OUR_CLUSTER_ID = "CLUSTER_ID";
	private static final String OUR_DOMAIN = "DOMAIN";
	private static final String OUR_METHOD_NAME_EQUALS = "MethodName=";
	private static final String OUR_MESSAGE_EQUALS = "Message=";

	private static final String OUR_LOG4J_PROPERTIES = "log4j.properties";
	private static final String OUR_SERVERINFO_PROPERTIES = "serverinfo.properties";

	/**
	 * This runs during class initialization, before the logger fields below are assigned, so log4j
	 * is configured before any named logger is fetched. The constructor must not use the static
	 * loggers or the thread local, which are still null at this point.
	 */
	private static LogManager ourLogManager = LogManager.getInstance();

	// Used to log key points of various processes.
	// Use this to give detailed information only when
	// needed. For e.g.: it could be activated to analyze
	// a process
	private static Logger ourProcessLogger = Logger.getLogger(OUR_PROCESS);

	private static Logger ourPerfLogger = Logger.getLogger(OUR_PERFORMANCE);

	private static Logger ourErrorLogger = Logger.getLogger(OUR_ERROR);

	private static Logger ourDataChangeProcessLogger = Logger.getLogger(OUR_DATA_CHANGE_PROCESS);

	private static Logger ourPropagationProcessLogger = Logger.getLogger(OUR_PROPAGATION_PROCESS);

	private static Logger ourReplicationProcessLogger = Logger.getLogger(OUR_REPLICATION_PROCESS);

	private static Logger ourReplicationErrorLogger = Logger.getLogger(OUR_REPLICATION_ERROR);

	private static Logger ourReplicationPerformanceLogger = Logger.getLogger(OUR_REPLICATION_PERFORMANCE);

	private static ThreadLocal ourThreadLocal = new ThreadLocal();

	private Logger ourAppLogger = null;

	private List ourAppLoggers = new ArrayList();

	/**
	 * These fields have no initializers, so the values loadServerInfo writes while the singleton
	 * is built above are kept. Adding "= null" here would clear them after construction.
	 */
	private static String ourServerInfo;
	private static String ourServerId;
	private static String ourClusterId;
	private static String ourDomain;

	/**
	 * Default Constructor
	 */
	private LogManager() {
		initialize();
		loadServerInfo();
	}

	/**
	 * Application specific initialization
	 */
	private static void initialize() {

		// The path is built from the context's config dir. A null context or config here makes
		// class initialization of LogManager fail.
		File logConfFile = new File(getConfigFileName(OUR_LOG4J_PROPERTIES));
		System.out.println("Trying to load " + OUR_LOG4J_PROPERTIES + " "
				+ getConfigFileName(OUR_LOG4J_PROPERTIES) + "\n::: Absolute path is " + logConfFile.getAbsolutePath());

		// Clears any earlier log4j setup so that configuring again does not stack appenders.
		// Without the file, BasicConfigurator adds a single console appender.
		BasicConfigurator.resetConfiguration();
		if (logConfFile.exists()) {
			PropertyConfigurator.configure(logConfFile.getAbsolutePath());
		} else {
			System.out.println("Unable to load " + OUR_LOG4J_PROPERTIES + ", "
					+ "please check whether file exists or not. " + "Using " + "BasicConfigurator ...");
			BasicConfigurator.configure();
		}
	}

	/**
	 * Get the instance of this class. Since this class is a singleton class, an
	 * object of this class will be present all the time
	 * 
	 * @return LogManager
	 */
	public static LogManager getInstance() {

		// The field is null only while the class is being initialized. The static initializer
		// reaches this point and creates the one instance.
		if (ourLogManager == null) {
			ourLogManager = new LogManager();
		}

		return ourLogManager;
	}

	/** Get the instance of the logger for a class
	 * 
	 * @return logger for a given class
	 */
	public static Logger getInstance(Class c) {
		Logger l = Logger.getLogger(c);

		return l;
	}

	/**
	 * Create logger for each module.
	 * 
	 * @param module
	 *            Name of the module for which the logger is created.
	 * @return LogManager which has to logger related to this module set.
	 */
	public static LogManager getInstance(String module) {
		// This is the same singleton as getInstance(). The module logger is registered either way,
		// and repeated calls with the same module add no duplicate.
		if (ourLogManager == null) {
			ourLogManager = new LogManager();
			ourLogManager.createInstance(module);
		} else {
			ourLogManager.createInstance(module);
		}

		return ourLogManager;
	}

	/**
	 * Registers a logger for the module unless one with the same name
	 * (ignoring case) already exists.
	 * 
	 * @param module
	 */
	private void createInstance(String module) {
		// Names match ignoring case, so "Load" and "LOAD" share the logger registered first.
		// ourAppLogger changes only when a new name is added.
		boolean appLoggerExists = false;

		if (ourAppLoggers.isEmpty() == false) {
			for (Iterator i = ourAppLoggers.iterator(); i.hasNext();) {
				Logger appLogger = (Logger) i.next();
				if (appLogger.getName().equalsIgnoreCase(module)) {
					appLoggerExists = true;
					break;
				}
			}
		}

		if (appLoggerExists == false) {
			ourAppLogger = Logger.getLogger(module);
			ourAppLoggers.add(ourAppLogger);
		}
	}

	/**
	 * Returns the logger registered for the module, or the process logger if
	 * none is registered.
	 * 
	 * @param module
	 * @return
	 */
	public Logger getAppLogger(String module) {
		// A null or unregistered module falls back to the process logger, since
		// equalsIgnoreCase(null) is false.
		Logger appLogger = null;
		boolean appLoggerExists = false;

		for (Iterator i = ourAppLoggers.iterator(); i.hasNext();) {
			appLogger = (Logger) i.next();
			if (appLogger.getName().equalsIgnoreCase(module)) {
				appLoggerExists = true;
				break;
			}
		}

		if (appLoggerExists == false) {
			appLogger = ourProcessLogger;
		}

		return appLogger;
	}

	/**
	 * Log information about various Processes
	 * 
	 * @param bean
	 * @param message
	 */
	public void info(AppLoggerBean bean, String message) {
		getAppLogger(bean.getModule()).info(bean.getMessage(message));
	}

	/**
	 * @param bean
	 * @param message
	 */
	public void debug(AppLoggerBean bean, String message) {
		getAppLogger(bean.getModule()).debug(bean.getMessage(message));

	}

	/**
	 * Warnings for any conditions found
	 * 
	 * @param bean
	 * @param message
	 * @param t
	 */
	public void warn(AppLoggerBean bean, String message, Throwable t) {
		getAppLogger(bean.getModule()).warn(bean.getMessage(message), t);
		ourErrorLogger.warn(bean.getMessage(message));
	}

	/**
	 * Warnings for non-exceptions, unexpected scenarios
	 * 
	 * @param bean
	 * @param message
	 */
	public void warn(AppLoggerBean bean, String message) {
		getAppLogger(bean.getModule()).warn(bean.getMessage(message));
		ourErrorLogger.warn(bean.getMessage(message));
	}

	/**
	 * Errors
	 * 
	 * @param bean
	 * @param message
	 * @param t
	 */
	public void error(AppLoggerBean bean, String message, Throwable t) {
		getAppLogger(bean.getModule()).error(bean.getMessage(message), t);
		ourErrorLogger.error(bean.getMessage(message), t);
	}

	/**
	 * errors
	 * 
	 * @param bean
	 * @param message
	 */
	public void error(AppLoggerBean bean, String message) {
		getAppLogger(bean.getModule()).error(bean.getMessage(message));
		ourErrorLogger.error(bean.getMessage(message));
	}

	/**
	 * Fatal Errors
	 * 
	 * @param bean
	 * @param message
	 * @param t
	 */
	public void fatal(AppLoggerBean bean, String message, Throwable t) {
		getAppLogger(bean.getModule()).fatal(bean.getMessage(message), t);
		ourErrorLogger.fatal(bean.getMessage(message), t);
	}

	/**
	 * Fatal Errors
	 * 
	 * @param bean
	 * @param message
	 */
	public void fatal(AppLoggerBean bean, String message) {
		getAppLogger(bean.getModule()).fatal(bean.getMessage(message));
		ourErrorLogger.fatal(bean.getMessage(message));
	}

	/**
	 * Log the time taken by a module
	 * 
	 * @param bean
	 * @param message
	 */
	public void perf(AppLoggerBean bean, String message) {
		getAppLogger(bean.getModule()).info(bean.getMessage(message));
	}

	/**
	 * Log information about various Processes
	 * 
	 * @param message
	 */
	public static void info(LoggerInfo logInfo, String methodName, String message) {
		ourProcessLogger.info(logInfo.getMessage(methodName, message));
	}

	/**
	 * Debug
	 * 
	 * @param message
	 */
	public static void debug(LoggerInfo logInfo, String methodName, String message) {
		ourProcessLogger.debug(logInfo.getMessage(methodName, message));
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 * @param t
	 */
	public static void warn(LoggerInfo logInfo, String methodName, String message, Throwable t) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourProcessLogger.warn(myMessage, t);
		ourErrorLogger.warn(myMessage, t);
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 */
	public static void warn(LoggerInfo logInfo, String methodName, String message) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourProcessLogger.warn(myMessage);
		ourErrorLogger.warn(myMessage);
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 */
	public static void warn(String message) {
		// The message-only overloads use the error format: server info plus the bare message, with
		// no MethodName or Message label.
		String myMessage = getMessage(null, message, true);

		ourProcessLogger.warn(myMessage);
		ourErrorLogger.warn(myMessage);
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 * @param t
	 */
	public static void warn(String message, Throwable t) {
		String myMessage = getMessage(null, message, true);

		ourProcessLogger.warn(myMessage, t);
		ourErrorLogger.warn(myMessage, t);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void error(LoggerInfo logInfo, String methodName, String message, Throwable t) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourProcessLogger.error(myMessage, t);
		ourErrorLogger.error(myMessage, t);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void error(LoggerInfo logInfo, String methodName, String message) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourProcessLogger.error(myMessage);
		ourErrorLogger.error(myMessage);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void error(String message) {
		String myMessage = getMessage(null, message, true);

		ourProcessLogger.error(myMessage);
		ourErrorLogger.error(myMessage);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void error(String message, Throwable t) {
		String myMessage = getMessage(null, message, true);

		ourProcessLogger.error(myMessage, t);
		ourErrorLogger.error(myMessage, t);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void fatal(LoggerInfo logInfo, String methodName, String message, Throwable t) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourProcessLogger.fatal(myMessage, t);
		ourErrorLogger.fatal(myMessage, t);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void fatal(LoggerInfo logInfo, String methodName, String message) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourProcessLogger.fatal(myMessage);
		ourErrorLogger.fatal(myMessage);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void fatal(String message) {
		String myMessage = getMessage(null, message, true);

		ourProcessLogger.fatal(myMessage);
		ourErrorLogger.fatal(myMessage);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void fatal(String message, Throwable t) {
		String myMessage = getMessage(null, message, true);

		ourProcessLogger.fatal(myMessage, t);
		ourErrorLogger.fatal(myMessage, t);
	}

	/**
	 * Log the timings required for various Processes
	 * 
	 * @param message
	 */
	public static void perfInfo(LoggerInfo logInfo, String methodName, String message) {
		ourPerfLogger.info(logInfo.getMessage(methodName, message));
	}

	/**
	 * Set the Thread Local logger info used by the logThread* methods
	 * 
	 * @param loggerInfo
	 */
	public static void setLogThreadLocal(LoggerInfo loggerInfo) {
		// The value stays with the current thread until it is replaced, so pooled threads keep
		// whatever was set last. Passing null returns to the plain format.
		ourThreadLocal.set(loggerInfo);
	}

	/**
	 * Retrieve the thread local message and add all the details
	 * 
	 * @param message
	 */
	private static String generateMsgFromThreadLocal(String methodName, String message) {
		LoggerInfo logInfo = null;
		try {
			logInfo = (LoggerInfo) ourThreadLocal.get();
		} catch (Exception e) {
		}

		// With no LoggerInfo set for this thread, the message has only server info, MethodName and
		// Message, with no module name.
		if (logInfo == null) {
			return getMessage(methodName, message, false);
		}

		return logInfo.getMessage(methodName, message);
	}

	/**
	 * Log information about various Processes
	 * 
	 * @param message
	 */
	public static void logThreadInfo(String methodName, String message) {
		ourProcessLogger.info(generateMsgFromThreadLocal(methodName, message));
	}

	/**
	 * Debug
	 * 
	 * @param message
	 */
	public static void logThreadDebug(String methodName, String message) {
		ourProcessLogger.debug(generateMsgFromThreadLocal(methodName, message));
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 * @param t
	 */
	public static void logThreadWarn(String methodName, String message, Throwable t) {
		String myMessage = generateMsgFromThreadLocal(methodName, message);

		ourProcessLogger.warn(myMessage, t);
		ourErrorLogger.warn(myMessage, t);
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 */
	public static void logThreadWarn(String methodName, String message) {
		String myMessage = generateMsgFromThreadLocal(methodName, message);

		ourProcessLogger.warn(myMessage);
		ourErrorLogger.warn(myMessage);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void logThreadError(String methodName, String message, Throwable t) {
		String myMessage = generateMsgFromThreadLocal(methodName, message);

		ourProcessLogger.error(myMessage, t);
		ourErrorLogger.error(myMessage, t);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void logThreadError(String methodName, String message) {
		String myMessage = generateMsgFromThreadLocal(methodName, message);

		ourProcessLogger.error(myMessage);
		ourErrorLogger.error(myMessage);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void logThreadFatal(String methodName, String message, Throwable t) {
		String myMessage = generateMsgFromThreadLocal(methodName, message);

		ourProcessLogger.fatal(myMessage, t);
		ourErrorLogger.fatal(myMessage, t);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void logThreadFatal(String methodName, String message) {
		String myMessage = generateMsgFromThreadLocal(methodName, message);

		ourProcessLogger.fatal(myMessage);
		ourErrorLogger.fatal(myMessage);
	}

	/**
	 * Log the timings required for various Processes
	 * 
	 * @param message
	 */
	public static void logThreadPerfInfo(String methodName, String message) {
		ourPerfLogger.info(generateMsgFromThreadLocal(methodName, message));
	}

	/**
	 * @param methodName
	 * @param message
	 * @param isError
	 * @return
	 */
	public static String getMessage(String methodName, String message, boolean isError) {
		// Fields are joined by "|", and null or empty ones are dropped together with their label.
		// With server info "ServerId=h1", method "run" and message "ok" the result is
		// "ServerId=h1|MethodName=run|Message=ok". With isError true it is "ServerId=h1|ok" and
		// methodName is ignored.
		StringBuffer sb = new StringBuffer();
		boolean isDataExist = false;
		isDataExist = appendServerInfo(sb, isDataExist);
		if (isError == true) {
			append(sb, null, message, isDataExist);
			return sb.toString();
		}
		isDataExist = append(sb, OUR_METHOD_NAME_EQUALS, methodName, isDataExist);
		append(sb, OUR_MESSAGE_EQUALS, message, isDataExist);
		return sb.toString();
	}

	/**
	 * @param sb
	 * @param isDataExist
	 * @return
	 */
	public static boolean appendServerInfo(StringBuffer sb, boolean isDataExist) {
		// Server info is null until loadServerInfo succeeds, and empty when the file gave no
		// values. In both cases nothing is written and isDataExist passes through unchanged. This
		// is public so LoggerInfo builds the same prefix.
		if (ourServerInfo != null && ourServerInfo.equals("") == false) {
			if (isDataExist) {
				sb.append("|");
			}
			sb.append(getServerInfo());
			isDataExist = true;
		}
		return isDataExist;
	}

	/**
	 * @param sb
	 * @param element
	 * @param value
	 * @param isDataExist
	 * @return
	 */
	private static boolean append(StringBuffer sb, String element, String value, boolean isDataExist) {

		// The separator is written only when something precedes it, so the result never has a
		// leading or doubled "|".
		if (value != null && value.equals("") == false) {
			if (isDataExist) {
				sb.append("|");
			}
			if (element != null) {
				sb.append(element + value.toString());
			} else {
				sb.append(value);
			}
			isDataExist = true;
		}

		return isDataExist;
	}

	public static void loadServerInfo() {
		Properties props = new Properties();
		// Any failure, such as a missing serverinfo.properties, is swallowed before setServerInfo
		// runs. The previous server info string, possibly null, then stays in use and messages
		// carry no new prefix.
		try {
			System.out.println("Trying to load " + OUR_SERVERINFO_PROPERTIES + " "
					+ getConfigFileName(OUR_SERVERINFO_PROPERTIES));
			try (FileInputStream in = new FileInputStream(new File(getConfigFileName(OUR_SERVERINFO_PROPERTIES)))) {
				props.load(in);
			}
			// The host name replaces the file's SERVER_ID whenever the local host resolves. The
			// file value is kept only when getLocalHost throws UnknownHostException.
			ourServerId = (String) props.get(OUR_SERVER_ID);
			try {
				InetAddress addr = InetAddress.getLocalHost();
				ourServerId = addr.getHostName();
			} catch (UnknownHostException e) {
			}
			// A cluster id that is already set, for example by loadServerInfo(String), is kept
			// rather than read from the file.
			if (ourClusterId == null || "".equals(ourClusterId)) {
				ourClusterId = (String) props.get(OUR_CLUSTER_ID);
			}
			ourDomain = (String) props.get(OUR_DOMAIN);
			setServerInfo();
		} catch (Exception e) {

		}
	}

	public static void loadServerInfo(String clusterId) {
		Properties props = new Properties();
		try {
			System.out.println("Trying to load " + OUR_SERVERINFO_PROPERTIES + " "
					+ getConfigFileName(OUR_SERVERINFO_PROPERTIES));
			try (FileInputStream in = new FileInputStream(new File(getConfigFileName(OUR_SERVERINFO_PROPERTIES)))) {
				props.load(in);
			}
			ourServerId = (String) props.get(OUR_SERVER_ID);
			try {
				InetAddress addr = InetAddress.getLocalHost();
				ourServerId = addr.getHostName();
			} catch (UnknownHostException e) {
			}
			// Replaces the cluster id unconditionally. A null or empty value drops ClusterId from
			// the server info.
			ourClusterId = clusterId;
			ourDomain = (String) props.get(OUR_DOMAIN);
			setServerInfo();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the prefix from whichever fields are non-empty. Server id "h1", no cluster id and
	 * domain "d" give "ServerId=h1|domain=d". With no fields the result is "", which
	 * appendServerInfo treats as absent.
	 */
	private static void setServerInfo() {
		StringBuffer sb = new StringBuffer();
		boolean infoExist = false;
		if (ourServerId != null && !ourServerId.equals(""))
		{
			sb = sb.append("ServerId=" + ourServerId);
			infoExist = true;
		}
		if (ourClusterId != null && !ourClusterId.equals(""))
		{
			if (infoExist)
				sb = sb.append("|");
			sb = sb.append("ClusterId=" + ourClusterId);
			infoExist = true;
		}
		if (ourDomain != null && !ourDomain.equals(""))
		{
			if(infoExist)
				sb = sb.append("|");
			sb = sb.append("domain=" + ourDomain);
		}
		ourServerInfo = sb.toString();
	}

	/**
	 * @return
	 */
	public static String getServerInfo() {
		return ourServerInfo;
	}

	/**
	 * Get the Config file name from Config directory
	 * 
	 * @param propertyFileName
	 * @return
	 */
	private static String getConfigFileName(String propertyFileName) {
		String file = null;

		CTX ctx = CTX.getCTX();
		CommonConfig config = ctx.getConfig();

		String dir = config.getConfigDir();
		file = dir + File.separator + propertyFileName;

		return file;
	}

	/**
	 * Log information about various Replication Tasks
	 * 
	 * @param message
	 */
	public static void repInfo(LoggerInfo logInfo, String methodName, String message) {
		// The replication methods mirror the process ones but write to the replication loggers.
		// Their warn, error and fatal calls go to the replication error logger instead of the
		// general one.
		ourReplicationProcessLogger.info(logInfo.getMessage(methodName, message));
	}

	/**
	 * Debug
	 * 
	 * @param message
	 */
	public static void repDebug(LoggerInfo logInfo, String methodName, String message) {
		ourReplicationProcessLogger.debug(logInfo.getMessage(methodName, message));
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 * @param t
	 */
	public static void repWarn(LoggerInfo logInfo, String methodName, String message, Throwable t) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourReplicationProcessLogger.warn(myMessage, t);
		ourReplicationErrorLogger.warn(myMessage, t);
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 */
	public static void repWarn(LoggerInfo logInfo, String methodName, String message) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourReplicationProcessLogger.warn(myMessage);
		ourReplicationErrorLogger.warn(myMessage);
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 */
	public static void repWarn(String message) {
		String myMessage = getMessage(null, message, true);

		ourReplicationProcessLogger.warn(myMessage);
		ourReplicationErrorLogger.warn(myMessage);
	}

	/**
	 * Warnings for any unexpected events. Also logs it to the ERROR LOGGER.
	 * 
	 * @param message
	 * @param t
	 */
	public static void repWarn(String message, Throwable t) {
		String myMessage = getMessage(null, message, true);

		ourReplicationProcessLogger.warn(myMessage, t);
		ourReplicationErrorLogger.warn(myMessage, t);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repError(LoggerInfo logInfo, String methodName, String message, Throwable t) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourReplicationProcessLogger.error(myMessage, t);
		ourReplicationErrorLogger.error(myMessage, t);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repError(LoggerInfo logInfo, String methodName, String message) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourReplicationProcessLogger.error(myMessage);
		ourReplicationErrorLogger.error(myMessage);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repError(String message) {
		String myMessage = getMessage(null, message, true);

		ourReplicationProcessLogger.error(myMessage);
		ourReplicationErrorLogger.error(myMessage);
	}

	/**
	 * Log Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repError(String message, Throwable t) {
		String myMessage = getMessage(null, message, true);

		ourReplicationProcessLogger.error(myMessage, t);
		ourReplicationErrorLogger.error(myMessage, t);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repFatal(LoggerInfo logInfo, String methodName, String message, Throwable t) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourReplicationProcessLogger.fatal(myMessage, t);
		ourReplicationErrorLogger.fatal(myMessage, t);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repFatal(LoggerInfo logInfo, String methodName, String message) {
		String myMessage = logInfo.getMessage(methodName, message);

		ourReplicationProcessLogger.fatal(myMessage);
		ourReplicationErrorLogger.fatal(myMessage);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repFatal(String message) {
		String myMessage = getMessage(null, message, true);

		ourReplicationProcessLogger.fatal(myMessage);
		ourReplicationErrorLogger.fatal(myMessage);
	}

	/**
	 * Log Fatal Errors to the ERROR file
	 * 
	 * @param message
	 */
	public static void repFatal(String message, Throwable t) {
		String myMessage = getMessage(null, message, true);

		ourReplicationProcessLogger.fatal(myMessage, t);
		ourReplicationErrorLogger.fatal(myMessage, t);
	}

	/**
	 * Log the timings required for various Processes
	 * 
	 * @param message
	 */
	public static void repPerfInfo(LoggerInfo logInfo, String methodName, String message) {
		ourReplicationPerformanceLogger.info(logInfo.getMessage(methodName, message));
	}

}
