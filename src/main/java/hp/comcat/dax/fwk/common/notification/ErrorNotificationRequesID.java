package hp.comcat.dax.fwk.common.notification;

/**
 * This class defines the values of Error Notification Request ID.
 *
 */
public class ErrorNotificationRequesID
{
	public final static String LOAD_SUCCESS = "LOAD_SUCCESS";
	
	public final static String E_PUBLISH_DAEMON_CHG = "6000501";
	public final static String W_CURRENT_TIME_CHANGED   = "0000001";
	public final static String E_LOAD_FAILED = "0000010";
}
