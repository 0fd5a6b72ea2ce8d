package hp.comcat.dax.fwk.common.notification;

/** This Interface is for information.
 */
public interface InfoNotification extends ConfiguredNotificationRequest {

}
