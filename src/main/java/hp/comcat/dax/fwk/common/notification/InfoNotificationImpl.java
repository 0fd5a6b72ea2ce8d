/*
 * An information-level configured notification request whose constructor fixes the type to INFO
 * and takes the message before the notification code.
 */
package hp.comcat.dax.fwk.common.notification;

/** 
 * Implementation - (Information level notification)<br>
 * 
 */
public class InfoNotificationImpl extends ConfiguredNotificationRequestImpl
		implements InfoNotification {
		public InfoNotificationImpl (String message , String msgNotificationCode ) {
			  setNotificationType(NotificationType.INFO);
	          setMessage(message);
	          setNotificationCode(msgNotificationCode);
		}
}
