/*
 * Write side of a notification request whose recipients, content and origin (server, cluster,
 * domain) are supplied by the caller, added on top of NotificationRequest.
 */
package hp.comcat.dax.fwk.common.notification;

import java.util.List;

public interface NonConfiguredNotificationRequest extends NotificationRequest {
	
	public void setConfiguredNotification(boolean configuredNotification);
    
    public void setFrom(String from);
    
    public void setMessage(String message);
    
    public void setNotificationCode(String notificationCode);
    
    public void setNotificationType(NotificationType notificationType);
    
    public void setSubject(String subject);
    
    public void setNotificationAddressList(List notificationAddressList);
    
    /**
     * In the implementation shown, this appends one address to the current list rather than
     * replacing it.
     */
    public void setNotificationAddress(String address);
    
    public void setNotificationSubCode( String subCode );
    
    public void setAttachmentList(List attachmentList);
    
    /**
     * Likewise appends one attachment, while setAttachmentList replaces the whole list.
     */
    public void setAttachment(String attachment);
    
    public void setServer(String server);
    
    public void setCluster(String cluster);
    
    public void setDomain(String domain);


}
