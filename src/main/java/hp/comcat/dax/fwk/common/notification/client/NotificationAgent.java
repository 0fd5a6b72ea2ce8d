package hp.comcat.dax.fwk.common.notification.client;

import hp.comcat.dax.fwk.common.notification.ErrorNotification;
import hp.comcat.dax.fwk.common.notification.ErrorNotificationImpl;
import hp.comcat.dax.fwk.common.notification.InfoNotification;
import hp.comcat.dax.fwk.common.notification.InfoNotificationImpl;
import hp.comcat.dax.fwk.common.notification.NonConfiguredNotificationRequest;
import hp.comcat.dax.fwk.common.notification.NonConfiguredNotificationRequestImpl;
import hp.comcat.dax.fwk.common.notification.NotificationRequest;
import hp.comcat.dax.fwk.common.notification.WorkRejectedException;
import hp.comcat.dax.fwk.common.notification.service.NotificationService;

/**
 * Client of the Notification Service This Client will be the Facade Interface
 * for accessing to the Notification Service.
 */
public class NotificationAgent {

	/**
	 * Facade method to access Notification Service. Hands the notification
	 * request to the service.
	 **/
	public static void notify(NotificationRequest nr)
			throws WorkRejectedException {
		NotificationService.getNotificationServiceInstance().notify(nr);

	}

	/**
	 * Creates a non configured notification request This allows through code to
	 * set the recipients, from, subject, and body
	 **/
	public static NonConfiguredNotificationRequest newNonConfiguredNotificationRequest() {
		return new NonConfiguredNotificationRequestImpl();

	}

	/**
	 * Creates a configured Information notification request identified by the
	 * given request code
	 **/
	public static InfoNotification newInfoConfiguredNotificationRequest(
			String requestCode, String msg) {
		InfoNotification infoN = new InfoNotificationImpl(msg, requestCode);

		return infoN;
	}

	/**
	 * Creates a configured error notification request identified by the given
	 * main error code
	 **/
	public static ErrorNotification newErrorConfiguredNotificationRequest(
			String MainErrCode, String subject, String severity, String msg) {

		ErrorNotification errN = new ErrorNotificationImpl(msg, MainErrCode,
				severity, subject);
		return errN;

	}
}
