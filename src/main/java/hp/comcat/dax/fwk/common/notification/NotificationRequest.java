package hp.comcat.dax.fwk.common.notification;

import java.util.List;

/**
 * This Interface is the super Interface for info and error notification
 * requests.
 * 
 */
public interface NotificationRequest {

	/**
	 * One can get the NotificationType using the method NotificationType. Two
	 * Types are Available Info and Error
	 */
	public NotificationType getNotificationType();

	/**
	 * Returns the notification code which is the unique identifier of a
	 * notification request
	 */
	public String getNotificationCode();

	/**
	 * Returns the subject of the Notification
	 */
	public String getSubject();

	/**
	 * Returns the Main Message for the Notification.
	 */
	public String getMessage();

	/**
	 * Returns if the notification has been configured. Only applicable for
	 * configured Notification Requests.
	 */
	public boolean isConfiguredNotification();

	/**
	 * Returns who is the sender of the notification request
	 */
	public String getFrom();

	/**
	 * Returns the level of the Notification
	 */
	public String getNotificationLevel();

	/**
	 * Recipients for the notification; do not get confused with the getFrom
	 * method which will get who is the sender of the Notification.
	 */
	public List getNotificationAddressList();

	/**
	 * The notification subcode is to differentiate the origin of the
	 * Notification something like the subcomponent that originated the request
	 * Differs mainly from the notification code.
	 */
	public String getNotificationSubCode();

	/**
	 * Returns the attachments of a notification request. can be multiple
	 * Attachments
	 */
	public List getAttachmentList();

	/**
	 * Returns the server name to indicate where the notification came from
	 */
	public String getServer();

	/**
	 * Returns the cluster name to indicate where the notification came from
	 */
	public String getCluster();

	/**
	 * Returns the domain to indicate where the notification came from
	 **/
	public String getDomain();

}
