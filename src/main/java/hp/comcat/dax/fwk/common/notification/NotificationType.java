package hp.comcat.dax.fwk.common.notification;

/**
 * NotificationType is a class that defines if a notification is an error or not <br>
 */
public class NotificationType {
	private String type = null;
	private NotificationType(String type) {
		this.type = type;
	}
	
	/**
	 * Gets the notification Type
	 * @return the type of the notification to be returned
	 */
	public String name() {
		return this.type;
	}
	
	public String toString() {
		return this.type;
	}

    public boolean compare(NotificationType nType) {
	boolean equal= false;
	if (nType !=null) {
		String inName = nType.name();
		if (inName != null) {
			if(inName.equals(type))
				equal = true;
		}
	}
	return equal;
	}
	
    /**
     * Error Notification Type
     */
	public final static NotificationType ERROR = new NotificationType("Error");
    /**
     * Information Notification Type
     */
	public final static NotificationType INFO = new NotificationType("Info");
}
