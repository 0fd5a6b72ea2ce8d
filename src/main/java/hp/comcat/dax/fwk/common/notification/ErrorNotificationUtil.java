/*
 * Routes application errors and informational events into the notification machinery. Each
 * handleError overload logs a start line, builds an ErrorHandleException through
 * createErrorHandleException, hands it to ErrorHandler.handleError, then logs a finish line. The
 * "**1", "**2" and "**3" prefixes in those log lines tell the overloads apart. handleNotification
 * builds an info request through NotificationAgent, fills in subject and optional attachment, and
 * sends it, logging any failure of the send instead of rethrowing it. The only shared state is the
 * static logger info used for this class's own log lines.
 */
package hp.comcat.dax.fwk.common.notification;

import hp.comcat.dax.fwk.common.error.ErrorHandleException;
import hp.comcat.dax.fwk.common.error.util.ErrorHandler;
import hp.comcat.dax.fwk.common.notification.client.NotificationAgent;
import hp.comcat.dax.fwk.common.util.StrUtil;
import hp.comcat.dax.fwk.common.util.logging.LogManager;
import hp.comcat.dax.fwk.common.util.logging.LoggerInfo;

import java.util.Date;

/**
 * Utility class. will be used for error handling and information notifications
 */
public class ErrorNotificationUtil {
	/**
	 * Used only for this utility's own log lines; the exception itself gets a LoggerInfo built
	 * from the caller's className.
	 */
	private static LoggerInfo logInfo = new LoggerInfo(
			ErrorNotificationUtil.class.getName());

	private static final String HANDLE_NOTIFICATION_METHOD = "handleNotification"; //$NON-NLS-1$
	private static final String HANDLE_ERROR_METHOD = "handleError";                //$NON-NLS-1$

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ErrorNotificationUtil() {
	}

	/**
	 * The attachment is set on the exception after creation, since createErrorHandleException
	 * takes no attachment and is given a null cause here.
	 */
	public static void handleError(String className, String errCode, String method, String errMsg, String attachement) {
		
		LogManager
				.info(
						logInfo,
						HANDLE_ERROR_METHOD,
						"**1 Start processing error handling - errcode=" + errCode + "className:" + className);
		ErrorHandleException errExp = createErrorHandleException(className, errCode, method, errMsg, null);
		errExp.setAttachement(attachement);
		// There is no try block, so any exception thrown here propagates to the caller and the
		// finish line is never logged.
		ErrorHandler.handleError(errExp);
		LogManager
				.info(
						logInfo,
						HANDLE_ERROR_METHOD,
						"**1 Finish processing error handling - errcode=" + errCode + "className:" + className);			
	}
	
	public static void handleError(String className, String errCode, String method, String errMsg) {
		
		LogManager
				.info(
						logInfo,
						HANDLE_ERROR_METHOD,
						"**2 Start processing error handling - errcode=" + errCode + "className:" + className);
		ErrorHandleException errExp = createErrorHandleException(className,
				errCode, method, errMsg, null);
		ErrorHandler.handleError(errExp);
		LogManager.info(logInfo, HANDLE_ERROR_METHOD,
				"**2 Finish processing error handling - errcode=" + errCode + "className:" + className);			

		
	}
	/**
	 * Unlike the other overloads, passes the caught throwable through as the exception's cause.
	 */
	public static void handleError(String className, String errCode, String method, String errMsg, Throwable e) {

		LogManager
				.info(
						logInfo,
						HANDLE_ERROR_METHOD,
						"**3 Start processing error handling - errcode=" + errCode + "className:" + className);
		ErrorHandleException errExp = createErrorHandleException(className,
				errCode, method, errMsg, e);
		ErrorHandler.handleError(errExp);

		LogManager.info(logInfo, HANDLE_ERROR_METHOD,
						"**3 Finish processing error handling - errcode=" + errCode + "className:" + className);
		}
		
	public static void handleNotification(String notificationEventId,
			String subject, String msg) {
		
		// Passes a null attachment, which the four-argument form checks with StrUtil.isEmpty
		// before adding anything.
		handleNotification(notificationEventId, subject, msg, null);
	}

	public static void handleNotification(String notificationEventId,
			String subject, String msg, String attachment) {

		LogManager.info(logInfo, HANDLE_NOTIFICATION_METHOD,
					"**Start processing information notification - eventId="
							+ notificationEventId);
		
		// Building the request sits outside the try block, so failures here still reach the
		// caller; only the send is guarded.
		InfoNotification req = NotificationAgent.newInfoConfiguredNotificationRequest(
				notificationEventId, msg);
		req.setSubject(subject);
		if (!StrUtil.isEmpty(attachment)) {
			req.setAttachment(attachment);
		}

		// Catching Throwable means a failed send never interrupts the caller; it is only logged at
		// error level.
		try {
			NotificationAgent.notify(req);

			LogManager.info(logInfo, HANDLE_NOTIFICATION_METHOD,
						"**Finished processing information notification - eventId="
								+ notificationEventId);

		} catch (Throwable e) {
			LogManager.error(logInfo, HANDLE_NOTIFICATION_METHOD,
						"**Process information notification failed.(eventId="
								+ notificationEventId, e);
		}		
	}

	private static ErrorHandleException createErrorHandleException(String className, String errCode,
			String method, String errMsg, Throwable e) {
		ErrorHandleException errExp = new ErrorHandleException(
				new LoggerInfo(className), errCode, errMsg, method, e);
		// Every error raised through this class is flagged for notification and stamped with the
		// current time.
		errExp.setNotificationRequired(true);
		errExp.setTimestamp(new Date());
		return errExp;
	}
}
